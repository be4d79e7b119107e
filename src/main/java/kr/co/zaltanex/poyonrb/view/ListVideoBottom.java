/*
 * Inflates a fixed bottom layout for the song list and hands it out with params that fill the
 * parent. getLayout returns null until init has run.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kr.co.zaltanex.poyonrb.R;

public class ListVideoBottom extends LinearLayout{
	Context mContext;
	LinearLayout mLayout;

	public ListVideoBottom(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Inflating with no parent leaves attachment to the caller, through getLayout and getParam.
	 */
	@SuppressLint("InflateParams")
	public void init(){
		LOG("init()");
		mLayout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_song_bottom, null);
	}

	private void __________________COMMON(){}

	/**
	 * Logs at error level under a fixed tag.
	 */
	public void LOG(String msg){
		Log.e("Pororo_ListVideoBottom", msg);
	}

	public LinearLayout getLayout() {
		return mLayout;
	}

	public LinearLayout.LayoutParams getParam(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
