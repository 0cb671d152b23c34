/*
 * Holds one course as received, together with the user's progress on it and its modules and
 * sections. Most fields can only be read. Six have setters (status, preAssessmentStatus,
 * preAssessment, courseApplicable, courseApprovalStatus and moduleSequenceList), so only these can
 * be changed in place after loading. The ordering of modules is kept apart from modulesList, in
 * moduleSequenceList, and has to be matched against it by module id.
 */
package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * A course: its details, its state for the user and its modules.
 * moduleSequenceList holds the ids of the modules in the order they must be done.
 */
public class ModelCourseDetails {
    private int courseId;
    private String courseCode;
    private String courseTitle;
    private String description;
    private String courseType;
    private String thumbnailPath;
    /**
     * The status strings are stored as given; nothing here checks them against a fixed set of
     * values.
     */
    private String status;
    private String preAssessmentStatus;
    private String assessmentStatus;
    private String feedbackStatus;
    /**
     * Each flag pairs by name with one of the status strings above. This class does not tie them
     * together, so a flag can be false while its status is set.
     */
    private boolean preAssessment;
    private boolean assessment;
    private boolean feedback;
    private boolean certificateIssued;
    private boolean courseApplicable;
    private String courseApprovalStatus;
    /**
     * Every int here is 0 when the value is absent, so a feedbackId of 0 cannot be told apart from
     * a missing one.
     */
    private int feedbackId;
    private int courseCreditPoints;
    /**
     * Stored as received; nothing here keeps it between 0 and 100.
     */
    private int progressPercentage;
    /**
     * No unit is fixed in this class for either the period or the duration.
     */
    private int completionPeriodDays;
    private int duration;
    /**
     * Holds module ids, not list positions. For example, [12, 7] means the module whose
     * getModuleId is 12 comes before the one with 7, whatever their places in modulesList.
     */
    private List<Integer> moduleSequenceList;
    private List<ModelSection> sections;
    /**
     * Any of the lists may be null when absent.
     */
    private List<ModelCourseModules> modulesList;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPreAssessmentStatus() {
        return preAssessmentStatus;
    }

    public void setPreAssessmentStatus(String preAssessmentStatus) {
        this.preAssessmentStatus = preAssessmentStatus;
    }

    public String getAssessmentStatus() {
        return assessmentStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public boolean isPreAssessment() {
        return preAssessment;
    }

    public void setPreAssessment(boolean preAssessment) {
        this.preAssessment = preAssessment;
    }

    public boolean isAssessment() {
        return assessment;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public boolean isCertificateIssued() {
        return certificateIssued;
    }

    public boolean isCourseApplicable() {
        return courseApplicable;
    }

    public void setCourseApplicable(boolean courseApplicable) {
        this.courseApplicable = courseApplicable;
    }

    public String getCourseApprovalStatus() {
        return courseApprovalStatus;
    }

    public void setCourseApprovalStatus(String courseApprovalStatus) {
        this.courseApprovalStatus = courseApprovalStatus;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public int getCourseCreditPoints() {
        return courseCreditPoints;
    }

    public int getProgressPercentage() {
        return progressPercentage;
    }

    public int getCompletionPeriodDays() {
        return completionPeriodDays;
    }

    public int getDuration() {
        return duration;
    }

    public List<Integer> getModuleSequenceList() {
        return moduleSequenceList;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show up
     * here.
     */
    public void setModuleSequenceList(List<Integer> moduleSequenceList) {
        this.moduleSequenceList = moduleSequenceList;
    }

    /**
     * Returns the stored list itself, so a change made through it changes this course.
     */
    public List<ModelSection> getSections() {
        return sections;
    }

    public List<ModelCourseModules> getModulesList() {
        return modulesList;
    }
}
