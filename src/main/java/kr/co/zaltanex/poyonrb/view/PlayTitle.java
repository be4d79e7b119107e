/*
 * Builds the player's title panel: init inflates a separate layout, sets a stroked title text, and
 * fills the writer, composer and singer fields with fixed strings. The layout is kept only in
 * mLayout, so init must run before getLayout, which otherwise returns null; callers place the
 * layout using getParam().
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.util.StrokeText;

@SuppressLint("InflateParams")
public class PlayTitle extends LinearLayout {

	// XML object
	LinearLayout mLayout = null;
	
	// CONTEXT
	Context mContext = null;

	// INITIALIZE : DEFAULT
	public PlayTitle(Context context) {
		super(context);
		
		mContext = context;
	}
	
	// INITIALIZE : INFLATE XML FILE
	public void init(){
		LOG("init()");
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it is not attached to this view.
		mLayout = (LinearLayout) inflater.inflate(R.layout.player_title, null);
		
		StrokeText textTitle = (StrokeText) mLayout.findViewById(R.id.text_player_title);
		textTitle.init("#ffe750", "#0077c0", 10);
		textTitle.setText("뽀요노래방");
		
		((TextView) mLayout.findViewById(R.id.text_player_maker_writer)).setText("가나다");
		((TextView) mLayout.findViewById(R.id.text_player_maker_composer)).setText("ABC");
		((TextView) mLayout.findViewById(R.id.text_player_maker_singer)).setText("123");	
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//// COMMON																																		////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// LOG
	public void LOG(String msg){
		Log.e("Pororo_PlayTitle", msg);
	}
	
	// GET : LAYOUT
	public LinearLayout getLayout(){
		return mLayout;
	}
	
	// GET : LAYOUT PARAMS
	public LayoutParams getParam(){
		// Fills the parent in both directions, with a new params object for each call.
		return new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
	}
}
