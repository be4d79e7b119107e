/*
 * Shows short or long toast messages through one shared Toast that is reused across calls.
 * Activity overloads move onto the UI thread and pass the activity's base context on. Resource-id
 * overloads look the string up first. Every path ends in the Context/String/boolean/int overload,
 * which sets the text, duration and optional centering on the shared toast. A failed show discards
 * the toast and retries once with a fresh one.
 */
package kr.co.zaltanex.poyonrb.util;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class QToast
{
//////////////////////////////////////////////////
// CONSTANT
//////////////////////////////////////////////////
	public static final int LENGTH_SHORT 			= Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG 			= Toast.LENGTH_LONG;

//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	static private Toast toastMain		= null;
	/**
	 * Set while the single retry in the last show overload runs, so a second failure does not
	 * recurse again.
	 */
	static private Boolean toastRetry	= false;

//////////////////////////////////////////////////
// STATIC_METHOD
//////////////////////////////////////////////////
	static public void show(Activity activity, int resid)
	{
		show(activity, resid, false, LENGTH_SHORT);
	}

	static public void show(final Activity activity, final String string)
	{
		show(activity, string, false, LENGTH_SHORT);
	}

	static public void show(Activity activity, int resid, int time)
	{
		show(activity, resid, false, time);
	}

	static public void show(Activity activity, int resid, boolean bCenter, int time)
	{
		if(activity == null){
			Log.w("QToast", "activity is null!!");
			return;
		}

        String string = activity.getResources().getString(resid);

        show(activity, string, bCenter, time);
	}

	static public void show(final Activity activity, final String string, int time)
	{
		show(activity, string, false, time);
	}

	static public void show(final Activity activity, final String string, final boolean bCenter, final int time)
	{
		if(activity == null){
			Log.w("QToast", "activity is null!!");
			return;
		}

		// Toast work is posted to the activity's UI thread, so these overloads can be called from
		// any thread; the toast appears once that thread runs the posted task.
		activity.runOnUiThread(
		    new Runnable(){
				@Override
				public void run()
				{
					show(activity.getBaseContext(), string, bCenter, time);
				}
		    }
		);
	}

	static public void show(Context context, int resid)
	{
		show(context, resid, false, LENGTH_SHORT);
	}

	static public void show(Context context, int resid, int time)
	{
		show(context, resid, false, time);
	}

	static public void show(Context context, int resid, boolean bCenter, int time)
	{
		if(context == null){
			Log.w("QToast", "activity is null!!");
			return;
		}

        // Resolves the resource id with the context's current resources before delegating to the
        // String overload.
        String string = context.getResources().getString(resid);

        show(context, string, bCenter, time);
	}

	static public void show(Context context, String string)
	{
		show(context, string, false, LENGTH_SHORT);
	}

	static public void show(Context context, String string, int time)
	{
		show(context, string, false, time);
	}

	static public void show(Context context, String string, boolean bCenter, int time)
	{
		if(context == null){
			Log.w("QToast", "context is null!!");
			return;
		}

		synchronized(toastRetry){
			// Created once with empty text; text and duration are set on every call below, so the
			// creation arguments only matter the first time. A centered toast is made anew for a
			// call that wants the default placement.
			if(toastMain == null || (!bCenter && toastMain.getGravity() == Gravity.CENTER))
				toastMain	= Toast.makeText(context, "", time);

			try{
				toastMain.setText(string);
				toastMain.setDuration(time);

				if(bCenter)
					toastMain.setGravity(Gravity.CENTER, 0, 0);

				toastMain.show();
			} catch(AndroidRuntimeException ee){
				ThrowableExtension.printStackTrace(ee);
				// Dropping the toast forces the retry to build a new one through Toast.makeText
				// instead of reusing the one that failed.
				toastMain	= null;

				if(toastRetry == false){
					toastRetry	= true;
					show(context, string, bCenter, time);
				}

				// Cleared after the retry returns, so a later call gets its own single retry
				// again.
				toastRetry	= false;
			}
		}
	}
}
