package com.zennenor.empoweredtls.model;

/**
 * How the organisation lets a user into a course that is not assigned to him:
 * "SelfEnroll", "TrainingApproval", "NoAccess" or "DirectAccess".
 */
public class CourseEnrollModule {
    private String value;

    public String getValue() {
        return value;
    }
}
