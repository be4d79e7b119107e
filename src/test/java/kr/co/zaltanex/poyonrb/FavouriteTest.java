// The play popup and favourites, and My page: favourites, the score tab and its pages, the centre button.
package kr.co.zaltanex.poyonrb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
	static final int[][] SLOT = {	// score list: title, score, remark, date, focused title
		{ R.id.text_score_list_item_1_title, R.id.text_score_list_score_1, R.id.text_score_list_word_1, R.id.text_score_list_date_1, R.id.text_score_list_item_1_over },
		{ R.id.text_score_list_item_2_title, R.id.text_score_list_score_2, R.id.text_score_list_word_2, R.id.text_score_list_date_2, R.id.text_score_list_item_2_over },
		{ R.id.text_score_list_item_3_title, R.id.text_score_list_score_3, R.id.text_score_list_word_3, R.id.text_score_list_date_3, R.id.text_score_list_item_3_over },
		{ R.id.text_score_list_item_4_title, R.id.text_score_list_score_4, R.id.text_score_list_word_4, R.id.text_score_list_date_4, R.id.text_score_list_item_4_over } };

	Remote r;

	// Presses the keys, then checks the score page shown and the song drawn focused.
	void scorePage(String keys, String page, String focused) {
		r.keys(keys);
		r.shows("\n" + page + "\n");
		String f = null;
		for (int[] s : SLOT) if (r.main().findViewById(s[4]).isShown()) f = f == null ? r.text(s[4]) : f + "|" + r.text(s[4]);
		assertEquals(focused, f);
	}

	@Test
	public void playPopupTogglesTheFavouriteAndTheBookmarkKeyAddsOneForMyPage() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_RIGHT DPAD_UP DPAD_DOWN DPAD_CENTER");
			r.shows("[popup] 찜하기\n");
			assertTrue(r.sent("specId=104&") && r.sent("&pro=0033"));
			assertEquals(R.drawable.popup_btn_sing_bg_on, r.bg(R.id.layout_popup_play_with_bg));
			r.keys("DPAD_DOWN DPAD_CENTER");
			r.shows("[popup] 찜해제\n");
			r.press("DPAD_CENTER");
			r.shows("[popup] 찜하기\n");
			// a song without the guide-vocal version (0031): that choice is off and left/right keep it off
			r.keys("BACK DPAD_RIGHT DPAD_RIGHT DPAD_CENTER");
			assertEquals(R.drawable.popup_btn_sing_bg_inactive, r.bg(R.id.layout_popup_play_with_bg));
			r.press("DPAD_LEFT");
			assertEquals(R.drawable.popup_btn_sing_bg_inactive, r.bg(R.id.layout_popup_play_with_bg));
			assertEquals(R.drawable.popup_btn_sing_bg_on, r.bg(R.id.layout_popup_play_alone_bg));
			r.keys("BACK 174");
			r.shows("[popup] 찜하기 성공 ※마이페이지 > 찜한 노래에서 확인!\n");
			assertTrue(r.last().startsWith("specId=102&pro=0031&"));
			r.keys("DPAD_CENTER BACK DPAD_LEFT DPAD_LEFT");
			assertTrue(r.sent("specId=2&"));
			r.shows("찜한 노래\n", "Happy Dance Party\n", "1\n/1\n");
			assertFalse(r.screen().contains("엄마 아빠 사랑해요"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void myPageShowsTheGuideTheScoresAndOpensTheCustomerCentre() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.press("DPAD_LEFT");
			r.shows("찜한 노래가 없어요.\n");
			r.sang("0003", "85", "0002", "95", "0001", "100");
			r.keys("DPAD_UP DPAD_RIGHT");
			assertTrue(r.sent("specId=3&comm=BTV&rowCnt=4&"));
			String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
			String[][] want = { { "숲속 친구들", "100", "백점 노래솜씨!", "우리친구 최고!" }, { "눈썰매 타는 날", "95", "가수 실력인걸!", "와~ 대단해!" },
					{ "꼬마 펭귄의 하루", "85", "멋진 노래였어!", "참 잘 불렀어!" } };
			for (int i = 0; i < 3; i++) {
				assertEquals(want[i][0], r.text(SLOT[i][0]));
				assertEquals(want[i][1], r.text(SLOT[i][1]));
				assertTrue(r.text(SLOT[i][2]), Arrays.asList(want[i][2], want[i][3]).contains(r.text(SLOT[i][2])));
				assertEquals(today, r.text(SLOT[i][3]));
			}
			assertFalse(r.main().findViewById(R.id.layout_score_list_item_4).isShown());
			r.shows("1\n/1\n");
			r.keys("DPAD_RIGHT DPAD_CENTER");
			r.shows("[popup] 이용권 구매\n", "[popup] 공지사항·이벤트\n", "[popup] 쿠폰\n");
		} finally {
			r.stop();
		}
	}

	@Test
	public void mediaKeysLeaveTheEmptyListsOfMyPageAsTheyAre() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_LEFT MEDIA_NEXT");
			r.shows("찜한 노래가 없어요.\n");
			r.keys("DPAD_UP DPAD_RIGHT DPAD_DOWN MEDIA_PREVIOUS");
			r.shows("아직 부른 노래가 없어요.\n");
		} finally {
			r.stop();
		}
	}

	@Test
	public void scoreListPagesByFourAndWraps() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.press("DPAD_LEFT");
			r.sang("0001", "80", "0002", "81", "0003", "82", "0004", "83", "0005", "84");	// newest first: 0005 .. 0001
			r.keys("DPAD_UP DPAD_RIGHT");
			r.shows("\n1\n/2\n");
			scorePage("DPAD_DOWN", "1\n/2", "친구야 놀자");
			scorePage("DPAD_RIGHT", "1\n/2", "얼음 나라 여행");
			scorePage("DPAD_RIGHT", "2\n/2", "숲속 친구들");		// right edge: next page, left edge
			scorePage("DPAD_RIGHT", "1\n/2", "친구야 놀자");		// the last song of a short page: page 1, left edge
			scorePage("DPAD_LEFT", "2\n/2", "숲속 친구들");		// left edge of page 1: the last page
			scorePage("DPAD_LEFT", "1\n/2", "얼음 나라 여행");
			scorePage("DPAD_DOWN", "1\n/2", "눈썰매 타는 날");
			scorePage("DPAD_RIGHT", "2\n/2", "숲속 친구들");		// bottom row onto a one-song page: its only song
			scorePage("MEDIA_NEXT", "1\n/2", "친구야 놀자");		// media keys wrap and focus the first
			scorePage("MEDIA_PREVIOUS", "2\n/2", "숲속 친구들");
			// down with no song below leaves the list for the menu
			r.press("DPAD_DOWN");
			assertFalse(App.MenuSelected);
		} finally {
			r.stop();
		}
	}
}
