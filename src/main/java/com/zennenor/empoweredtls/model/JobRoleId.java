package com.zennenor.empoweredtls.model;

/**
 * The id of one job role that the user picked.
 */
public class JobRoleId {
    private int jobRoleId;

    public void setJobRoleId(int jobRoleId) {
        this.jobRoleId = jobRoleId;
    }
}
