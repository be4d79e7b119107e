// Stand-in for the TVStorm platform's TVContextManager: serves the one TVSystem
package com.tvstorm.tv;

import android.content.Context;
import com.tvstorm.tv.framework.TVSystem;

public final class TVContextManager {
	static TVContextManager instance;
	final TVSystem tvSystem = new TVSystem();

	public static synchronized TVContextManager getInstance(Context context) {
		if (instance == null) instance = new TVContextManager();
		return instance;
	}

	public ITVService getService(String name) { return "TVSystem".equals(name) ? tvSystem : null; }
}
