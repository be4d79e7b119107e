/*
 * Shows the play or pause icon for the player popup: init inflates the layout into mLayout, and
 * setPlaying swaps the icon's background to match the playback state. init must run before
 * setPlaying because setPlaying reads mLayout.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kr.co.zaltanex.poyonrb.R;

@SuppressLint("InflateParams")
public class PlayPause extends LinearLayout {

	Context mContext; 
	LinearLayout mLayout;

	public PlayPause(Context context) {
		super(context);
		mContext = context; 
	}

	public void init() {
		LOG("init()");
        LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = (LinearLayout) inf.inflate(R.layout.player_playpause, null);
	}

	/**
	 * A playing state shows the pause icon and a stopped state shows the play icon, so the icon
	 * shows the action the next press would take.
	 */
	public void setPlaying(boolean playing) {
		LOG("setPlaying()");
		if (playing) {
			mLayout.findViewById(R.id.view_playpause_icon).setBackgroundResource(R.drawable.icon_playpopup_pause);
		} else {
			mLayout.findViewById(R.id.view_playpause_icon).setBackgroundResource(R.drawable.icon_playpopup_play);
		}
	}



    /*******************************************************
     * COMMON 
     *******************************************************/
    private void __________________COMMON(){}

    public void LOG(String msg) {
        // Logged at error level under this class's tag.
        Log.e("Pororo_PlayPause", msg);
    }
    
    public LinearLayout getLayout() {
        // Returns the inflated layout, or null before init.
        return mLayout;
    }
    
    public LayoutParams getParam() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
