/*
 * Bottom navigation bar whose first item, its text colour and a center button are shown, hidden or
 * recoloured from the shared App.MainMenuPosition. Callers run the change methods after the
 * position changes, and init must run first because each reads mLayout.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;

public class Navigation extends LinearLayout {

	Context mContext; 
	LinearLayout mLayout;

	public Navigation(Context context) {
		super(context);
		mContext = context; 
	}

	@SuppressLint("InflateParams")
	public void init() {
		LOG("init()");
        LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated bar is kept in mLayout rather than added to this view, and getLayout
        // returns it.
        mLayout = (LinearLayout) inf.inflate(R.layout.navigation_menu, null);
	}

	public void changeTextColor() {
		LOG("changeTextColor()");
		TextView text1 = (TextView)mLayout.findViewById(R.id.text_navigation_menu_1);
		
		// SEARCH gets white text, and every other position gets dark grey.
		if (App.MainMenuPosition == CommonConst.SEARCH) {
			text1.setTextColor(Color.parseColor("#ffffff"));
		} else {
			text1.setTextColor(Color.parseColor("#434343"));
		}
	}

	public void changeMenu1Visibility() {
		// Menu item 1 is hidden only at HOME.
		if (App.MainMenuPosition == CommonConst.HOME) {
			// INVISIBLE keeps the item's space, so the rest of the bar does not move at HOME.
			mLayout.findViewById(R.id.layout_navigation_menu_1).setVisibility(View.INVISIBLE);
		} else {
			mLayout.findViewById(R.id.layout_navigation_menu_1).setVisibility(View.VISIBLE);
		}
	}

	public void changeCenterVisibility() {
		// The center button is shown only at MY.
		if (App.MainMenuPosition == CommonConst.MY) {
			mLayout.findViewById(R.id.view_navigation_center).setVisibility(View.VISIBLE);
		} else {
			mLayout.findViewById(R.id.view_navigation_center).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Restyles the center button only while it is visible and does nothing while it is hidden, so
	 * changeCenterVisibility must run first.
	 */
	public void changeCenterFocus(boolean b) {
		// Visibility is read back from the view itself rather than from the menu position.
		if (mLayout.findViewById(R.id.view_navigation_center).getVisibility() == View.VISIBLE) {
			if (b) {
				mLayout.findViewById(R.id.view_navigation_center).setBackgroundResource(R.drawable.btn_center_on);
			} else {
				mLayout.findViewById(R.id.view_navigation_center).setBackgroundResource(R.drawable.btn_center);
			}
		}
	}


    

    /*******************************************************
     * COMMON 
     *******************************************************/
    private void __________________COMMON(){}
	
    public void LOG(String msg) {
        // Logged at error level under this class's tag.
        Log.e("Pororo_Navigation", msg);
    }
    
    public LinearLayout getLayout() {
        // Returns the inflated bar, or null before init.
        return mLayout;
    }
    
    public LayoutParams getParam() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
