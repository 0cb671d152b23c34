package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * The job roles that the user adds as dream roles: the request body of addJobRole and its reply.
 */
public class AddJobRole {
    private List<Integer> jobRoleId;

    public void setJobRoleId(List<Integer> jobRoleId) {
        this.jobRoleId = jobRoleId;
    }
}
