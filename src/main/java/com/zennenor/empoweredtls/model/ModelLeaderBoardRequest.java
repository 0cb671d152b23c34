package com.zennenor.empoweredtls.model;

/**
 * The request for the leader board's top ranks, filtered by a configured column and a
 * house code; T is the type that the caller gives it.
 */
public class ModelLeaderBoardRequest<T> {
    private int ranks;
    private String configuredColumnName;
    private String houseCode;

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public void setConfiguredColumnName(String configuredColumnName) {
        this.configuredColumnName = configuredColumnName;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }
}
