// The customer centre: ticket purchase, notices, coupons, shop.
// The coupon and password digit rules (CenterPopup.inputCoupon, TicketPasswordPopup.inputPassword)
// have no caller in the app, so no test reaches them.
package kr.co.zaltanex.poyonrb;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.vass.VassServer;

import static org.junit.Assert.*;

/**
 * Each test builds its own Remote and stops it in finally, so the security manager, error stream
 * and servers that Remote sets up are undone even when an assertion fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	// My page (menu 7), the score tab, right to the centre button, Enter
	static void centre(Remote r) {
		r.launch();
		// Left from the home wraps to the last menu, up reaches the tab row and two rights land on
		// the centre button.
		r.keys("DPAD_LEFT DPAD_UP DPAD_RIGHT DPAD_RIGHT DPAD_CENTER");
		// The centre popup lists its menus in screen order; Remote.screen marks every popup text
		// with the prefix.
		r.shows("[popup] 이용권 구매\n[popup] 이용권\n[popup] 쇼핑\n[popup] 공지사항·이벤트\n[popup] 쿠폰\n");
	}

	// The host draws no frames: after the smooth scroll's time, the frame that applies it
	static void frame(Remote r, ScrollView sv) {
		r.idle(500);
		// computeScroll moves the view to the scroller's position for the time that passed, so
		// getScrollY reads the finished scroll right after.
		sv.computeScroll();
	}

	@Test
	public void ticketPurchase() throws Exception {
		// The anonymous server subclass reads this flag on each request, so setting it later
		// changes the answer for the third password only.
		final AtomicBoolean paid = new AtomicBoolean();	// the check answers unpaid, the purchase as set
		Remote r = new Remote(new VassServer() { protected boolean paid() { return paid.get(); } });
		// The password comes from a system property, or "0000" when none is set.
		String pw = System.getProperty("vass.password", "0000");
		try {
			centre(r);
			// The first pass tries a wrong and then the right password and gets a failed purchase;
			// the second pass only reopens the password popup, which the typing after the loop
			// fills.
			for (int i = 0; i < 2; i++) {
				r.keys("DPAD_RIGHT DPAD_CENTER");	// the ticket menu's content (stays there the second time)
				r.shows("[popup] 이용약관\n");
				r.press("DPAD_CENTER");
				r.shows("[popup] 뽀요 월정액\n[popup] 구매 비밀번호를 입력해주세요.\n");
				if (i == 0) {
					// One extra digit makes the typed text differ from the password, so the check
					// answers with the wrong-password popup.
					r.type(pw + "1");
					r.press("DPAD_CENTER");
					r.shows("[popup] 비밀번호를 올바르게 입력해주세요.\n");
					r.press("DPAD_CENTER");
					r.type(pw);
					r.press("DPAD_CENTER");
					r.shows("[popup] 이용권 구매에 실패했습니다.\n");
					assertFalse(App.HaveTicket);
					r.press("DPAD_CENTER");
				}
			}
			paid.set(true);
			r.type(pw);
			r.press("DPAD_CENTER");
			r.shows("[popup] 상품 유형 : 뽀요 월정액 이용 금액 : 4,900원 /월 이용 기간 : ~ 해지시까지\n");
			assertTrue(App.HaveTicket);
			// Both servers' request logs are joined so a failed assertion prints every request.
			String q = String.join("\n", r.gateway.requests) + "\n" + String.join("\n", r.vass.requests);
			// The password check must carry the typed password, a purchase must be made and the
			// product request must carry this box's id.
			assertTrue(q, q.contains("m=checkPurchasePw&purchase_passwd=" + pw + "&") && q.contains("m=purchasePpxProduct&")
					&& q.contains("specId=901&comm=BTV&said=" + App.STB_ID + "&pcode=6484007"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void notices() throws Exception {
		Remote r = new Remote();
		try {
			centre(r);
			r.keys("DPAD_DOWN DPAD_DOWN");
			r.shows("[popup] 추석 맞이 노래 잔치 이벤트\n[popup] 18-09-10\n", "[popup] 9월 신곡 안내\n[popup] 18-09-01\n", "[popup] 1\n[popup] /2\n");
			// The icon of each notice is checked by the drawable resource its background was
			// created from.
			assertEquals(R.drawable.center_notice_icon_event, r.bg(R.id.view_center_notice_list_1_type));
			assertEquals(R.drawable.center_notice_icon_notice, r.bg(R.id.view_center_notice_list_2_type));
			r.keys("DPAD_RIGHT DPAD_CENTER");
			r.shows("[popup] 추석 연휴 동안 노래를 부르고 점수를 남겨주세요. 높은 점수를 받은 친구에게 선물을 드립니다.");
			// Opening a notice replaces the list, so the other notice's title is gone.
			assertFalse(r.screen().contains("9월 신곡 안내"));
			ScrollView sv = (ScrollView) r.main().findViewById(R.id.scroll_notice_event_content);
			r.press("DPAD_DOWN");
			frame(r, sv);
			// Down scrolls the detail; up brings it back to the top, scrollY 0.
			assertTrue(sv.getScrollY() > 0);
			r.press("DPAD_UP");
			frame(r, sv);
			assertEquals(0, sv.getScrollY());
			r.press("BACK");
			r.shows("[popup] 9월 신곡 안내\n");
			assertFalse(r.screen().contains("추석 연휴 동안"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void noNoticesShowThePopupAndKeepTheMenu() throws Exception {
		Remote r = new Remote();
		try {
			((List<?>) Remote.field(r.gateway, "notices")).clear();
			centre(r);
			r.keys("DPAD_DOWN DPAD_DOWN");
			r.shows("[popup] 등록된 소식이 없습니다.\n");
			// Enter closes the popup; the rest of the keys must leave the notice menu entry in
			// place with the popup gone.
			r.keys("DPAD_CENTER DPAD_RIGHT DPAD_CENTER DPAD_UP");
			r.shows("[popup] 공지사항·이벤트\n");
			assertFalse(r.screen().contains("등록된 소식이 없습니다."));
		} finally {
			r.stop();
		}
	}

	@Test
	public void coupons() throws Exception {
		Remote r = new Remote();
		try {
			centre(r);
			r.press("DPAD_UP");	// wraps to 쿠폰
			r.shows("[popup] 등록된 쿠폰이 없습니다.\n");
			r.press("DPAD_RIGHT");
			// An empty number is submitted to reach the missing-number popup.
			r.type("");
			r.shows("[popup] 쿠폰 번호를 입력해주세요.\n");
			r.press("DPAD_CENTER");
			// A number the gateway never issued is rejected.
			r.type("999999");
			r.shows("[popup] 유효하지 않은 쿠폰 번호입니다.\n");
			r.press("DPAD_CENTER");
			// Issuing the number with 30 days makes the next entry succeed and shows as "30일 무료".
			r.gateway.issuedCoupons.put("123456", 30);
			r.type("123456");
			r.shows("[popup] 쿠폰이 등록되었습니다. 이용을 원하시면 쿠폰 사용하기를 눌러주세요.\n");
			r.press("DPAD_CENTER");
			r.shows("[popup] 123456\n", "[popup] 30일 무료\n");
			assertFalse(App.HaveCoupon);
			r.keys("DPAD_DOWN DPAD_CENTER");
			r.shows("[popup] 쿠폰 사용 등록이 완료되었습니다.\n");
			assertTrue(App.HaveCoupon);
			// Using the coupon sends its number and its day count to the gateway.
			assertTrue(r.sent("specId=816&comm=BTV&said=" + App.STB_ID + "&couponNo=123456&iDay=30"));
		} finally {
			r.stop();
		}
	}

	@Test
	public void shop() throws Exception {
		Remote r = new Remote();
		try {
			centre(r);
			r.press("DPAD_DOWN");
			ImageView v = (ImageView) r.main().findViewById(R.id.Image_center_shop);
			assertTrue(v.isShown());
			Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
			// Only the low 24 bits, the RGB part, are compared, so the pixel's alpha does not
			// matter.
			assertEquals("shop".hashCode() & 0xffffff, b.getPixel(0, 0) & 0xffffff);	// the stand-in's shop image
		} finally {
			r.stop();
		}
	}
}
