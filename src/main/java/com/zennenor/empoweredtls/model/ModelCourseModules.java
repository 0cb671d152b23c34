/*
 * Holds one course module and carries it between screens as a Parcelable. writeToParcel writes
 * every field, and the Parcel constructor reads them back in the same order. The two must stay in
 * step: adding, removing or reordering a field on only one side moves every later value into the
 * wrong field, or fails the read. The class has only getters, so nothing in it changes a value
 * once it is set.
 */
package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module of a course. It is handed to the player screens inside an Intent.
 */
public class ModelCourseModules implements Parcelable {
    private int moduleId;
    private String moduleName;
    private String description;
    private String moduleType;
    private String status;
    private String preAssessmentStatus;
    private String assessmentStatus;
    private String feedbackStatus;
    private String path;
    private String zipPath;
    private String youtubeVideoId;
    private boolean preAssessment;
    private boolean assessment;
    private boolean feedback;
    private int feedbackId;
    private int videoSeekedLocation;
    private String trainingRequestStatus;
    private String scheduleCode;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String placeName;
    private String address;
    private String city;

    /**
     * A Parcel stores no field names, so this read order, matching writeToParcel exactly, is the
     * only link between each value and its field.
     */
    protected ModelCourseModules(Parcel in) {
        moduleId = in.readInt();
        // writeString and readString carry null as null, so any string field that was missing on
        // the sending side arrives missing here too.
        moduleName = in.readString();
        description = in.readString();
        moduleType = in.readString();
        status = in.readString();
        preAssessmentStatus = in.readString();
        assessmentStatus = in.readString();
        feedbackStatus = in.readString();
        path = in.readString();
        zipPath = in.readString();
        youtubeVideoId = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        preAssessment = in.readByte() != 0;
        assessment = in.readByte() != 0;
        feedback = in.readByte() != 0;
        feedbackId = in.readInt();
        videoSeekedLocation = in.readInt();
        trainingRequestStatus = in.readString();
        scheduleCode = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        placeName = in.readString();
        address = in.readString();
        city = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel, so the name and modifiers cannot change.
     */
    public static final Creator<ModelCourseModules> CREATOR = new Creator<ModelCourseModules>() {
        @Override
        public ModelCourseModules createFromParcel(Parcel in) {
            return new ModelCourseModules(in);
        }

        @Override
        public ModelCourseModules[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled.
            return new ModelCourseModules[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor. For example, moduleId is
        // written first as an int, so readInt must also come first there.
        dest.writeInt(moduleId);
        dest.writeString(moduleName);
        dest.writeString(description);
        dest.writeString(moduleType);
        dest.writeString(status);
        dest.writeString(preAssessmentStatus);
        dest.writeString(assessmentStatus);
        dest.writeString(feedbackStatus);
        dest.writeString(path);
        dest.writeString(zipPath);
        dest.writeString(youtubeVideoId);
        // Each flag becomes byte 1 for true and 0 for false, which the constructor turns back with
        // != 0. For example, assessment true writes 1 and reads back as true.
        dest.writeByte((byte) (preAssessment ? 1 : 0));
        dest.writeByte((byte) (assessment ? 1 : 0));
        dest.writeByte((byte) (feedback ? 1 : 0));
        // feedbackId and videoSeekedLocation go as ints between the booleans and the strings, at
        // the same positions the constructor reads them.
        dest.writeInt(feedbackId);
        dest.writeInt(videoSeekedLocation);
        // The rest of the fields are strings, written in the order the constructor reads them,
        // with nulls passing through unchanged.
        dest.writeString(trainingRequestStatus);
        dest.writeString(scheduleCode);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(placeName);
        dest.writeString(address);
        dest.writeString(city);
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getDescription() {
        return description;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getStatus() {
        return status;
    }

    public String getPreAssessmentStatus() {
        return preAssessmentStatus;
    }

    public String getAssessmentStatus() {
        return assessmentStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getPath() {
        return path;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public boolean isPreAssessment() {
        return preAssessment;
    }

    public boolean isAssessment() {
        return assessment;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    /**
     * Returns the position that was set before parcelling or carried in the Parcel; nothing in
     * this class updates it.
     */
    public int getVideoSeekedLocation() {
        return videoSeekedLocation;
    }

    public String getTrainingRequestStatus() {
        return trainingRequestStatus;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
