package kr.co.zaltanex.poyonrb.util;

import android.os.Handler;

import kr.co.zaltanex.poyonrb.constant.CommonConst;

public class Monitor implements CommonConst
{
//////////////////////////////////////////////////
// CONTANT
//////////////////////////////////////////////////
	final static int showLodaing 				= 18062101;
	final static int hideLodaing 				= 18062102;
	final static int hideLodaing_timeOut 		= 18062501;
	final static int loadingShowTime			= 10000;

//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	Handler mMainHandler		= null;

//////////////////////////////////////////////////
// CONSTRUCT
//////////////////////////////////////////////////
	public Monitor()
	{}

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
    public void setMainHandler(Handler h)
    {
		mMainHandler		= h;
	}

	/**
	 * Shows the loading indicator and queues hideLodaing_timeOut after loadingShowTime (10000 ms),
	 * so it also ends when hideMainLoading is never called. setMainHandler must run first, since
	 * mMainHandler starts null.
	 */
	public void showMainLoading()
	{
		// A hide still pending from an earlier hideMainLoading would hide this loading.
		mMainHandler.removeMessages(hideLodaing);
		mMainHandler.sendEmptyMessage(showLodaing);
		mMainHandler.sendEmptyMessageDelayed(hideLodaing_timeOut, loadingShowTime);		// 10 sec
	}

	public void hideMainLoading()
	{
		// Cancels the pending 10 s timeout so it cannot fire after this hide; the hide itself is
		// sent 1000 ms later.
		mMainHandler.removeMessages(hideLodaing_timeOut);

		mMainHandler.sendEmptyMessageDelayed(hideLodaing, 1000);
	}
}
