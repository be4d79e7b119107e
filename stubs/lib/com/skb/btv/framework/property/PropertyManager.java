// Stand-in for the B tv framework's PropertyManager: the box's ID under BTV_PROPERTY
package com.skb.btv.framework.property;

import com.skb.btv.framework.core.BtvFramework;
import stub.box.Box;

public final class PropertyManager {
	public static final int BTV_PROPERTY = 0;

	public void setManagerReadyListener(BtvFramework.ManagerReadyStatusListener l) { l.onManagerReady(this, 1); }
	public String get(int type, String key, String def) { return type == BTV_PROPERTY && "STBID".equals(key) ? Box.id() : def; }
}
