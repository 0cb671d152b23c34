package com.zennenor.empoweredtls.model;

/**
 * How many of the user's courses are in progress, completed and not started.
 */
public class ModelUserProgress {
    private int inprogressCount;
    private int completedCount;
    private int notStartedCount;

    public int getInprogressCount() {
        return inprogressCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getNotStartedCount() {
        return notStartedCount;
    }
}
