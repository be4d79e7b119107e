// Stand-in for the B tv framework's NetworkManager: the box's Ethernet MAC
package com.skb.btv.framework.network;

import com.skb.btv.framework.core.BtvFramework;
import stub.box.Box;

public final class NetworkManager {
	public static final class Ethernet {
		public String getMacAddress() { return Box.mac(); }
	}

	final Ethernet ethernet = new Ethernet();

	public void setManagerReadyListener(BtvFramework.ManagerReadyStatusListener l) { l.onManagerReady(this, 1); }
	public Ethernet getNetworkServiceEthernet() { return ethernet; }
}
