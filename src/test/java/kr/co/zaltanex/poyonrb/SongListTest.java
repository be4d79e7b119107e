// Song lists: New/Hot and the category menus, their paging and focus.
package kr.co.zaltanex.poyonrb;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
	static final String[] NEW1 = { "엄마 아빠 사랑해요", "온 가족 노래 잔치", "Happy Dance Party", "신나는 댄스 동요", "Jump Jump Song", "Clap Clap Dance" };
	static final int[] THUMB = { R.id.layout_list_item_thumb_1, R.id.layout_list_item_thumb_2, R.id.layout_list_item_thumb_3,
			R.id.layout_list_item_thumb_4, R.id.layout_list_item_thumb_5, R.id.layout_list_item_thumb_6 };
	static final int[] OVER = { R.id.text_list_item_1_over, R.id.text_list_item_2_over, R.id.text_list_item_3_over,
			R.id.text_list_item_4_over, R.id.text_list_item_5_over, R.id.text_list_item_6_over };

	Remote r;

	// Presses the keys, then checks the page shown and the focused song (null: the list has no focus).
	void page(String keys, String page, String focused) {
		r.keys(keys);
		r.shows("\n" + page + "\n");
		if (focused != null) assertEquals(focused, focused());
	}

	// the title of the slot drawn focused
	String focused() {
		String f = null;
		for (int id : OVER) {
			TextView t = (TextView) r.main().findViewById(id);
			if (t.isShown()) f = f == null ? t.getText().toString() : f + "|" + t.getText();
		}
		return f;
	}

	@Test
	public void newHotListsSixSongsAPageAndTheHotTabInItsOrder() throws Exception {
		r = new Remote();
		try {
			r.launch();
			page("DPAD_RIGHT", "1\n/6", null);
			String s = r.screen();
			for (String t : NEW1) assertTrue(s, s.contains(t + "\n"));
			for (int id : THUMB) assertNotNull(((BitmapDrawable) ((ImageView) r.main().findViewById(id)).getDrawable()).getBitmap());
			assertTrue(r.sent("specId=101&") && r.sent("&listType=NEW&pageNo=1"));
			page("DPAD_UP DPAD_DOWN", "1\n/6", NEW1[0]);
			page("DPAD_RIGHT DPAD_RIGHT DPAD_RIGHT", "2\n/6", "Happy Star Song");
			r.shows("Hello Friends\n");
			page("DPAD_LEFT", "1\n/6", NEW1[2]);
			page("MEDIA_NEXT", "2\n/6", "Happy Star Song");
			page("MEDIA_PREVIOUS", "1\n/6", NEW1[0]);
			page("DPAD_UP DPAD_RIGHT", "1\n/6", null);
			s = r.screen();
			assertTrue(r.sent("&listType=HOT&pageNo=1"));
			for (String t : new String[] { "숲속 친구들", "꼬마 버스 출발!", "친구야 놀자", "공룡이 쿵쿵", "펭귄 체조", "신나는 댄스 동요" })
				assertTrue(s, s.contains(t + "\n"));
			assertFalse(s, s.contains(NEW1[0]));
		} finally {
			r.stop();
		}
	}

	@Test
	public void categoryMenusOpenTheirSongsUnderTheSubMenuTitle() throws Exception {
		// key along the sub-menu, the item's title, a song of it, its categories, the menu's own title
		String[][] menus = {
			{ "", "뽀로로", "펭귄 체조", "category_0=0&category_1=0", "캐릭터 노래방" },
			{ "DPAD_RIGHT", "율동 동요", "빙글빙글 율동", "category_0=1&category_1=1", "유치원·교과서" },
			{ "", "뽀로로 타요 영어동요", "Little Bus Song", "category_0=2&category_1=0", "English" },
			{ "DPAD_RIGHT", "온 가족 함께 부르기", "엄마 아빠 사랑해요", "category_0=3&category_1=1", "스페셜" } };
		r = new Remote();
		try {
			r.launch();
			r.press("DPAD_RIGHT");
			for (String[] m : menus) {
				r.press("DPAD_RIGHT");
				r.press("DPAD_UP");
				if (!m[0].isEmpty()) r.press(m[0]);
				String s = r.screen();
				assertTrue(s, s.contains(m[1] + "\n") && !s.contains(m[2]));
				TextView title = (TextView) r.main().findViewById(R.id.text_top_common_title);
				assertEquals(m[4], title.getText().toString());
				r.press("DPAD_CENTER");
				s = r.screen();
				assertTrue(s, s.contains(m[2] + "\n") && s.contains("1\n/"));
				assertEquals(m[1], title.getText().toString());
				assertTrue(r.sent("specId=101&" + m[3]) && r.sent("&listType=CG&pageNo=1"));
				r.press("BACK");
				s = r.screen();
				assertTrue(s, s.contains(m[1] + "\n") && !s.contains(m[2]));
				assertEquals(m[4], title.getText().toString());
				r.press("BACK");
				assertFalse(App.MenuSelected);
			}
		} finally {
			r.stop();
		}
	}

	@Test
	public void songListPagesWrapAndFocusMovesToTheMatchingEdge() throws Exception {
		r = new Remote();
		try {
			r.launch();
			// New/Hot: 33 songs, page 6 holds three
			page("DPAD_RIGHT DPAD_UP DPAD_DOWN", "1\n/6", NEW1[0]);
			page("DPAD_LEFT", "6\n/6", "숲속 친구들");		// left edge of page 1: last page, right edge
			page("DPAD_RIGHT", "1\n/6", NEW1[0]);			// right edge of the last page: page 1, left edge
			page("DPAD_DOWN DPAD_RIGHT DPAD_RIGHT", "1\n/6", NEW1[5]);
			page("DPAD_RIGHT", "2\n/6", "ABC Chant");		// bottom row keeps its row
			page("DPAD_LEFT", "1\n/6", NEW1[5]);
			page("DPAD_UP", "1\n/6", NEW1[2]);
			page("MEDIA_PREVIOUS", "6\n/6", "꼬마 펭귄의 하루");	// media keys wrap too and focus the first
			page("MEDIA_NEXT", "1\n/6", NEW1[0]);
			page("MEDIA_PREVIOUS", "6\n/6", "꼬마 펭귄의 하루");
			// down with no song below leaves the list for the menu
			r.press("DPAD_DOWN");
			assertFalse(App.MenuSelected);
			// character 뽀로로: seven songs, page 2 holds one
			page("DPAD_RIGHT DPAD_UP DPAD_CENTER", "1\n/2", "펭귄 체조");
			page("DPAD_LEFT", "2\n/2", "숲속 친구들");
			page("DPAD_RIGHT", "1\n/2", "펭귄 체조");		// right from the last song of a short page: page 1, left edge
			page("DPAD_UP DPAD_DOWN", "1\n/2", "얼음 나라 여행");	// up stays in the list here
		} finally {
			r.stop();
		}
	}
}
