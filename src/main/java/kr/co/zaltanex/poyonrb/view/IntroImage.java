/*
 * Holds the static intro image screen: init inflates the intro_image layout, and the caller then
 * adds getLayout() to its container with the full-size params from getParam().
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;

public class IntroImage extends LinearLayout implements CommonConst
{
//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	Context mContext;

	LinearLayout mLayout;

//////////////////////////////////////////////////
// CONSTRUCT
//////////////////////////////////////////////////
	public IntroImage(Context context)
	{
		super(context);
		mContext = context;
	}

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
	@SuppressLint("InflateParams")
	public void init()
	{
		LOG("init()");

		LayoutInflater inflater	= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so getLayout() returns null until init has run, and the view
		// carries no layout params of its own.
		mLayout = (LinearLayout)inflater.inflate(R.layout.intro_image, null);
	}

//////////////////////////////////////////////////
// COMMON
//////////////////////////////////////////////////
    public void LOG(String msg)
    {
        // Logs at error level under a fixed tag for every message.
        Log.e("Pororo_IntroImage", msg);
    }

    public LinearLayout getLayout()
    {
    	return mLayout;
    }

    public LinearLayout.LayoutParams getParam()
    {
    	// Builds a new params object on each call, filling the parent in both directions.
    	return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
