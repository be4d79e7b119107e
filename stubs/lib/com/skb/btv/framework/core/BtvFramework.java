// Stand-in for the B tv framework's BtvFramework: serves the four managers the app asks for
package com.skb.btv.framework.core;

import android.content.Context;
import com.skb.btv.framework.avcontrol.AVControlManager;
import com.skb.btv.framework.network.NetworkManager;
import com.skb.btv.framework.property.PropertyManager;
import com.skb.btv.framework.system.SystemManager;

public final class BtvFramework {
	public interface ManagerReadyStatusListener {
		void onManagerReady(Object targetManager, int readyState);
	}

	static BtvFramework instance;
	final AVControlManager avControl = new AVControlManager();
	final SystemManager system = new SystemManager();
	final NetworkManager network = new NetworkManager();
	final PropertyManager property = new PropertyManager();

	public static synchronized BtvFramework getInstance(Context context) {
		if (instance == null) instance = new BtvFramework();
		return instance;
	}

	public Object getBtvService(String name) {
		if ("AVCONTROL_Service".equals(name)) return avControl;
		if ("SYSTEM_Service".equals(name)) return system;
		if ("NETWORK_Service".equals(name)) return network;
		if ("PROPERTY_Service".equals(name)) return property;
		return null;
	}
}
