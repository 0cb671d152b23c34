package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A manager's answer to one question: the text or the ids of the chosen options.
 */
public class ModelPostManagerQuestionDetail {
    private String selectedAnswer;
    private int referenceQuestionID;
    private String optionType;
    private List<Integer> optionAnswerId;

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public void setReferenceQuestionID(int referenceQuestionID) {
        this.referenceQuestionID = referenceQuestionID;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptionAnswerId(List<Integer> optionAnswerId) {
        this.optionAnswerId = optionAnswerId;
    }
}
