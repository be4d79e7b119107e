// The remote control: the host's part of a run under Robolectric (server stand-ins, media info, the
// system's activity switching, System.exit), keys pressed the way the system sends them, and the
// visible texts of the screen. Used by Start and the tests.
package kr.co.zaltanex.poyonrb;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.gateway.GatewayServer;
import stub.vass.VassServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Remote {
	// thrown by System.exit while a Remote runs: the app has ended
	static class Exit extends SecurityException {}

	public final GatewayServer gateway;
	public final VassServer vass;
	ActivityController<MainActivity> mainCtl;
	ActivityController<PlayActivity> playCtl;
	IntentForResult playRequest;
	boolean exited;
	final Thread owner = Thread.currentThread();
	final SecurityManager oldSecurity = System.getSecurityManager();
	final PrintStream oldErr = System.err;
	final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	public Remote() throws Exception { this(new VassServer()); }

	// Starts the stand-ins (vass may be a test's subclass) and sets up the host; launch() starts the app.
	public Remote(VassServer vass) throws Exception {
		resetApp();
		this.gateway = GatewayServer.start();
		this.vass = vass.start();
		// every data source plays: songs and the raw button sounds last 60 s
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Robolectric reports each colour-literal background of a layout as "Invalid ID 0x00000000."
		System.setErr(new PrintStream(oldErr, true) {
			public PrintStream printf(String f, Object... a) { return f.startsWith("Invalid ID") ? this : super.printf(f, a); }
		});
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkPermission(Permission p, Object context) {}
			public void checkExit(int status) {
				if (Thread.currentThread() == owner) throw new Exit();
			}
		});
	}

	// Builds MainActivity, waits out the intro image and lets the home load.
	public Remote launch() {
		RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi"); // a 1920x1080 TV
		new Instrumentation().setInTouchMode(false); // driven by a remote, not a touch screen
		run(() -> mainCtl = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true));
		run(() -> { settle(); waitWhile(15000, () -> field(main(), "introImage") != null || field(main(), "loading") != null); });
		return this;
	}

	public void stop() {
		joinThreads();
		System.setSecurityManager(oldSecurity);
		System.setErr(oldErr);
		gateway.stop();
		vass.stop();
	}

	public MainActivity main() { return mainCtl.get(); }

	public Activity front() { return playCtl != null ? playCtl.get() : main(); }

	public boolean exited() { return exited; }

	// A KeyEvent name without KEYCODE_ (DPAD_UP, BACK, 0, STAR, ...) or a key code (174): down and up.
	public void press(String key) {
		int code;
		try {
			code = KeyEvent.class.getField("KEYCODE_" + key).getInt(null);
		} catch (ReflectiveOperationException e) {
			code = Integer.parseInt(key);
		}
		final int c = code;
		run(() -> {
			long t = SystemClock.uptimeMillis();
			KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, c, 0);
			View decor = front().getWindow().getDecorView();
			decor.dispatchKeyEvent(down);
			looper.idle();
			if (!exited) decor.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
			afterKey();
		});
	}

	// Puts text into the focused field and sends the keyboard's Enter (the editor action the code listens for).
	public void type(String text) {
		run(() -> {
			View v = front().getWindow().getDecorView().findFocus(); // (Robolectric shadows getCurrentFocus)
			EditText e = v instanceof EditText ? (EditText) v : null;
			if (e == null) for (TextView t : texts(front().getWindow().getDecorView(), new ArrayList<TextView>(), true))
				if (t instanceof EditText) e = (EditText) t;
			if (e == null) throw new IllegalStateException("no text field on screen");
			e.setText(text);
			e.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
			afterKey();
		});
	}

	// Lets ms of time pass in small steps, the stand-ins answering in between.
	public void idle(long ms) {
		run(() -> { for (long t = 0; t < ms && !exited; t += 100) step(Math.min(100, ms - t)); });
	}

	// The visible texts of the front activity, top to bottom then left to right; popups after the screen, marked.
	public String screen() {
		StringBuilder b = new StringBuilder();
		if (exited) return "(the app has exited)\n";
		Activity a = front();
		List<View> popups = new ArrayList<View>();
		for (Field f : a.getClass().getDeclaredFields())
			if (f.getType().getName().startsWith("kr.co.zaltanex.poyonrb.popup.")) {
				Object p = field(a, f.getName());
				View root = p == null ? null : (View) call(p, "getLayout");
				if (root != null) popups.add(root);
			}
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		List<TextView> screen = new ArrayList<TextView>();
		List<List<TextView>> blocks = new ArrayList<List<TextView>>();
		for (int i = 0; i < content.getChildCount(); i++) {
			View o = content.getChildAt(i);
			if (popups.contains(o)) blocks.add(texts(o, new ArrayList<TextView>(), false));
			else texts(o, screen, false);
		}
		blocks.add(0, screen);
		for (List<TextView> l : blocks) {
			l.sort((x, y) -> { int[] p = pos(x), q = pos(y); return p[1] != q[1] ? p[1] - q[1] : p[0] - q[0]; });
			for (TextView t : l) b.append(l == screen ? "" : "[popup] ").append(t.getText().toString().replace('\n', ' ')).append('\n');
		}
		return b.toString();
	}

	// For the tests: presses the space-separated keys; asserts the screen shows each text.
	public void keys(String keys) { for (String k : keys.split(" ")) if (!k.isEmpty()) press(k); }

	public void shows(String... texts) {
		String s = screen();
		for (String t : texts) assertTrue(s, s.contains(t));
	}

	// the requests in a stand-in's list that hold part; whether the gateway got one; the gateway's last
	public static List<String> sent(List<String> requests, String part) {
		List<String> l = new ArrayList<String>();
		synchronized (requests) { for (String q : requests) if (q.contains(part)) l.add(q); }
		return l;
	}

	public boolean sent(String part) { return !sent(gateway.requests, part).isEmpty(); }

	public String last() { return gateway.requests.get(gateway.requests.size() - 1); }

	// a view's text, and the resource its background came from
	public String text(int id) { return ((TextView) front().findViewById(id)).getText().toString(); }

	public int bg(int id) { return shadowOf(front().findViewById(id).getBackground()).getCreatedFromResId(); }

	// Scores as singing leaves them (song number, score, ...): play logs (specId=103) of this box to the gateway stand-in.
	public void sang(String... proScore) throws Exception {
		for (int i = 0; i < proScore.length; i += 2)
			new URL("http://gateway.example:9552/ProcessPORORONRBGateway.tjn?specId=103&said=" + App.STB_ID
					+ "&pro=" + proScore[i] + "&score=" + proScore[i + 1]).openStream().close();
	}

	static int[] pos(View v) { int[] p = new int[2]; v.getLocationInWindow(p); return p; }

	// shown TextViews (EditText included) with text, or all of them, in tree order
	static List<TextView> texts(View v, List<TextView> out, boolean all) {
		if (!v.isShown()) return out;
		if (v instanceof TextView && (all || ((TextView) v).getText().length() > 0)) out.add((TextView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, all);
		return out;
	}

	// After a key: replies run, then time passes while the loading or intro image keeps keys away.
	void afterKey() {
		step(100);
		waitWhile(12000, () -> playCtl == null && (field(main(), "loading") != null || field(main(), "introImage") != null));
	}

	void waitWhile(long limit, java.util.function.BooleanSupplier busy) {
		for (long t = 0; t < limit && !exited && busy.getAsBoolean(); t += 100) step(100);
	}

	void step(long ms) {
		looper.idleFor(Duration.ofMillis(ms));
		settle();
	}

	// Waits (real time) for the app's network threads and runs the main looper until both are quiet.
	void settle() {
		for (int i = 0; i < 200 && !exited; i++) {
			boolean busy = joinThreads() | !looper.isIdle();
			looper.idle();
			if (!(busy | switchActivities())) return;
		}
	}

	static boolean joinThreads() {
		boolean busy = false;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith("kr.co.zaltanex.poyonrb.")) {
				busy = true;
				try { t.join(15000); } catch (InterruptedException e) { throw new RuntimeException(e); }
			}
		return busy;
	}

	// The system's part: starts PlayActivity when MainActivity asks, hands its result back when it ends.
	boolean switchActivities() {
		if (playCtl == null) {
			IntentForResult r = shadowOf(main()).getNextStartedActivityForResult();
			if (r == null) return false;
			playRequest = r;
			mainCtl.windowFocusChanged(false).pause();
			playCtl = Robolectric.buildActivity(PlayActivity.class, r.intent).setup().windowFocusChanged(true);
			mainCtl.stop();
			return true;
		}
		PlayActivity p = playCtl.get();
		if (!p.isFinishing()) return false;
		ActivityController<PlayActivity> c = playCtl;
		playCtl = null;
		c.windowFocusChanged(false).pause();
		mainCtl.restart();
		shadowOf(main()).receiveResult(playRequest.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		mainCtl.resume().windowFocusChanged(true);
		c.stop().destroy();
		return true;
	}

	// Runs a step of the driver; System.exit from the app ends the run instead of the JVM.
	void run(Runnable r) {
		if (exited) return;
		try {
			r.run();
		} catch (RuntimeException | Error e) {
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof Exit) { exited = true; return; }
			throw e;
		}
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	static Object call(Object o, String name) {
		try { return o.getClass().getMethod(name).invoke(o); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
	}

	// App keeps its state in statics, which outlive a test in Robolectric's shared sandbox: a fresh
	// copy of the class runs its initialisers and its values are copied over.
	static void resetApp() throws Exception {
		ClassLoader parent = App.class.getClassLoader();
		byte[] b;
		try (InputStream in = parent.getResourceAsStream("kr/co/zaltanex/poyonrb/App.class")) { b = in.readAllBytes(); }
		Class<?> fresh = new ClassLoader(parent) {
			Class<?> load() { return defineClass(App.class.getName(), b, 0, b.length); }
		}.load();
		for (Field f : fresh.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				App.class.getDeclaredField(f.getName()).set(null, f.get(null));
	}
}
