// Search: recommended keywords, typed keywords (leading zeros stripped) and the number search popup.
package kr.co.zaltanex.poyonrb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * The not-found line exactly as the popup prints it; because it already begins with "[",
	 * number() appends it unchanged instead of wrapping it again.
	 */
	static final String NONE = "[popup] 찾는 노래가 없습니다.\n";

	/**
	 * Each test builds its own Remote and stops it in finally, so no screen or gateway state
	 * carries from one test to the next.
	 */
	Remote r;

	// what the number search popup shows: its four digits, then the title or the not-found text
	static String number(String digits, String title) {
		// Worked example: number("0044", NONE) gives "[popup] 0\n[popup] 0\n[popup] 4\n[popup]
		// 4\n" and then NONE as it stands, while the title "펭귄 체조" is wrapped as "[popup] 펭귄
		// 체조\n".
		StringBuilder b = new StringBuilder();
		for (char c : digits.toCharArray()) b.append("[popup] ").append(c).append('\n');
		return b.append(title.startsWith("[") ? title : "[popup] " + title + "\n").toString();
	}

	@Test
	public void recommendedKeywordsComeFromTheServerAndEnterListsWhatOneFinds() throws Exception {
		r = new Remote();
		try {
			r.launch();
			// The recommended keywords are requested at launch, before any key is pressed.
			assertTrue(r.sent("specId=203&"));
			r.keys("DPAD_LEFT DPAD_LEFT");
			r.shows("추천 검색어\n친구\n버스\n기차\n병아리\n공룡\n무지개\n댄스\nSong\n");
			r.keys("DPAD_UP DPAD_DOWN DPAD_RIGHT DPAD_CENTER");
			// r.last() is the assertion message, so a failure prints the request actually sent;
			// the keyword travels percent-encoded.
			assertTrue(r.last(), r.last().contains("specId=202&") && r.last().endsWith("&pageNo=1&div=0&keyword=%EB%B2%84%EC%8A%A4"));
			r.shows("버스\n", "빵빵 버스 노래\n", "꼬마 버스 출발!\n", "1\n/1\n");
			assertFalse(r.screen().contains("무지개"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void typedSearchFindsSongsAsksForAWordAndShowsTheServersNoMatch() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_LEFT DPAD_LEFT DPAD_UP");
			r.type("기차");
			assertTrue(r.last(), r.last().endsWith("&keyword=%EA%B8%B0%EC%B0%A8"));
			r.shows("칙칙폭폭 기차 친구\n", "기차 타고 소풍 가요\n");
			// Counting requests before and after the empty entry shows that the empty word only
			// raises the popup and sends nothing.
			int sent = r.gateway.requests.size();
			r.press("DPAD_UP");
			r.type("");
			r.shows("[popup] 검색어를 입력해주세요.\n");
			assertEquals(sent, r.gateway.requests.size());
			// Enter closes the popup and Up returns to the input field for the next word.
			r.keys("DPAD_CENTER DPAD_UP");
			r.type("우주선");
			r.shows("[popup] 검색 결과가 없습니다.\n");
		} finally {
			r.stop();
		}
	}

	@Test
	public void typedSearchStripsUpToFiveLeadingZeros() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_LEFT DPAD_LEFT DPAD_UP");
			r.type("007");
			// "007" loses its two leading zeros and is sent as "7".
			assertTrue(r.last(), r.last().endsWith("&keyword=7"));
			r.shows("펭귄 체조\n");
			r.press("DPAD_UP");
			r.type("0000001");		// six zeros: five go
			assertTrue(r.last(), r.last().endsWith("&keyword=01"));
			r.shows("숲속 친구들\n");
			r.press("DPAD_UP");
			r.type("000");			// nothing left: sent as typed
			assertTrue(r.last(), r.last().endsWith("&keyword=000"));
			r.shows("[popup] 검색 결과가 없습니다.\n");
		} finally {
			r.stop();
		}
	}

	@Test
	public void numberSearchShowsTheSongOfTheNumberAndEnterGoesOnToPlay() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.keys("DPAD_RIGHT 4");
			r.shows(number("0004", "얼음 나라 여행"));
			// Each digit triggers a specId=201 lookup whose pro parameter carries the four digits
			// shown.
			assertTrue(r.last(), r.last().startsWith("specId=201&") && r.last().endsWith("&pro=0004"));
			r.press("4");
			r.shows(number("0044", NONE));
			// After BACK the next digit starts over from zeros, so 7 gives 0007 rather than
			// extending 0044.
			r.keys("BACK 7");
			r.shows(number("0007", "펭귄 체조"));
			r.press("DPAD_CENTER");
			// no ticket here: the free-song check answers none and the purchase prompt follows
			assertTrue(r.sent("specId=6&"));
			assertEquals("http://media.example/vod/0007_AR.ts", App.PlayVODURL);
			r.shows("[popup] 보유 중인 이용권이 없습니다. 이용권 구매 메뉴로 이동할까요?\n");
			assertFalse(r.screen().contains("펭귄 체조"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void numberSearchKeepsTheLastFourDigits() throws Exception {
		r = new Remote();
		try {
			r.launch();
			r.press("DPAD_RIGHT");
			// The digits scroll in from the right and only the last four are kept: 1 gives 0001,
			// then 0012, 0123, 1234 and 2345; 0 gives 3450, 0 gives 4500, 1 gives 5001, and 3
			// gives 0013.
			String[] shown = { "0001", "0012", "0123", "1234", "2345", "3450", "4500", "5001", "0013" };
			String[] title = { "숲속 친구들", "병아리 삐약삐약", NONE, NONE, NONE, NONE, NONE, NONE, "노란 병아리 댄스" };
			String digits = "123450013";
			for (int i = 0; i < digits.length(); i++) {
				r.press(digits.substring(i, i + 1));
				assertTrue(r.last(), r.last().endsWith("&pro=" + shown[i]));
				r.shows(number(shown[i], title[i]));
			}
		} finally {
			r.stop();
		}
	}
}
