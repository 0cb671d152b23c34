package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * One question of an assessment, with its options.
 */
public class ModelAssessmentQuestions {
    private int id;
    private String optionType;
    private String contentType;
    private String contentPath;
    private String questionText;
    private List<ModelOptions> optionsList;

    public int getId() {
        return id;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getQuestionText() {
        return questionText;
    }

    public List<ModelOptions> getOptionsList() {
        return optionsList;
    }
}
