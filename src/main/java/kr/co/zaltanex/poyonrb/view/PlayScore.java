/*
 * Shows a randomly generated singing score with a matching message and voice clip, and reports
 * that score to the server. init draws a tens digit of 9 or 8 and a ones digit of 0 to 9, so the
 * shown score is between 80 and 99. It then picks one of two messages for that tens digit, plays
 * its sound through App.raw, styles the title, sets the animation frames and sends the score in a
 * Gateway request. The layout lives in mLayout for the caller to place; showNext reveals the
 * next-song marker later.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.PlayActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.util.RawSound;
import kr.co.zaltanex.poyonrb.util.StrokeText;

public class PlayScore extends LinearLayout implements NetworkConst{
	// XML object
	LinearLayout mLayout = null;
	
	// ACTIVITY
	PlayActivity activityPlay = null;
	
	// ANI DRAWABLE : LIGHT
	AnimationDrawable adLight = null;
	AnimationDrawable adStar1 = null;
	AnimationDrawable adStar2 = null;
	
	// SOUND
	RawSound raw = null;
	
	// GATEWAY
	Gateway gw = null;
	
	// DRAWABLE
	int[] DRAWABLE_SCORE_NUMBER_10 = new int[]{R.drawable.icon_score_9, R.drawable.icon_score_8}; 
	/**
	 * Indexed directly by the ones digit. The tens array above runs in reverse: index 0 is the 9
	 * image and index 1 is the 8 image.
	 */
	int[] DRAWABLE_SCORE_NUMBER_1 = new int[]{
			R.drawable.icon_score_0, R.drawable.icon_score_1, R.drawable.icon_score_2, R.drawable.icon_score_3, R.drawable.icon_score_4, R.drawable.icon_score_5, 
			R.drawable.icon_score_6, R.drawable.icon_score_7, R.drawable.icon_score_8, R.drawable.icon_score_9
			}; 
	
	// CONTEXT
	Context mContext = null;

	// INITIALIZE : DEFAULT
	public PlayScore(Context context) {
		super(context);
		
		mContext = context;
	}
	
	// INITIALIZE : INFLATE XML FILE
	@SuppressLint("InflateParams")
	public void init(PlayActivity activity){
		LOG("init()");
		
		activityPlay = activity;
		
		// INFLATE
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = (LinearLayout) inflater.inflate(R.layout.player_score, null);
		
		// SET CONTENTS
		int score10 = getIntegerRandomRange(0, 1);
		// score10 (0 or 1) indexes the tens images and score1 (0 to 9) the ones images, so score10
		// 0 with score1 4 shows 94.
		int score1 = getIntegerRandomRange(0, 9);
		
		(mLayout.findViewById(R.id.view_player_score_10)).setBackgroundResource(DRAWABLE_SCORE_NUMBER_10[score10]);
		(mLayout.findViewById(R.id.view_player_score_1)).setBackgroundResource(DRAWABLE_SCORE_NUMBER_1[score1]);
		
		// SET TITLE
		String sMent = "";
		// A second coin flip picks one of the two messages and clips for the drawn tens digit.
		// Both score10 values are covered, so sMent is never left empty.
		int iMent = getIntegerRandomRange(0, 1);
		
		if(score10 == 0){
			if(iMent == 0){
				sMent = "뽀로로 밴드에 들어와도 되겠는데!";
				playRawSound(R.raw.score_90);
			}else{
				sMent = "와 대단하다 뽀로로밴드 같이 할래?";
				playRawSound(R.raw.score_91);
			}
		}else if(score10 == 1){
			if(iMent == 0){
				sMent = "와 정말 잘부르는데!";
				playRawSound(R.raw.score_80);
			}else{
				sMent = "와 멋진 노래였어 다음곡도 기대할게!";
				playRawSound(R.raw.score_81);
			}
		}
		
		StrokeText textTitle = (StrokeText) mLayout.findViewById(R.id.text_player_score);
		textTitle.init("#1e2b57", "#ffffff", 10);
		textTitle.setText(sMent);
		
		// RESERVE SONG = 0
		if(App.reserveList.size() == 0)
			(mLayout.findViewById(R.id.view_score_next)).setVisibility(View.INVISIBLE);
		
		
		// SET FONT
		setFont(mLayout);
		

		// ANIMATION
		((ImageView) mLayout.findViewById(R.id.image_player_score_light)).setBackgroundResource(R.drawable.score_list_alist);
		((ImageView) mLayout.findViewById(R.id.image_player_score_star1)).setBackgroundResource(R.drawable.score_star1_alist);
		((ImageView) mLayout.findViewById(R.id.image_player_score_star3)).setBackgroundResource(R.drawable.score_star2_alist);
		
		
		// 스코어 전송
		String sScore10 = "8";
		
		// Rebuilds the shown score from the same index mapping: score10 0 sends "9" and anything
		// else sends "8". For the example above the request gets "&score=94".
		if(score10 == 0)
			sScore10 = "9";
		
		String sScore1 = String.valueOf(score1);
		
		requestGateway(REQ_PLAYLOG, "&score="+sScore10+sScore1);
	}
	
	public void stopAnimation(){
		LOG("stopAnimation()");
	}
	
	// GATEWAY HANDLER
	@SuppressLint("HandlerLeak")
	final Handler mainGatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	// GATEWAY REQUEST
	private void requestGateway(int target, String reserve){
		LOG("requestGateway()");
		
		// Each call makes a new Gateway and overwrites gw. It passes the query suffix to
		// makeRequestURL, attaches the activity and starts the request. Replies go to
		// mainGatewayHandler, which does nothing with them.
		gw = new Gateway(target, mainGatewayHandler);
		gw.makeRequestURL(reserve);
		gw.setPlayActivity(activityPlay);
		gw.start();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//// COMMON																																		////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// LOG
	public void LOG(String msg){
		Log.e("Pororo_PlayScore", msg);
	}
	
	// GET : LAYOUT
	public LinearLayout getLayout(){
		return mLayout;
	}
	
	// GET : LAYOUT PARAMS
	public LayoutParams getParam(){
		return new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
	}
	
	// GET : RANDOM INTEGER
	public static int getIntegerRandomRange(int n1, int n2){
		
	    // Both ends are inclusive: Math.random() is below 1, so for (0, 9) the product stays below
	    // 10 and truncates to 0 through 9.
	    return ((int)(Math.random()*(n2-n1+1)))+n1;
	}
	
	// SET GLOBAL FONT
	public void setFont(View v) {
		// The view passed in must be a ViewGroup, or the cast throws.
		setGlobalFont((ViewGroup) v);
	}

	/**
	 * Walks the tree depth first. Only the TextView with id text_player_score gets App.TF; other
	 * text views keep their typeface. TextViews are not searched further.
	 */
	public void setGlobalFont(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);

			if (child instanceof TextView) {
				// set typeface
				if(child.getId() == R.id.text_player_score){
					((TextView) child).setTypeface(App.TF);
				}
			} else if (child instanceof ViewGroup) {
				setGlobalFont((ViewGroup) child);
			}
		}
	}	
	
	public void playRawSound(int rawResource){
		LOG("playRawSound()");
		
		App.raw.playRawSound(rawResource);
	}
	
	public void showNext(){
		// Reverses the INVISIBLE that init sets when the reserve list is empty.
		LOG("showNext()");
		
		(mLayout.findViewById(R.id.view_score_next)).setVisibility(View.VISIBLE);
	}
}
