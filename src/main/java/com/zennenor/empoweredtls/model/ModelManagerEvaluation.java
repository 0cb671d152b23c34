/*
 * Request body for APIInterface.postAssessmentQuestionManager. The caller fills it through the
 * setters, with one ModelPostManagerQuestionDetail per answered question. Gson writes each field
 * under its own name, so renaming a field changes the JSON that the server receives.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A manager's answers to a team member's assessment.
 */
public class ModelManagerEvaluation {
    private int courseID;
    private int moduleID;
    private boolean managerEvaluation;
    private int userId;
    /**
     * Serialized under exactly this name; a null list is left out of the JSON under Gson's default
     * settings.
     */
    private List<ModelPostManagerQuestionDetail> aPIPostQuestionDetails;

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public void setModuleID(int moduleID) {
        this.moduleID = moduleID;
    }

    public void setManagerEvaluation(boolean managerEvaluation) {
        this.managerEvaluation = managerEvaluation;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setaPIPostQuestionDetails(List<ModelPostManagerQuestionDetail> aPIPostQuestionDetails) {
        this.aPIPostQuestionDetails = aPIPostQuestionDetails;
    }
}
