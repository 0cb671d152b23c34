package com.zennenor.empoweredtls.model;

/**
 * A job role of the user.
 */
public class ModelUserJobRoles {
}
