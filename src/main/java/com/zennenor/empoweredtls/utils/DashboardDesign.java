package com.zennenor.empoweredtls.utils;

/**
 * Picks the dashboard that the home screen shows: 2 is FragmentDashboardDesign2, any other value
 * the plain home page.
 */
public class DashboardDesign {
    public static int version = 2;
}
