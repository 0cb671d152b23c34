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
    /** The assessment's time in minutes, the same on each of its questions; 0 for no limit. */
    private int duration;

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

    public int getDuration() {
        return duration;
    }
}
