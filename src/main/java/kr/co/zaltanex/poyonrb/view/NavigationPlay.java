/*
 * Holds the player navigation bar: init inflates it into mLayout, and getLayout and getParam hand
 * it and match-parent parameters to whichever code places it on screen.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kr.co.zaltanex.poyonrb.R;

public class NavigationPlay extends LinearLayout {

	Context mContext; 
	LinearLayout mLayout;

	public NavigationPlay(Context context) {
		super(context);
		mContext = context; 
	}

	@SuppressLint("InflateParams")
	public void init() {
		// Inflation has no parent view, so the root's own layout parameters are not applied;
		// getParam supplies them.
		LOG("init()");
        LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = (LinearLayout) inf.inflate(R.layout.navigation_player, null);
	}
	


    /*******************************************************
     * COMMON 
     *******************************************************/
    private void __________________COMMON(){}
    
    public void LOG(String msg) {
        Log.e("Pororo_NavigationPlay", msg);
    }
    
    public LinearLayout getLayout() {
        // Null until init has run.
        return mLayout;
    }
    
    public LayoutParams getParam() {
        // Each call returns new match-parent parameters.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
