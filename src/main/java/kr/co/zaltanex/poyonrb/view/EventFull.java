/*
 * Shows a full-screen event banner whose image is downloaded in the background. init inflates
 * view_event_full and starts an ImageLoader for the URL at the given position in
 * App.BannerDetailImgURL, handing it imageLoadHandler. When a REQI_BANNER_DETAIL message arrives,
 * the handler works on the UI thread: it puts the loader's bitmap into image_event_full, asks
 * MainActivity to show the event view and ends the main loading indicator. The caller adds
 * getLayout() to its parent with getParam().
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.ImageLoader;

public class EventFull extends LinearLayout implements NetworkConst
{
//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	Context mContext;

	LinearLayout mLayout;
	MainActivity activityMain		= null;

	ImageLoader imageLoader			= null;

//////////////////////////////////////////////////
// CONSTRUCT
//////////////////////////////////////////////////
	public EventFull(Context context)
	{
		super(context);
		mContext	= context;
	}

//////////////////////////////////////////////////
// HANDLER
//////////////////////////////////////////////////
	final Handler imageLoadHandler		= new Handler()
	{
		// Reads the bitmap from whichever ImageLoader loadImage created last, since imageLoader is
		// replaced on every call.
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case REQI_BANNER_DETAIL:
					((Activity)mContext).runOnUiThread(new Runnable()
					{
		    		    public void run()
		    		    {
		    		    	ImageView imageEvent		= (ImageView)mLayout.findViewById(R.id.image_event_full);

		    		    	imageEvent.setImageBitmap(imageLoader.mBitMap);

		    		    	activityMain.showEventFullView();
		    		    	// hideMainLoading cancels the pending network-error message and hides
		    		    	// the loading indicator one second later.
		    		    	App.monitor.hideMainLoading();
		    		    }
		    		});
					break;
			}
		}
	};

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
	@SuppressLint("InflateParams")
	public void init(MainActivity a, int position)
	{
		LOG("init()");

		activityMain	= a;

		LayoutInflater inflater	= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout has no params of its own until it is added with
		// getParam().
		mLayout = (LinearLayout)inflater.inflate(R.layout.view_event_full, null);

		loadImage(REQI_BANNER_DETAIL, App.BannerDetailImgURL.get(position));
	}

//////////////////////////////////////////////////
// COMMON
//////////////////////////////////////////////////
	private void __________________COMMON(){}	// EMPTY

    public void LOG(String msg)
    {
        Log.e("Pororo_EventFull", msg);
    }

    public LinearLayout getLayout()
    {
    	return mLayout;
    }

    public LinearLayout.LayoutParams getParam()
    {
    	return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
	private void loadImage(int target, String url)
	{
		 LOG("loadImage() url : " + url);

		 // The handler only reacts to REQI_BANNER_DETAIL, the target init passes here.
		 imageLoader = new ImageLoader(imageLoadHandler);
		 imageLoader.setMainActivity(activityMain);
		 imageLoader.setURL(url, target);
		 imageLoader.start();
	}
}
