/*
 * Menu entry that pairs an id with its title; both are fixed at construction, since there are no
 * setters.
 */
package com.zennenor.empoweredtls.model;

/**
 * An item of the navigation menu.
 */
public class ModelMenu {
    private int menuID;
    private String title;

    public ModelMenu(int menuID, String title) {
        this.menuID = menuID;
        this.title = title;
    }

    public int getMenuID() {
        return menuID;
    }

    public String getTitle() {
        return title;
    }
}
