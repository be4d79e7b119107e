/*
 * Plays the intro video after a short delay and reports its end or failure to MainActivity. init
 * inflates view_intro and posts PLAY_INTRO to monitoringHandler two seconds later. On that message
 * the handler points video_intro at the stream URI, starts playback once the player is prepared,
 * calls hideIntro on completion and shows the common error popup on a playback error. The caller
 * attaches getLayout() using getParam().
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;

public class Intro extends LinearLayout
{
//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	Context mContext;

	LinearLayout mLayout;
	MainActivity activityMain		= null;
	SimpleExoPlayer player			= null;
	VideoView video;

//////////////////////////////////////////////////
// CONSTRUCT
//////////////////////////////////////////////////
	public Intro(Context context)
	{
		super(context);
		mContext	= context;
	}

//////////////////////////////////////////////////
// MONITORING HANDLER
//////////////////////////////////////////////////
	final Handler monitoringHandler		= new Handler()
	{
		// Runs on the looper of the thread that built this view, since the Handler is created
		// without an explicit Looper; mLayout must be inflated by then, which init does before
		// posting.
		@Override	public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case CommonConst.PLAY_INTRO:
					video = (VideoView)mLayout.findViewById(R.id.video_intro);
					video.setVideoURI(Uri.parse("http://cdn.example/intro.ts"));
					video.requestFocus();

					video.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						@Override
						public void onPrepared(MediaPlayer mp)
						{
							// Playback starts only once preparation finishes, because setVideoURI
							// loads the stream asynchronously.
							video.start();
						}
					});

					video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mp)
						{
							activityMain.hideIntro();
						}
					});

					video.setOnErrorListener(new MediaPlayer.OnErrorListener()
					{
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra)
						{
							activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);

							// Returning true marks the error as handled, so MediaPlayer does not
							// also call the completion listener and hideIntro is not reached on
							// failure.
							return true;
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
	public void init(MainActivity activity)
	{
		LOG("init()");

		activityMain		= activity;

		LayoutInflater inflater	= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = (LinearLayout)inflater.inflate(R.layout.view_intro, null);

		monitoringHandler.sendEmptyMessageDelayed(CommonConst.PLAY_INTRO, 2000);
	}

//////////////////////////////////////////////////
// COMMON
//////////////////////////////////////////////////
	private void __________________COMMON(){}

    public void LOG(String msg)
    {
        Log.e("Pororo_Intro", msg);
    }

    public LinearLayout getLayout()
    {
    	return mLayout;
    }

    public LinearLayout.LayoutParams getParam()
    {
    	return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
