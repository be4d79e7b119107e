/*
 * Builds the player's progress panel: init inflates a separate layout with a seek bar and text
 * views, and the setters then fill it with a title, the total time and the current time. The
 * inflated layout is not added to this view; callers place getLayout() using getParam(). init must
 * run before any setter or getLayout, because mLayout and mSeekBar stay null until then. Seek bar
 * styling waits for a one-shot pre-draw listener.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.zaltanex.poyonrb.R;

/**
 * The class only holds and updates the inflated panel; it does not draw anything itself.
 */
@SuppressLint("InflateParams")
public class PlayProgress extends LinearLayout{

	// XML object
	LinearLayout mLayout = null;
	
	// etc
	SeekBar mSeekBar = null;
	
	// CONTEXT
	Context mContext = null;

	// INITIALIZE : DEFAULT
	public PlayProgress(Context context) {
		super(context);
		
		mContext = context;
	}
	
	// INITIALIZE : INFLATE XML FILE
	public void init(){
		LOG("init()");
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so it is not attached to this view.
		mLayout = (LinearLayout) inflater.inflate(R.layout.player_progress, null);
		
		mSeekBar = (SeekBar) mLayout.findViewById(R.id.seekbar_player_progress);
		// Taking focus away keeps key focus off the bar.
		mSeekBar.clearFocus();
		mSeekBar.setFocusable(false);
		
		ViewTreeObserver vto = mSeekBar.getViewTreeObserver();
		// Runs once, just before the first draw: it puts in a scaled thumb and the progress
		// drawable, then removes itself so the bitmap is not rebuilt every frame.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		    @Override
		    public boolean onPreDraw() {
		    	// THUMB
		    	Resources res = getResources();
		    	Drawable thumb = res.getDrawable(R.drawable.icon_playerbar_point);
		    	
		    	int w = getPixelFromDP(16);
		    	int h = getPixelFromDP(10);
		    	
				// The cast assumes the thumb resource is a BitmapDrawable; at density 2.0 the
				// filtered copy is 32 by 20 px.
				Bitmap bmOrg = ((BitmapDrawable)thumb).getBitmap();
				Bitmap bmScaled = Bitmap.createScaledBitmap(bmOrg, w, h, true);
				
				Drawable dNew = new BitmapDrawable(res, bmScaled);
				dNew.setBounds(0, 0, dNew.getIntrinsicWidth(), dNew.getIntrinsicHeight());
				mSeekBar.setThumb(dNew);

				// PROGRESS
				Drawable dProgress = getResources().getDrawable(R.drawable.seekbar_llist);
				mSeekBar.setProgressDrawable(dProgress);
				
		    	mSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);
		        
		        return true;
		    }
		});
	}
	
	// CONTENTS SET
	public void setTitle(String title){
		LOG("setTitle()");
		
		TextView text = (TextView) mLayout.findViewById(R.id.text_player_progress_title);
		
		// Titles of up to 21 characters are shown whole; longer ones keep the first 20 plus "...",
		// so a 25-character title shows as 23 characters.
		if(title.length() > 21)
			text.setText(title.substring(0, 20) + "...");
		else
			text.setText(title);
	}
	
	/**
	 * The duration and the position should share one unit, milliseconds, since getTimeText reads
	 * each value as a Date offset.
	 */
	public void setProgressMax(int duration){
		LOG("setProgressMax() " + duration);
		
		mSeekBar.setMax(duration);
		
		// set text
		TextView textTotal = (TextView) mLayout.findViewById(R.id.text_player_progress_total);
		textTotal.setText(getTimeText(duration));
	}
	
	public void setProgressCurrent(int current){
		mSeekBar.setProgress(current);
		
		// set text
		TextView textCurrent = (TextView) mLayout.findViewById(R.id.text_player_progress_current);
		textCurrent.setText(getTimeText(current));
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//// COMMON																																		////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@SuppressLint("SimpleDateFormat")
	private String getTimeText(int time){
		// Formats milliseconds from the epoch in UTC, so no local offset is added: 125000 gives
		// "02:05". Hours are not printed, so 3725000 also gives "02:05".
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// elapsed time, not a wall-clock time
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(time));
	}
	
	// LOG
		public void LOG(String msg){
			Log.e("Pororo_PlayProgress", msg);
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
		
		// GET : DP TO PIXEL
		private int getPixelFromDP(int dp){
			// Scales by display density and truncates: 10 dp at density 1.5 gives 15 px.
			return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
		}
}
