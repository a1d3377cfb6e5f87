package com.github.amlcurran.showcaseview;

/**
 * The resource identifiers of the showcase.
 */
public final class R {

    /**
     * Attribute resource identifiers. Each value must match the one in the app's generated resource
     * table, or lookups get the wrong attribute.
     */
    public static final class attr {
        public static final int sv_backgroundColor = 2130772085;
        public static final int sv_buttonBackgroundColor = 2130772088;
        public static final int sv_buttonForegroundColor = 2130772089;
        public static final int sv_buttonText = 2130772090;
        public static final int sv_detailTextAppearance = 2130772091;
        public static final int sv_detailTextColor = 2130772086;
        public static final int sv_showcaseColor = 2130772093;
        public static final int sv_titleTextAppearance = 2130772092;
        public static final int sv_titleTextColor = 2130772087;
        public static final int showcaseViewStyle = 2130772062;
    }

    /**
     * Drawable identifiers; they must match the generated resource table.
     */
    public static final class drawable {
        public static final int btn_cling_normal = 2130837591;
        public static final int btn_cling_pressed = 2130837592;
        public static final int cling = 2130837601;
        public static final int cling_bleached = 2130837602;
        public static final int cling_button_bg = 2130837603;
        public static final int hand = 2130837629;
    }

    /**
     * View identifier; it must match the generated resource table.
     */
    public static final class id {
        public static final int ok = 2131427391;
    }

    /**
     * Layout identifiers; they must match the generated resource table.
     */
    public static final class layout {

        public static final int handy = 2130903071;
        public static final int showcase_button = 2130903085;
    }

    /**
     * Style identifiers. Each value must match the generated resource table for the themes to resolve.
     */
    public static final class style {
        public static final int ShowcaseButton = 2131492886;
        public static final int ShowcaseView = 2131492887;
        public static final int ShowcaseView_Light = 2131492888;
        public static final int TextAppearance_ShowcaseView_Detail = 2131492928;
        public static final int TextAppearance_ShowcaseView_Detail_Light = 2131492929;
        public static final int TextAppearance_ShowcaseView_Title = 2131492930;
        public static final int TextAppearance_ShowcaseView_Title_Light = 2131492931;
    }

}
