package com.zennenor.empoweredtls.model;

/**
 * One row of the leader board.
 */
public class ModelLeaderBoard {
}
