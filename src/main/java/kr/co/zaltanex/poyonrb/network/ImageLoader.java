/*
 * Downloads one image over HTTP on its own thread, decodes it into a Bitmap and files it in App by
 * target code, either on the current SongList entry or as the main background. Callers build it
 * with a Handler, pass the activity with setMainActivity, set URL and target with setURL, then
 * call start. On success the handler gets an empty message whose what is the target code. On any
 * failure the activity shows a network error popup and no message is sent. A 10-second timer is
 * armed for the load and cancelled in every outcome.
 */
package kr.co.zaltanex.poyonrb.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;

public class ImageLoader extends Thread implements NetworkConst {
	
	String mURL;
	public Bitmap mBitMap;
	MainActivity activityMain = null;
	
	Timer mTimerShowMessageNotResponse = null;
	TaskShowMessageNotResponse mTaskShowMessageNotResponse = null;
	Handler mHandler = null;
	/**
	 * Chooses where the decoded image is stored and doubles as the handler message code.
	 */
	int mTarget = 0;
	
	public ImageLoader(Handler handler) {
		mHandler = handler;
	}
	
	public void setMainActivity(MainActivity activity) {
		activityMain = activity;
	}
	
	public void setURL(String url, int target) {
		mURL = url;
		mTarget = target;
	}
	
	/**
	 * Catches anything LoadImageFromWeb throws, including an exception raised inside its catch
	 * blocks when setMainActivity was never called.
	 */
	public void run() {
		try {
			LoadImageFromWeb();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void LoadImageFromWeb() {
		LOG("LoadImageFromWeb() : " + mURL);
		HttpURLConnection urlConnection = null;
		
		// Armed before connecting so the timer runs across both connect and read.
		requestNotResponseMessage();
		try {
				/* Open a connection to that URL. */
    	        URL imageURL = new URL(mURL);
    	        urlConnection = (HttpURLConnection) imageURL.openConnection();
    	        BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream(), 1024);
    	        // BitmapFactory returns null for data it cannot decode; that null is still stored
    	        // and the handler is still notified.
    	        mBitMap = BitmapFactory.decodeStream(bis);
    	        bis.close();
    	        switch(mTarget) {
    	        case REQI_VOD_THUMB:
    	        	// Needs SongList non-null and LoadCount a valid index; otherwise the exception
    	        	// falls to the generic catch and shows the error popup.
    	        	App.SongList.get(App.LoadCount).thumb = mBitMap;
    	        	break;
    	        	
    	        case REQI_BG:
    	        	App.BmMainBG = mBitMap;
    	        	break;
    	        }
	        
    	        LOG("@@@@@@@!!!!!!!!!!!!!!@@@@@@@@");
    	        // Cancelled before messaging so nothing is pending when the handler reacts; the
    	        // second call in the finally block then does nothing.
    	        cancelNotResponseMessage();
    	        mHandler.sendEmptyMessage(mTarget);
    	    } catch (UnsupportedEncodingException e) {
    	    	LOG ("UnsupportedEncodingException");
    	    	e.printStackTrace();
    	    	activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
    	    	return;
    	    } catch (UnknownHostException e) {
    	    	LOG ("UnknownHostException");
    	    	e.printStackTrace();
    	    	activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
    	    	return;
    	    } catch (SocketException e) {
    	    	LOG ("SocketException");
    	    	e.printStackTrace();
    	    	activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
    	    	return;
    	    } catch (SocketTimeoutException e) {
    	    	LOG ("SocketTimeoutException");
    	    	e.printStackTrace();
    	    	activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
    	    	return;
    	    } catch (Exception e) {
    	    	LOG ("Exception");
    	    	e.printStackTrace();
    	    	activityMain.showCommonPopup("네트워크 연결에 실패했습니다.\n확인 후 다시 시도해주세요.", CommonConst.COMMON_ERROR);
    	    	return;
    	    } finally {
    	    	// A failed load ends its timer and connection as a finished one does.
    	    	cancelNotResponseMessage();
    	    	if(urlConnection != null) urlConnection.disconnect();
    	    }
	}
	
	/**
	 * Schedules only when no timer is pending, so repeated calls never stack; the delay of 10000
	 * ms is 10 seconds.
	 */
	private void requestNotResponseMessage() {
		if(mTimerShowMessageNotResponse == null) {
			mTimerShowMessageNotResponse = new Timer();
			mTaskShowMessageNotResponse = new TaskShowMessageNotResponse();
			mTimerShowMessageNotResponse.schedule(mTaskShowMessageNotResponse, 10000);
		}
	}
	
	/**
	 * Cancels the task, then the timer, purging and nulling both so the next request can arm a
	 * fresh one.
	 */
	private void cancelNotResponseMessage() {
		if(mTaskShowMessageNotResponse != null) {
			mTaskShowMessageNotResponse.cancel();
			mTaskShowMessageNotResponse = null;
		}
		if(mTimerShowMessageNotResponse != null) {
			mTimerShowMessageNotResponse.cancel();
			mTimerShowMessageNotResponse.purge();
			mTimerShowMessageNotResponse = null;
		}
	}
	
	public void LOG(String msg) {
    	Log.e("Pororo_ImageLoader", msg);
    }
	
	class TaskShowMessageNotResponse extends TimerTask {
		public void run() {
			
		}
	}
}
