/*
 * Read-only row describing one competency of a team member. It only has getters, so the values are
 * never changed here. The three ids tie the row to a course, a module and a user, and the flags
 * default to false when they are absent.
 */
package com.zennenor.empoweredtls.model;

/**
 * One competency (a course module with its assessment) of a team member.
 */
public class ModelCompetencyMasterList {
    private String name;
    /**
     * Result, status and percentage are all kept as Strings; nothing here parses them or checks
     * them against fixed values.
     */
    private String assessmentResult;
    private String assessmentStatus;
    private String jobRoleName;
    private String assessmentPercentage;
    private boolean approvedByManager;
    private boolean masterTest;
    private boolean evaluationToManager;
    /**
     * courseId, moduleId and userId are 0 when absent, so 0 cannot be told apart from a missing
     * id.
     */
    private int courseId;
    private int moduleId;
    private int userId;

    public String getName() {
        return name;
    }

    public String getAssessmentResult() {
        return assessmentResult;
    }

    public String getAssessmentStatus() {
        return assessmentStatus;
    }

    public String getJobRoleName() {
        return jobRoleName;
    }

    public String getAssessmentPercentage() {
        return assessmentPercentage;
    }

    public boolean isApprovedByManager() {
        return approvedByManager;
    }

    public boolean isMasterTest() {
        return masterTest;
    }

    public boolean isEvaluationToManager() {
        return evaluationToManager;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getUserId() {
        return userId;
    }
}
