// Reservations: Rewind on a song reserves it, Fast-forward lists them by pages of four, start and cancel.
package kr.co.zaltanex.poyonrb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
	static final int[] FOCUS = { R.id.layout_reserve_list_focus_1, R.id.layout_reserve_list_focus_2, R.id.layout_reserve_list_focus_3, R.id.layout_reserve_list_focus_4 };
	static final int[] TITLE = { R.id.text_reserve_list_title_1, R.id.text_reserve_list_title_2, R.id.text_reserve_list_title_3, R.id.text_reserve_list_title_4 };

	Remote r;

	// Rewind on the focused song, the play popup's choice (keys before Enter), then the notice closed.
	void reserve(String choice) {
		r.press("MEDIA_REWIND");
		r.keys(choice);
		r.press("DPAD_CENTER");
		r.shows("[popup] 예약되었습니다.\n");
		r.press("DPAD_CENTER");
	}

	// Presses the keys, then checks the list's count, page and focused row.
	void list(String keys, String count, String page, String focused) {
		r.keys(keys);
		r.shows("[popup] " + count + "곡 예약 중\n", "[popup] " + page + "\n");
		String f = null;
		for (int k = 0; k < 4; k++) if (r.main().findViewById(FOCUS[k]).isShown()) f = r.text(TITLE[k]);
		assertEquals(focused, f);
	}

	@Test
	public void rewindReservesAndFastForwardListsStartsAndCancels() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_RIGHT MEDIA_FAST_FORWARD");
			r.shows("[popup] 예약된 곡이 없습니다.\n");
			r.keys("DPAD_CENTER DPAD_UP DPAD_DOWN");
			reserve("");
			r.press("DPAD_RIGHT");
			reserve("DPAD_RIGHT");		// the original, not the guide-vocal version
			list("MEDIA_FAST_FORWARD", "2", "1 \n[popup] /1", "엄마 아빠 사랑해요");
			r.shows("[popup] 0033\n[popup] 엄마 아빠 사랑해요\n[popup] 0032\n[popup] 온 가족 노래 잔치\n");
			r.press("DPAD_CENTER");
			r.shows("[popup] 시작\n[popup] 취소\n");
			r.keys("DPAD_RIGHT DPAD_CENTER");		// cancel
			list("", "1", "1 \n[popup] /1", "온 가족 노래 잔치");
			assertFalse(r.screen().contains("[popup] 엄마 아빠 사랑해요"));
			r.gateway.freeSongs.put(App.STB_ID, 1);
			r.keys("DPAD_CENTER DPAD_CENTER");		// start
			assertTrue(r.sent("specId=7&"));
			assertTrue(r.front() instanceof PlayActivity);
			assertEquals("http://media.example/vod/0032.ts", App.PlayVODURL);
			assertTrue(App.reserveList.isEmpty());
		} finally {
			r.stop();
		}
	}

	@Test
	public void reservationListPagesByFourAndWraps() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_RIGHT DPAD_UP DPAD_DOWN");
			for (String k : new String[] { "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_LEFT", "" }) {
				reserve("");
				if (!k.isEmpty()) r.press(k);
			}
			// 0033 0032 0031 0028 | 0029
			list("MEDIA_FAST_FORWARD", "5", "1 \n[popup] /2", "엄마 아빠 사랑해요");
			r.shows("[popup] Clap Clap Dance\n");
			list("DPAD_UP", "5", "1 \n[popup] /2", "엄마 아빠 사랑해요");
			list("DPAD_DOWN DPAD_DOWN DPAD_DOWN DPAD_DOWN", "5", "1 \n[popup] /2", "Clap Clap Dance");
			list("DPAD_RIGHT", "5", "2 \n[popup] /2", "Jump Jump Song");	// onto the one-song page: its row
			assertFalse(r.screen().contains("[popup] Clap Clap Dance"));
			list("DPAD_DOWN", "5", "2 \n[popup] /2", "Jump Jump Song");
			list("DPAD_RIGHT", "5", "1 \n[popup] /2", "엄마 아빠 사랑해요");	// last page: page 1
			list("DPAD_DOWN DPAD_DOWN DPAD_LEFT", "5", "2 \n[popup] /2", "Jump Jump Song");	// page 1: last page
			list("DPAD_LEFT", "5", "1 \n[popup] /2", "엄마 아빠 사랑해요");
			list("DPAD_LEFT DPAD_CENTER DPAD_RIGHT DPAD_CENTER", "4", "1 \n[popup] /1", "엄마 아빠 사랑해요");	// cancel on page 2
			list("DPAD_DOWN DPAD_DOWN DPAD_DOWN DPAD_RIGHT", "4", "1 \n[popup] /1", "Clap Clap Dance");	// one page: no paging
			r.keys("BACK");
			assertFalse(r.screen().contains("예약 중"));
		} finally {
			r.stop();
		}
	}

	// Media next/previous redraw the focus on the new page's first song: Rewind reserves that one (song list and score list).
	@Test
	public void rewindAfterMediaPagingReservesTheSongShownFocused() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_RIGHT DPAD_UP DPAD_DOWN MEDIA_NEXT");
			reserve("");
			assertTrue(r.sent("specId=104&comm=BTV&said=" + App.STB_ID + "&pro=0027"));
			list("MEDIA_FAST_FORWARD", "1", "1 \n[popup] /1", "Happy Star Song");
			for (int i = 1; i <= 5; i++) r.sang("000" + i, "90");	// five scores of this box: the score list's page 2 holds 0001
			r.keys("BACK BACK DPAD_LEFT DPAD_LEFT DPAD_UP DPAD_RIGHT DPAD_DOWN MEDIA_NEXT");
			reserve("");
			list("MEDIA_FAST_FORWARD", "2", "1 \n[popup] /1", "Happy Star Song");
			r.shows("[popup] 0001\n[popup] 숲속 친구들\n");
		} finally {
			r.stop();
		}
	}
}
