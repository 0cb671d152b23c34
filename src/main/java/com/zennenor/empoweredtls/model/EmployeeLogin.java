/*
 * Plain holder for the saved sign-in values. It is written and read field by field through setters
 * and getters that do no checks or conversion. Until a setter is called, each String stays null
 * and each int stays 0.
 */
package com.zennenor.empoweredtls.model;

/**
 * The login that is kept on the device, so that the next start can sign the user in again.
 */
public class EmployeeLogin {
    private String user_id;
    private String password;
    /**
     * An int flag, 0 until set; this class gives no meaning to any other value.
     */
    private int isDeleted;
    /**
     * Kept exactly as given; nothing here supplies a default grant type.
     */
    private String grant_type;
    private String org_code;
    private String imei_no;
    /**
     * Also an int flag, 0 until set, like isDeleted.
     */
    private int isLoggedin_web;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getImei_no() {
        return imei_no;
    }

    public void setImei_no(String imei_no) {
        this.imei_no = imei_no;
    }

    public int getIsLoggedin_web() {
        return isLoggedin_web;
    }

    public void setIsLoggedin_web(int isLoggedin_web) {
        this.isLoggedin_web = isLoggedin_web;
    }
}
