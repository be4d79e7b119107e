// Stand-in for the TVStorm platform's TVSystem: connection, mic settings and the box's identity
package com.tvstorm.tv.framework;

import com.tvstorm.tv.ITVService;
import stub.box.Box;

public class TVSystem implements ITVService {
	public static abstract class ConnectionListener {
		public abstract void onTVServiceConnected();
		public abstract void onTVServiceDisconnected();
	}

	public static final class Settings {
		boolean micOn;
		public void setMicVolume(int v) {}
		public void setMicEchoLevel(int v) {}
		public void setMicOnOff(boolean on) { micOn = on; }
		public boolean getMicOnOff() { return micOn; }
	}

	public static final class SystemInfo {
		public void setMousePointerVisible(boolean v) {}
		public String getProperty(String key) { return "STBID".equals(key) ? Box.id() : ""; }
		public String getModelName() { return Box.model(); }
	}

	public static final class Ethernet {
		public String getMacAddress() { return Box.mac(); }
	}

	final Settings settings = new Settings();
	final SystemInfo system = new SystemInfo();
	final Ethernet ethernet = new Ethernet();
	ConnectionListener listener;

	public void connect(ConnectionListener l) { listener = l; l.onTVServiceConnected(); }

	public void disconnect() {
		ConnectionListener l = listener;
		listener = null;
		if (l != null) l.onTVServiceDisconnected();
	}

	public Settings getSettings() { return settings; }
	public SystemInfo getSystem() { return system; }
	public Ethernet getEthernet() { return ethernet; }
}
