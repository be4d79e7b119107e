/*
 * Holds one submenu entry: a title, two category numbers and four drawable resource IDs.
 */
package kr.co.zaltanex.poyonrb.data;

public class SubMenuItem {
	
	/**
	 * Arguments come as BG, BG-focus, icon, icon-focus, while the fields are declared BG, icon,
	 * BG-focus, icon-focus; callers must follow the parameter order.
	 */
	public SubMenuItem(String title, int category0, int category1, int drawableBG, int drawableBGFocus,
			int drawableIcon, int drawableIconFocus) {
		sTitle = title;
		iCategory0 = category0;
		iCategory1 = category1;
		iDrawableBG = drawableBG;
		iDrawableIcon = drawableIcon;
		iDrawableBGFocus = drawableBGFocus;
		iDrawableIconFocus = drawableIconFocus;
	}
	
	public String sTitle;
	public int iCategory0;
	public int iCategory1;
	public int iDrawableBG;
	public int iDrawableIcon;
	public int iDrawableBGFocus;
	public int iDrawableIconFocus;
}
