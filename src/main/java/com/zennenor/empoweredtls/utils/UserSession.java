package com.zennenor.empoweredtls.utils;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelUserDetails;

/**
 * The signed-in user's session, shared by every screen.
 */
public class UserSession {
    /** The login's token; null when nobody is signed in. */
    public static ModelLoginResponse loginResponse;
    public static String userId;
    public static String orgCode;
    public static String subOrgValue;
    /** The organisation's key, made from orgCode and subOrgValue. */
    public static String encryptionKey;
    public static ModelUserDetails userDetails;
    /** This app's theme, toolbar menu, primary colour, menu icon and logo, as the home page shows them. */
    public static ThemeConfig themeConfig = new ThemeConfig(R.style.AppTheme, R.menu.menu_home, R.color.colorPrimary,
            R.drawable.ic_menu, R.drawable.ic_logo);
    /** The locale and the orientation that the home page was built for. */
    public static String locale;
    public static int orientation;
    /** "" while the modules play online. */
    public static String downloadMode = "";

    /**
     * The resources of the app's theme: its style, menu, primary colour, menu icon and logo.
     */
    public static class ThemeConfig {
        private int theme_id;
        private int menu_id;
        private int colorPrimary_id;
        private int menu_icon_id;
        private int logo_id;

        public ThemeConfig(int theme_id, int menu_id, int colorPrimary_id, int menu_icon_id, int logo_id) {
            this.theme_id = theme_id;
            this.menu_id = menu_id;
            this.colorPrimary_id = colorPrimary_id;
            this.menu_icon_id = menu_icon_id;
            this.logo_id = logo_id;
        }

        public int getTheme_id() {
            return theme_id;
        }

        public int getMenu_id() {
            return menu_id;
        }

        public int getColorPrimary_id() {
            return colorPrimary_id;
        }

        public int getMenu_icon_id() {
            return menu_icon_id;
        }

        public int getLogo_id() {
            return logo_id;
        }
    }
}
