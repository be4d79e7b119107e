// Tests of the start (B tv start, mic, exit, lost connection) and of the box identity rules (braces stripped
// from the ID, leading zeros from the MAC's octets).
package kr.co.zaltanex.poyonrb;

import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.skb.btv.framework.avcontrol.AVControlManager;
import com.skb.btv.framework.core.BtvFramework;
import com.tvstorm.tv.TVContextManager;
import com.tvstorm.tv.framework.TVSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static kr.co.zaltanex.poyonrb.Remote.sent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test builds and stops its own Remote, and the identity test puts back the system
 * properties it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	// the stand-in box's identity ({12345678-...}, 00:1a:0b:2c:03:4d) as the app sends it
	static final String ID = "12345678-ABCD-0000-1111-222233334444", MAC = "0:1a:b:2c:3:4d";
	/**
	 * The two %s take the box ID and then the MAC, in the shortened forms the app sends to vass.
	 */
	static final String TICKET = "m=checkPurchasePpmProduct&stb_id=%s&id_product=6484007&mac_address=%s";
	/**
	 * The ticket check that the gateway receives at start; counting it twice shows that it is sent
	 * again after time passes.
	 */
	static final String CHECK = "specId=4&comm=BTV&rowCnt=6&said=" + ID + "&pageNo=1";
	/**
	 * The home screen with no popup; comparing the whole screen means any stray popup fails the
	 * test.
	 */
	static final String MENU = "홈\n신곡/Hot\n캐릭터\n유치원·교과서\nEnglish\n스페셜\n검색\nMY\n";

	static Context ctx() { return RuntimeEnvironment.getApplication(); }

	@Test
	public void startShowsIntroThenHomeAndChecksTicket() throws Exception {
		Remote r = new Remote();
		try {
			// Remote.launch() split in two, to see the intro image first
			RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi");
			new Instrumentation().setInTouchMode(false);
			r.mainCtl = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
			MainActivity m = r.main();
			// Directly after setup only the intro is on screen and the main screen has not been
			// built yet.
			assertTrue(m.introImage.getLayout().isShown());
			assertNull(m.main);
			// Settles the app and then waits up to 15000 ms until both the intro and the loading
			// screen have gone.
			r.run(() -> { r.settle(); r.waitWhile(15000, () -> m.introImage != null || m.loading != null); });

			assertNull(m.introImage);
			assertEquals(MENU, r.screen());
			assertTrue(m.main.getLayout().isShown());
			// Remote.field reads private fields: the main screen's player, and then the
			// MediaPlayer held inside the stub player.
			SimpleExoPlayer p = (SimpleExoPlayer) Remote.field(m.main, "player");
			MediaPlayer mp = (MediaPlayer) Remote.field(p, "mp");
			assertEquals(DataSource.toDataSource("http://media.example/main_promotion.ts"), shadowOf(mp).getDataSource());
			assertTrue(mp.isPlaying());

			assertEquals(ID, App.STB_ID);
			assertEquals(MAC, App.STB_MAC);
			assertEquals(1, sent(r.vass.requests, String.format(TICKET, ID, MAC)).size());
			assertEquals(1, sent(r.gateway.requests, "specId=815&comm=BTV&said=" + ID).size());

			assertEquals(1, sent(r.gateway.requests, CHECK).size());
			// Ten seconds idle are enough for the app to send the ticket check a second time.
			r.idle(10000);
			assertEquals(2, sent(r.gateway.requests, CHECK).size());
			assertEquals(MENU, r.screen());

			r.press("DPAD_UP");
			// Up adds the "1/3" line above the menu.
			assertEquals("1/3\n" + MENU, r.screen());
		} finally {
			r.stop();
		}
	}

	@Test
	public void startOnBtvBoxTakesIdentityFromManagers() throws Exception {
		// Installing a package with this name sends the app down the B tv path; the mic is
		// switched off first so the assertion can only pass if the app turns it on.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.skb.btv.framework";
		shadowOf(ctx().getPackageManager()).installPackage(pi);
		AVControlManager.AudioMixer mixer = ((AVControlManager) BtvFramework.getInstance(ctx()).getBtvService("AVCONTROL_Service")).getAVControlServiceAudioMixer();
		mixer.enableMic(false);
		Remote r = new Remote();
		try {
			r.launch();
			assertNotNull(r.main().mAVControlManager);
			assertEquals(ID, App.STB_ID);
			assertEquals(MAC, App.STB_MAC);
			assertTrue(mixer.isMicEnabled());
			// An empty filter matches every vass request, so the ticket check is the only one.
			assertEquals(1, sent(r.vass.requests, "").size());
			assertEquals(1, sent(r.vass.requests, String.format(TICKET, ID, MAC)).size());
			assertEquals(MENU, r.screen());
		} finally {
			r.stop();
		}
	}

	@Test
	public void micFollowsPlatformAndLifecycle() throws Exception {
		TVSystem tv = (TVSystem) TVContextManager.getInstance(ctx()).getService("TVSystem");
		// The mic starts off, so seeing it on after launch shows that the app switched it on.
		tv.getSettings().setMicOnOff(false);
		Remote r = new Remote();
		try {
			r.launch();
			assertTrue(tv.getSettings().getMicOnOff());
			// Pausing turns the mic off and resuming turns it back on.
			r.mainCtl.pause();
			assertFalse(tv.getSettings().getMicOnOff());
			r.mainCtl.resume();
			assertTrue(tv.getSettings().getMicOnOff());
			// the platform drops and connects again
			TVSystem.ConnectionListener l = (TVSystem.ConnectionListener) Remote.field(tv, "listener");
			tv.disconnect();
			assertFalse(tv.getSettings().getMicOnOff());
			tv.connect(l);
			assertTrue(tv.getSettings().getMicOnOff());
			// HOME exits the app, and the mic is off again after the exit.
			r.press("HOME");
			assertTrue(r.exited());
			assertFalse(tv.getSettings().getMicOnOff());
		} finally {
			r.stop();
		}
	}

	@Test
	public void backAsksToExitAndExitLogsVisit() throws Exception {
		Remote r = new Remote();
		try {
			// Taken before launch so it bounds the logged duration from above.
			long t0 = System.currentTimeMillis();
			r.launch();
			r.press("BACK");
			assertEquals(MENU + "[popup] 뽀요 노래방을 종료할까요?\n[popup] 종료\n[popup] 계속\n", r.screen());
			// Right moves to the continue button and Enter closes the popup.
			r.keys("DPAD_RIGHT DPAD_CENTER");
			assertEquals(MENU, r.screen());
			r.idle(20000);
			r.keys("BACK DPAD_CENTER");
			assertTrue(r.exited());
			// Joins the threads started by the exit before the recorded requests are read.
			Remote.joinThreads();
			List<String> visit = sent(r.gateway.requests, "specId=902&comm=BTV&said=" + ID + "&duration=");
			assertEquals(1, visit.size());
			// whole seconds (real time) since the start
			long d = Long.parseLong(visit.get(0).replaceAll(".*=", ""));
			// Worked example: if 3.7 s of real time passed, the bound is 3700 / 1000 = 3, so d
			// must be between 0 and 3.
			assertTrue(d >= 0 && d <= (System.currentTimeMillis() - t0) / 1000);
		} finally {
			r.stop();
		}
	}

	@Test
	public void lostGatewayShowsNetworkErrorAndOkExits() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			// With the gateway gone, 11 s idle runs past the 10 s recheck, and that failed request
			// raises the network error popup.
			r.gateway.stop();
			r.idle(11000);
			assertEquals(MENU + "[popup] 네트워크 연결에 실패했습니다. 확인 후 다시 시도해주세요.\n[popup] 확인\n", r.screen());
			r.press("DPAD_CENTER");
			assertTrue(r.exited());
		} finally {
			r.stop();
		}
	}

	// Rule: the ID loses its braces; the MAC loses the leading zero of each octet (one zero stays of "00").
	@Test
	public void shortensIdAndMac() throws Exception {
		String id0 = System.getProperty("stb.id"), mac0 = System.getProperty("stb.mac");
		try {
			// Worked example: "0A:0B:1C:00:2D:03" becomes "A:B:1C:0:2D:3", where 0A gives A, 00
			// keeps one 0 and 03 gives 3.
			identity("{AB12-CD34}", "0A:0B:1C:00:2D:03", "AB12-CD34", "A:B:1C:0:2D:3");
			// An ID without braces stays as it is, and an octet such as 1A has no leading zero to
			// drop.
			identity("AB12-CD34", "1A:0B:2C:00:3D:4E", "AB12-CD34", "1A:B:2C:0:3D:4E");
		} finally {
			restore("stb.id", id0);
			restore("stb.mac", mac0);
		}
	}

	/**
	 * The properties are set before launch so that the start picks them up as the box identity.
	 */
	static void identity(String id, String mac, String shortId, String shortMac) throws Exception {
		System.setProperty("stb.id", id);
		System.setProperty("stb.mac", mac);
		Remote r = new Remote();
		try {
			r.launch();
			assertEquals(shortId, App.STB_ID);
			assertEquals(shortMac, App.STB_MAC);
			assertEquals(1, sent(r.vass.requests, String.format(TICKET, shortId, shortMac)).size());
		} finally {
			r.stop();
		}
	}

	static void restore(String key, String value) {
		// System.setProperty throws on a null value, so a property that was absent is cleared
		// instead.
		if (value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}
}
