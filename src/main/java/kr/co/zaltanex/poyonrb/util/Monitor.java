package kr.co.zaltanex.poyonrb.util;

import android.os.Handler;

import kr.co.zaltanex.poyonrb.constant.CommonConst;

public class Monitor implements CommonConst
{
//////////////////////////////////////////////////
// CONSTANT
//////////////////////////////////////////////////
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
	 * Shows the loading indicator and queues SHOW_NETWORK_ERROR after loadingShowTime (10000 ms),
	 * so a load that never reaches hideMainLoading ends in the network error popup. setMainHandler
	 * must run first, since mMainHandler starts null.
	 */
	public void showMainLoading()
	{
		// A hide still pending from an earlier hideMainLoading would hide this loading.
		mMainHandler.removeMessages(HIDE_LOADING);
		mMainHandler.sendEmptyMessage(SHOW_LOADING);
		mMainHandler.sendEmptyMessageDelayed(SHOW_NETWORK_ERROR, loadingShowTime);		// 10 sec
	}

	public void hideMainLoading()
	{
		// Cancels the pending 10 s timeout so it cannot fire after this hide; the hide itself is
		// sent 1000 ms later.
		mMainHandler.removeMessages(SHOW_NETWORK_ERROR);

		mMainHandler.sendEmptyMessageDelayed(HIDE_LOADING, 1000);
	}
}
