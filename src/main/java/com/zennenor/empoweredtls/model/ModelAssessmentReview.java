/*
 * Read-only record for one option in the review, with no setters and no constructor. Each row
 * repeats its question's id, text and content, so the rows that share a questionId belong to one
 * question.
 */
package com.zennenor.empoweredtls.model;

/**
 * One option of a question in the review of a finished assessment.
 */
public class ModelAssessmentReview {
    private int questionId;
    private String questionText;
    private String contentType;
    private String contentPath;
    private String optionText;
    /**
     * False when the value is absent, like every boolean here.
     */
    private boolean correctAnswer;
    private String optionContentPath;
    /**
     * Held as a String rather than a flag; nothing in this class compares it with optionText.
     */
    private String selectedAnswer;

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getOptionText() {
        return optionText;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public String getOptionContentPath() {
        return optionContentPath;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }
}
