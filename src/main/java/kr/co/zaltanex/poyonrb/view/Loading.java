/*
 * Inflates the loading view and starts its frame animation at once in init. Callers then add the
 * inflated layout through getLayout and getParam. Until init runs, mLayout and the animation are
 * null.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;

public class Loading extends LinearLayout{
	Context mContext;
	MainActivity activityMain;
	LinearLayout mLayout;

	// 로딩바 변수
	ImageView mLoading;
	GlideDrawableImageViewTarget mGlideLoading;
	AnimationDrawable adIcon;

	public Loading(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("InflateParams")
	public void init(MainActivity activity){
		LOG("init()");
		activityMain = activity;
		mLayout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_loading, null);

		mLoading = (ImageView)mLayout.findViewById(R.id.image_loading_gif);
		mLoading.setBackgroundResource(R.drawable.loading_alist);
		adIcon = (AnimationDrawable) mLoading.getBackground();
		// The animation starts during init, before the layout is attached anywhere.
		adIcon.start();
	}

	private void __________________COMMON(){}

	public void LOG(String msg){
		Log.e("Pororo_Loading", msg);
	}

	public LinearLayout getLayout() {
		return mLayout;
	}

	public LinearLayout.LayoutParams getParam(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
