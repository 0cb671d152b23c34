/*
 * Reply of APIInterface.postAssessmentQuestionManager; Gson fills it from the JSON, and the app
 * only reads it through the getters.
 */
package com.zennenor.empoweredtls.model;

/**
 * The result of a manager's assessment.
 */
public class ModelPostAssessmentResponseManager {
    private String assessmentResult;
    private String postAssessmentStatus;
    private int marksObtained;
    private int totalMarks;
    /**
     * Taken as the server sends it; nothing here derives it from marksObtained and totalMarks or
     * checks that they agree.
     */
    private double percentage;
    /**
     * Zero when the reply lacks this field, since Gson leaves an absent int at its default.
     */
    private int insertedID;

    public String getAssessmentResult() {
        return assessmentResult;
    }

    public String getPostAssessmentStatus() {
        return postAssessmentStatus;
    }

    public int getMarksObtained() {
        return marksObtained;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getInsertedID() {
        return insertedID;
    }
}
