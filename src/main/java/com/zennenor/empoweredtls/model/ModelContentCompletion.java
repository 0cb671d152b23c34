package com.zennenor.empoweredtls.model;

/**
 * Reports that the user completed a module's content; status is the course id
 * followed by "completed", encoded.
 */
public class ModelContentCompletion {
    private int courseId;
    private int moduleId;
    private String status;
    private String remarks;

    public ModelContentCompletion(int courseId, int moduleId, String status, String remarks) {
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.status = status;
        this.remarks = remarks;
    }
}
