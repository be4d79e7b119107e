/*
 * Plays short raw sound resources one at a time on a single MediaPlayer. Each play stops and
 * releases the previous player before creating a new one, and stop does the same release. While
 * App.NoBtnSound is set, both calls return at once and leave any current player untouched.
 */
package kr.co.zaltanex.poyonrb.util;

import android.media.MediaPlayer;
import android.util.Log;

import kr.co.zaltanex.poyonrb.App;

public class RawSound
{
//////////////////////////////////////////////////
// DATA
//////////////////////////////////////////////////
	MediaPlayer mMpRaw		= null;

//////////////////////////////////////////////////
// METHOD
//////////////////////////////////////////////////
	public void playRawSound(int rawResource)
	{
		LOG("playRawSound()");

		if(App.NoBtnSound)
			return;

		if(mMpRaw != null)
		{
			if(mMpRaw.isPlaying())
				mMpRaw.stop();

			mMpRaw.release();
			mMpRaw = null;
		}

		mMpRaw = MediaPlayer.create(App.AppContext, rawResource);
		mMpRaw.start();
	}

	public void stopRawSound()
	{
		LOG("stopRawSound()");

		if(App.NoBtnSound)
			return;

		if(mMpRaw != null)
		{
			if(mMpRaw.isPlaying())
				mMpRaw.stop();

			mMpRaw.release();
			mMpRaw = null;
		}
	}

//////////////////////////////////////////////////
// FINALIZE
//////////////////////////////////////////////////
    public void LOG(String msg)
    {
        Log.e("Pororo_RawSound", msg);
    }
}
