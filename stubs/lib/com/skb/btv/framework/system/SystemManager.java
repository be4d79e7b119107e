// Stand-in for the B tv framework's SystemManager: the box's device info
package com.skb.btv.framework.system;

import com.skb.btv.framework.core.BtvFramework;
import stub.box.Box;

public final class SystemManager {
	public static final class DeviceInfo {
		public void setMousePointerVisible(boolean v) {}
		public String getModelName() { return Box.model(); }
	}

	final DeviceInfo info = new DeviceInfo();

	public void setManagerReadyListener(BtvFramework.ManagerReadyStatusListener l) { l.onManagerReady(this, 1); }
	public DeviceInfo getSystemServiceDeviceInfo() { return info; }
}
