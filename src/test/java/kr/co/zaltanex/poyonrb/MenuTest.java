// Tests of the menu bar and the home banners and of the menu focus wrap.
package kr.co.zaltanex.poyonrb;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test launches a fresh Remote and checks the menu state through App's statics and the
 * colours and drawables of views.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The order matches App.MainMenuPosition: index 0 is home, 7 is My page.
	 */
	static final int[] MENU_TEXT = {R.id.text_main_menu_home, R.id.text_main_menu_newhot, R.id.text_main_menu_charactor,
			R.id.text_main_menu_textbook, R.id.text_main_menu_english, R.id.text_main_menu_special, R.id.text_main_menu_search, R.id.text_main_menu_my};

	// names of the menus drawn in the focus colour
	static String focused(Remote r) {
		// Concatenates the name of every menu drawn in the focus colour, so one focused menu gives
		// exactly its name and none gives "".
		String s = "";
		for (int id : MENU_TEXT) {
			TextView t = (TextView) r.main().findViewById(id);
			if (t.getCurrentTextColor() == Color.parseColor("#ffe851")) s += t.getText();
		}
		return s;
	}

	// the raw sound playing, by name without its number ("" when none)
	static String voice(Remote r) {
		// App.raw keeps its player in a private field, read by reflection.
		MediaPlayer mp = (MediaPlayer) Remote.field(App.raw, "mMpRaw");
		if (mp == null || !mp.isPlaying()) return "";
		// Digits are stripped from the resource name, so an entry named char2 would give "char".
		return r.main().getResources().getResourceEntryName(shadowOf(mp).getSourceResId()).replaceAll("\\d", "");
	}

	static Drawable background(Remote r) { return r.main().findViewById(R.id.layout_main_bg).getBackground(); }

	// Right onto the next menu: its position, focus, content, background colour and voice.
	static void right(Remote r, int position, String name, String content, String colour, String voice) {
		r.press("DPAD_RIGHT");
		// Each right moves the position by one; the focus colour, content text, background colour
		// and voice must all follow it.
		assertEquals(position, App.MainMenuPosition);
		assertEquals(name, focused(r));
		r.shows(content);
		assertEquals(Color.parseColor(colour), ((ColorDrawable) background(r)).getColor());
		assertEquals(voice, voice(r));
	}

	@Test
	public void rightGoesOverTheEightMenus() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			right(r, 1, "신곡/Hot", "최신\n인기\n엄마 아빠 사랑해요\n", "#FFF6B9", "newhot");
			right(r, 2, "캐릭터", "캐릭터 노래방\n", "#8DD1F4", "char");
			right(r, 3, "유치원·교과서", "누리과정동요\n율동 동요\n교과서 동요\n", "#D1E880", "book");
			right(r, 4, "English", "챈트\n인기 영어 동요\n", "#7DE3BE", "eng");
			right(r, 5, "스페셜", "댄스 동요\n온 가족 함께 부르기\n", "#FFC6CC", "special");
			right(r, 6, "검색", "추천 검색어\n친구\n", "#064278", "search");
			// The search menu's player is kept to show that the MY menu starts no new one.
			MediaPlayer searchVoice = (MediaPlayer) Remote.field(App.raw, "mMpRaw");
			right(r, 7, "MY", "찜한 노래\n내 점수\n", "#F3CF57", "search");	// no voice of its own
			assertSame(searchVoice, Remote.field(App.raw, "mMpRaw"));
			// Right from the last menu wraps to the home, which has a drawable background instead
			// of a colour and no voice.
			r.press("DPAD_RIGHT");
			assertEquals(0, App.MainMenuPosition);
			assertEquals("홈", focused(r));
			assertTrue(r.main().main.getLayout().isShown());
			assertEquals(R.drawable.main_bg, r.bg(R.id.layout_main_bg));
			assertEquals("", voice(r));
		} finally {
			r.stop();
		}
	}

	// Rule: left from the first menu wraps to the last and right from the last to the first.
	@Test
	public void menuFocusWraps() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			// The three arrays run in parallel: each key and the position and focused name it must
			// give.
			String[] keys = {"DPAD_LEFT", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_RIGHT"}, names = {"MY", "검색", "MY", "홈"};
			int[] positions = {7, 6, 7, 0};
			for (int i = 0; i < keys.length; i++) {
				r.press(keys[i]);
				assertEquals(positions[i], App.MainMenuPosition);
				assertEquals(names[i], focused(r));
			}
			assertNotNull(r.main().main);
		} finally {
			r.stop();
		}
	}

	// the banner shown on the home and its page label
	static void banner(Remote r, int index, String page) {
		ImageView image = (ImageView) r.main().main.getLayout().findViewById(R.id.image_main_event);
		// The shown bitmap must be the same object as the entry of main.banner at that index.
		assertSame(((List<?>) Remote.field(r.main().main, "banner")).get(index), ((BitmapDrawable) image.getDrawable()).getBitmap());
		// The page label is the first visible text, ahead of the menu's 홈.
		assertTrue(r.screen(), r.screen().startsWith(page + "\n홈\n"));
	}

	@Test
	public void homeBannersTurnAndOpenTheirEvent() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			// Up moves focus from the menu bar into the home banners.
			r.press("DPAD_UP");
			assertTrue(App.MenuSelected);
			banner(r, 0, "1/3");
			// Left from the first of three banners wraps to the last.
			r.press("DPAD_LEFT");
			banner(r, 2, "3/3");
			r.press("DPAD_RIGHT");
			banner(r, 0, "1/3");
			r.press("DPAD_RIGHT");
			banner(r, 1, "2/3");
			// Turning banners leaves the menu position on the home.
			assertEquals(0, App.MainMenuPosition);

			r.press("DPAD_CENTER");
			assertTrue(r.main().event.getLayout().isShown());
			Object loader = Remote.field(r.main().event, "imageLoader");
			// The event's image loader is given the detail image of the second banner, the one
			// focused.
			assertEquals("http://gateway.example:9552/img/banner2_detail.png", Remote.field(loader, "mURL"));
			ImageView detail = (ImageView) r.main().event.getLayout().findViewById(R.id.image_event_full);
			assertNotNull(((BitmapDrawable) detail.getDrawable()).getBitmap());

			r.press("BACK");
			// BACK closes the event and clears the activity's event field, and the banner focus is
			// kept.
			assertNull(r.main().event);
			banner(r, 1, "2/3");

			r.press("DPAD_DOWN");
			assertFalse(App.MenuSelected);
			assertEquals("홈", focused(r));
			// Down returns focus to the menu bar and the page label is hidden.
			assertFalse(r.screen().contains("2/3"));
			assertTrue(r.main().main.getLayout().isShown());
		} finally {
			r.stop();
		}
	}
}
