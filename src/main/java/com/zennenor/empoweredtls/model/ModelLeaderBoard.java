package com.zennenor.empoweredtls.model;

/**
 * One row of the leader board: the user's rank, name and points.
 */
public class ModelLeaderBoard {
    private int rank;
    private String userName;
    private int points;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public int getPoints() {
        return points;
    }
}
