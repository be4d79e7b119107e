// Stand-in for the B tv framework's AVControlManager: the audio mixer's mic switch
package com.skb.btv.framework.avcontrol;

import com.skb.btv.framework.core.BtvFramework;

public final class AVControlManager {
	public static final class AudioMixer {
		boolean mic;
		public void enableMic(boolean on) { mic = on; }
		public boolean isMicEnabled() { return mic; }
	}

	final AudioMixer mixer = new AudioMixer();

	public void setManagerReadyListener(BtvFramework.ManagerReadyStatusListener l) { l.onManagerReady(this, 1); }
	public AudioMixer getAVControlServiceAudioMixer() { return mixer; }
}
