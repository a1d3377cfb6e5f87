package com.b.a.a;

/**
 * Style identifiers. Each value must match the generated resource table for the themes to resolve.
 */
public final class style {
	public static final int ShowcaseButton = 2131492886;
    public static final int ShowcaseView = 2131492887;
    public static final int ShowcaseView_Light = 2131492888;
    public static final int TextAppearance_ShowcaseView_Detail = 2131492928;
    public static final int TextAppearance_ShowcaseView_Detail_Light = 2131492929;
    public static final int TextAppearance_ShowcaseView_Title = 2131492930;
    public static final int TextAppearance_ShowcaseView_Title_Light = 2131492931;
}
