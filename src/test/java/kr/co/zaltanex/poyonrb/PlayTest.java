// The paywall, singing, keys while singing, and the score remark rule.
package kr.co.zaltanex.poyonrb;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import stub.vass.VassServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Songs are played from this base, as the song number plus "_AR.ts".
	 */
	static final String VOD = "http://media.example/vod/";
	// PlayScore remarks for 9x and 8x
	static final List<String> PLAY_9 = Arrays.asList("뽀로로 밴드에 들어와도 되겠는데!", "와 대단하다 뽀로로밴드 같이 할래?");
	static final List<String> PLAY_8 = Arrays.asList("와 정말 잘부르는데!", "와 멋진 노래였어 다음곡도 기대할게!");

	/**
	 * The payment server answers paid for every check, so songs play without the paywall.
	 */
	static Remote paid() throws Exception {
		return new Remote(new VassServer() { protected boolean paid() { return true; } });
	}

	// New/Hot, the first song (0033 엄마 아빠 사랑해요) focused
	static void newest(Remote r) {
		// Right to New/Hot, up into its content and down to the first song.
		r.keys("DPAD_RIGHT DPAD_UP DPAD_DOWN");
	}

	// The URL the player got: the VideoView's, or the MediaPlayer's behind the ExoPlayer stand-in
	static String played(Remote r) {
		PlayActivity p = (PlayActivity) r.front();
		// A null player field means the activity plays on its VideoView; otherwise the URL is read
		// from the MediaPlayer held in the player's mp field.
		Object exo = Remote.field(p, "player");
		if (exo == null) return shadowOf((VideoView) p.findViewById(R.id.video_vod)).getVideoURIString();
		return shadowOf((MediaPlayer) Remote.field(exo, "mp")).getSourceUri().toString();
	}

	// Lets the song play to its end (60 s), when the score screen shows
	static void songEnds(Remote r) {
		// Polls once a second for up to 70 s, past the 60 s every song lasts under Remote, and
		// stops as soon as the score text exists.
		for (int t = 0; t < 70 && r.front().findViewById(R.id.text_player_score) == null; t++) r.idle(1000);
	}

	// The score screen shows the remark of the score it sent for song pro; returns that score
	static String scored(Remote r, String pro) {
		String q = null;
		// The last matching request wins, so a song sung twice is checked by its latest score.
		for (String s : r.gateway.requests) if (s.startsWith("specId=103&pro=" + pro + "&")) q = s;
		assertNotNull("score sent", q);
		// Everything up to "&score=" is dropped: a request ending "&pro=0033&score=92" gives "92".
		String score = q.replaceAll(".*&score=", "");
		// Only 80 to 99 are accepted, the two ranges with a remark list.
		assertTrue(score, score.matches("[89]\\d"));
		String remark = r.text(R.id.text_player_score);
		// The remark list is chosen by the first digit: 9 takes PLAY_9, else PLAY_8.
		assertTrue(remark, (score.startsWith("9") ? PLAY_9 : PLAY_8).contains(remark));
		r.shows(remark);
		return score;
	}

	@Test
	public void paywallOpensTheCustomerCentre() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			newest(r);
			r.keys("DPAD_CENTER DPAD_CENTER");
			r.shows("[popup] 보유 중인 이용권이 없습니다. 이용권 구매 메뉴로 이동할까요?\n[popup] 이동\n[popup] 닫기\n");
			// Without a ticket the check request goes out and MainActivity stays in front, no
			// PlayActivity started.
			assertTrue(r.sent("specId=6&"));
			assertSame(r.main(), r.front());
			r.press("DPAD_CENTER");
			r.shows("[popup] 이용권 구매\n[popup] 이용권\n[popup] 쇼핑\n");
			assertFalse(r.screen().contains("보유 중인"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void singsScoresAndFollowsWithTheReservedSong() throws Exception {
		Remote r = paid();
		try {
			r.launch();
			newest(r);
			// MEDIA_REWIND on the second song opens the reserve choice.
			r.keys("DPAD_RIGHT MEDIA_REWIND DPAD_CENTER");	// 0032 온 가족 노래 잔치, reserved
			r.shows("[popup] 예약되었습니다.");
			// Closes the popup, moves back to the first song and starts it.
			r.keys("DPAD_CENTER DPAD_LEFT DPAD_CENTER DPAD_CENTER");
			assertTrue(r.front() instanceof PlayActivity);
			assertEquals(VOD + "0033_AR.ts", played(r));
			// After 1.5 s the title, the elapsed time and the 60 s length are drawn.
			r.idle(1500);
			r.shows("엄마 아빠 사랑해요", "00:01", "01:00");
			songEnds(r);
			String score = scored(r, "0033");
			// 3.5 s after the score the first song is still in the player.
			r.idle(3500);
			assertEquals(VOD + "0033_AR.ts", played(r));
			r.idle(1600);	// the reserved song follows 5 s after the score
			assertEquals(VOD + "0032_AR.ts", played(r));
			r.shows("온 가족 노래 잔치");
			// Starting the reserved song removes it from the reserve list.
			assertTrue(App.reserveList.isEmpty());
			r.press("BACK");
			r.shows("[popup] 노래를 그만 부르고 메뉴 화면으로 돌아갈까요?");
			r.press("DPAD_CENTER");
			assertSame(r.main(), r.front());
			// Confirming the quit popup returns to MainActivity without ending the app.
			assertFalse(r.exited());
			// My page, score tab
			r.keys("BACK DPAD_LEFT DPAD_LEFT DPAD_UP DPAD_RIGHT");
			r.shows("엄마 아빠 사랑해요");
			// The score sent after singing is the one listed first on My page.
			assertEquals(score, r.text(R.id.text_score_list_score_1));
		} finally {
			r.stop();
		}
	}

	@Test
	public void singsOnTheVideoViewOfUhdModels() throws Exception {
		// Set before the Remote launches so the app reads this model; cleared in finally so later
		// tests get the default.
		System.setProperty("stb.model", "BKO-UH200");
		Remote r = paid();
		try {
			r.launch();
			newest(r);
			r.keys("DPAD_CENTER DPAD_CENTER");
			PlayActivity p = (PlayActivity) r.front();
			assertNull(Remote.field(p, "player"));
			assertEquals(VOD + "0033_AR.ts", played(r));
			r.shows("엄마 아빠 사랑해요");
			// Calling the completion listener ends the song at once instead of waiting for its
			// length.
			shadowOf((VideoView) p.findViewById(R.id.video_vod)).getOnCompletionListener().onCompletion(null);
			r.idle(100);
			scored(r, "0033");
		} finally {
			System.clearProperty("stb.model");
			r.stop();
		}
	}

	@Test
	public void whileSingingDigitsReserveAndAFreeSongEndsAtThePaywall() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			// The gateway grants this box one free song, so the first song plays without a ticket.
			r.gateway.freeSongs.put(App.STB_ID, 1);
			newest(r);
			r.keys("DPAD_CENTER DPAD_CENTER");
			assertTrue(r.front() instanceof PlayActivity);	// a free song, no ticket
			// Starting the free song uses it up, leaving 0.
			assertEquals(Integer.valueOf(0), r.gateway.freeSongs.get(App.STB_ID));
			// A digit key while singing looks up song 0005 for reserving.
			r.press("5");
			r.shows("친구야 놀자");
			r.press("DPAD_CENTER");
			r.shows("[popup] 0005번 예약 완료");
			r.keys("DPAD_CENTER MEDIA_FAST_FORWARD");
			// MEDIA_FAST_FORWARD shows the reserve list with its count and title.
			r.shows("[popup] 1곡 예약 중", "[popup] 친구야 놀자");
			r.keys("DPAD_CENTER DPAD_CENTER");	// start
			r.shows("[popup] 보유 중인 이용권이 없습니다. 이용권 구매 메뉴로 이동할까요?\n[popup] 이동\n");
			// The paywall appears over the song that is playing, which keeps its URL.
			assertEquals(VOD + "0033_AR.ts", played(r));
			r.keys("DPAD_RIGHT DPAD_CENTER");	// 닫기: the free song plays on
			songEnds(r);
			r.press("DPAD_RIGHT");	// the reserved song from the score screen asks again and stays reserved
			r.shows("[popup] 보유 중인 이용권이 없습니다. 이용권 구매 메뉴로 이동할까요?\n");
			// Refusing at the paywall keeps the reserved song in the list.
			assertEquals(1, App.reserveList.size());
			r.press("DPAD_CENTER");	// 이동
			assertSame(r.main(), r.front());
			assertFalse(r.exited());
			r.shows("[popup] 이용권 구매\n");
		} finally {
			r.stop();
		}
	}

	@Test
	public void aSongThatCannotPlayShowsTheFailure() throws Exception {
		Remote r = paid();
		try {
			// Registered before launch so the player fails with an IOException when given this
			// song's URL.
			ShadowMediaPlayer.addException(DataSource.toDataSource(VOD + "0033_AR.ts"), new IOException("no stream"));
			r.launch();
			newest(r);
			r.keys("DPAD_CENTER DPAD_CENTER");
			assertTrue(r.front() instanceof PlayActivity);
			r.shows("[popup] 네트워크 연결에 실패했습니다. 확인 후 다시 시도해주세요.\n");
		} finally {
			r.stop();
		}
	}

	// My page remark by the score's first digit: 9x, 8x, anything else
	@Test
	public void scoreRemarkFollowsTheFirstDigit() throws Exception {
		Remote r = new Remote();
		try {
			r.launch();
			// Three plays of one song; My page lists the newest first, so row i shows scores[2 -
			// i].
			String[] scores = { "100", "85", "97" };	// listed newest first: 97, 85, 100
			for (String sc : scores) r.sang("0001", sc);
			r.keys("DPAD_LEFT DPAD_UP DPAD_RIGHT");
			int[] score = { R.id.text_score_list_score_1, R.id.text_score_list_score_2, R.id.text_score_list_score_3 };
			int[] word = { R.id.text_score_list_word_1, R.id.text_score_list_word_2, R.id.text_score_list_word_3 };
			// Remarks in row order: 97 takes the 9x pair, 85 the 8x pair and 100 the pair for any
			// other first digit.
			List<List<String>> remarks = Arrays.asList(Arrays.asList("가수 실력인걸!", "와~ 대단해!"),
					Arrays.asList("멋진 노래였어!", "참 잘 불렀어!"), Arrays.asList("백점 노래솜씨!", "우리친구 최고!"));
			for (int i = 0; i < 3; i++) {
				assertEquals(scores[2 - i], r.text(score[i]));
				String w = r.text(word[i]);
				assertTrue(w, remarks.get(i).contains(w));
			}
		} finally {
			r.stop();
		}
	}
}
