/*
 * Runs a four-section popup (menu indices 0 to 3, with ticket, shop, notice and coupon drawables)
 * that is driven by remote-control keys. remote() and enter() change three pieces of shared state:
 * mPositionMenu, mPositionContents and mFocusOnContents. moveFocus then redraws the popup through
 * removeFocus followed by setFocus, and setFocus on a menu item also starts that section's data
 * load. Network and image work goes through Gateway, Vass and ImageLoader, whose replies arrive at
 * the three Handlers; these read results from App fields and then fill the layout or open
 * MainActivity popups. init must run first, and mEdit is set only after the coupon menu has been
 * focused once.
 */
package kr.co.zaltanex.poyonrb.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.constant.VassConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;
import kr.co.zaltanex.poyonrb.network.Vass;

public class CenterPopup extends LinearLayout implements CommonConst, NetworkConst, VassConst {
	
	Context 			mContext;
	MainActivity		activityMain;
	InputMethodManager 	ipm;
	LinearLayout		mLayoutPopup;
	Gateway 			gw = null;
	/**
	 * Replaced on every requestVass; vassHandler reads mResult from this field, so it sees the
	 * most recently started request.
	 */
	Vass				vass = null;
	/**
	 * Replaced on every loadImage; imageLoadHandler takes the bitmap from this field.
	 */
	ImageLoader			imageLoader = null;
	
	// 콘텐츠 목록 파라미터
	public int				mPositionMenu = 0;
	/**
	 * -1 means no row is selected. On the coupon menu, -1 is the input box and 0..2 is a coupon
	 * slot; on the notice menu, 0..5 is a row.
	 */
	public int				mPositionContents = -1;
	/**
	 * False while the highlight is in the left menu column, true while it is inside the selected
	 * section's content.
	 */
	public boolean			mFocusOnContents = false;
	/**
	 * Holds digits collected by inputCoupon, at most six. The editor action overwrites it with the
	 * EditText text before sending it.
	 */
	String					mCouponNum = "";
	EditText 				mEdit = null;
	/**
	 * Set to true by showIME and to false by hideIME.
	 */
	boolean					mFocusOnInput = false;
	
	// 공지사항 목록 파라미터
	int						mNoticeCurrentPage = 0;
	int						mNoticeTotalPage = 0;
	// 공지사항 상세 현재 스크롤 파라미터 
	int						mNoticeDetailCurrentPage = 0;
	int						mNoticeDetailTotalPage = 0;
	String[]				mNoticeDetail = {};
	
	/**
	 * These four arrays and COLOR_MENU_ITEM_TITLE are parallel and indexed by mPositionMenu
	 * (0..3), so a new menu needs an entry in every one of them.
	 */
	int[] LAYOUT_MENU_ITEM = { 
			R.id.layout_center_menu_1, R.id.layout_center_menu_2,
			R.id.layout_center_menu_3, R.id.layout_center_menu_4 };	
	int[] DRAWABLE_MENU_ITEM_BG = { 
			R.drawable.center_bg_ticket, R.drawable.center_bg_shop, 
			R.drawable.center_bg_notice, R.drawable.center_bg_coupon };
	int[] VIEW_MENU_ITEM_ICON = { 
			R.id.view_center_menu_1_icon, R.id.view_center_menu_2_icon,
			R.id.view_center_menu_3_icon, R.id.view_center_menu_4_icon };
	int[] TEXT_MENU_ITEM_TITLE = { 
			R.id.text_center_menu_1_title, R.id.text_center_menu_2_title,
			R.id.text_center_menu_3_title, R.id.text_center_menu_4_title };
	int[] LAYOUT_CONTENTS = {
			R.id.layout_center_ticket, R.id.layout_center_shop,
			R.id.layout_center_notice, R.id.layout_center_coupon };
	/**
	 * Each menu title's resting colour, restored by removeFocus when the menu loses the highlight.
	 */
	String[] COLOR_MENU_ITEM_TITLE = { 
			"#00567c", "#99343f", "#556a00", "#837200" };
	
	// 이용권 레이아웃
	int[] LAYOUT_TICKET = {};
	
	// 전편듣기 관련 파라미터
	int[] DRAWABLE_TICKET_BG = { 
			R.drawable.center_ticket_btn_everymonth, R.drawable.center_ticket_btn_1year,
			R.drawable.center_ticket_btn_30days };
	int[] DRAWABLE_TICKET_BG_FOCUS = { 
			R.drawable.center_ticket_btn_everymonth_focus, R.drawable.center_ticket_btn_focus,
			R.drawable.center_ticket_btn_focus };
	
	// 공지사항 관련 파라미터
	int[] LAYOUT_NOTICE_ITEM = { 
			R.id.layout_center_notice_list_1, R.id.layout_center_notice_list_2, R.id.layout_center_notice_list_3,
			R.id.layout_center_notice_list_4, R.id.layout_center_notice_list_5, R.id.layout_center_notice_list_6 };
	int[] VIEW_NOTICE_TYPE = { 
			R.id.view_center_notice_list_1_type, R.id.view_center_notice_list_2_type, R.id.view_center_notice_list_3_type,
			R.id.view_center_notice_list_4_type, R.id.view_center_notice_list_5_type, R.id.view_center_notice_list_6_type };
	int[] TEXT_NOTICE_TITLE = { 
			R.id.text_center_notice_list_1_title, R.id.text_center_notice_list_2_title, R.id.text_center_notice_list_3_title,
			R.id.text_center_notice_list_4_title, R.id.text_center_notice_list_5_title, R.id.text_center_notice_list_6_title };
	int[] TEXT_NOTICE_DATE = { 
			R.id.text_center_notice_list_1_date, R.id.text_center_notice_list_2_date, R.id.text_center_notice_list_3_date,
			R.id.text_center_notice_list_4_date, R.id.text_center_notice_list_5_date, R.id.text_center_notice_list_6_date };
	
	// 쿠폰 관련 변수
	int[] LAYOUT_COUPON_BG = {
			R.id.layout_coupon_item_1_bg,
			R.id.layout_coupon_item_2_bg,
			R.id.layout_coupon_item_3_bg };
	int[] TEXT_COUPON_ID = {
			R.id.layout_coupon_item_1_id,
			R.id.layout_coupon_item_2_id,
			R.id.layout_coupon_item_3_id };
	int[] TEXT_COUPON_NAME = {
			R.id.layout_coupon_item_1_name,
			R.id.layout_coupon_item_2_name,
			R.id.layout_coupon_item_3_name };
		
	
	
	@SuppressLint("HandlerLeak")
	final Handler gatewayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case COMP_NOTICE:
				// Zero total pages means there are no notices, so the notice panel stays hidden
				// and a confirm popup is shown instead.
				if(App.TotalNPage == 0){
					activityMain.showCommonPopup("등록된 소식이 없습니다.", COMMON_CONFIRM);
				}
				else {
					setNoticeListData();
					// The panel is made visible only after its rows are filled.
					mLayoutPopup.findViewById(LAYOUT_CONTENTS[mPositionMenu]).setVisibility(View.VISIBLE);
				}
				break;
			case 18062001:
				// This reply is shared by two paths. On menu 0 it chooses a ticket popup. On the
				// coupon menu it goes on to request use of the selected coupon slot.
				if(mPositionMenu == 0) {
					if(App.ReturnTrue)
						activityMain.showTicketAlreadyPopup("COUPON");
					else {
						// On menu 0, content index 2 opens the intro popup with that index; any
						// other index opens the provision popup.
						if(mPositionContents == 2) activityMain.showTicketIntroPopup(mPositionContents);
						else activityMain.showTicketProvisionPopup();
					}
				} 
				else {
					if(App.ReturnTrue)
						activityMain.showTicketAlreadyPopup("COUPON");
					else {
						// 일별 쿠폰 사용 요청
						requestGateway(18062003, "&couponNo=" + App.CouponList.get(mPositionContents).id + "&iDay=" + App.CouponList.get(mPositionContents).name);
					}
				}
				break;
			case 18062002:
				// The typed digits and the EditText are cleared whether registration succeeded or
				// failed.
				mCouponNum = "";
				setCouponText();
				if(App.ReturnTrue) {
					// The list reload starts before the popup appears; its 18062004 reply refills
					// the slots.
					requestGateway(18062004, "");
					activityMain.showCommonPopup("쿠폰이 등록되었습니다.\n이용을 원하시면 쿠폰 사용하기를 눌러주세요.", COMMON_CONFIRM);
					mEdit.setText("", TextView.BufferType.EDITABLE);
				}
				else {
					activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
					mEdit.setText("", TextView.BufferType.EDITABLE);
				}
				break;
			case 18062003:
				if(App.ReturnTrue) {
					requestGateway(18062004, "");
					// Focus returns to the input box. removeFocus, running with mFocusOnContents
					// still true, resets the coupon slots, and the next line then re-highlights
					// the input background.
					mPositionContents = -1;
					removeFocus();
					mLayoutPopup.findViewById(R.id.layout_coupon_input_bg).setBackgroundResource(R.drawable.btn_input_title_basic_focus);	
					activityMain.showCommonPopup("쿠폰 사용 등록이 완료되었습니다.", COMMON_CONFIRM);
					mEdit.setText("", TextView.BufferType.EDITABLE);
				}
				else {
					activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
				}
				break;
			case 18062004:
				// Rebuilds the three slots from App.CouponList, then shows the coupon panel.
				setCouponListData();
				mLayoutPopup.findViewById(LAYOUT_CONTENTS[mPositionMenu]).setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	final Handler vassHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 18061401:
				// "Y" shows a common popup with 18061502 as its second argument; otherwise the
				// chain continues with the 18061402 check.
				if(vass.mResult.equals("Y"))
					activityMain.showCommonPopup("사용 중인 이용권이 있음", 18061502);
				else requestVass(18061402, "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id=" + App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
				break;
			case 18061402:
				if(vass.mResult.equals("Y"))
					activityMain.showTicketAlreadyPopup("TICKET");
				else requestGateway(18062001, "");
				break;
			case 18061403:
				if(vass.mResult.equals("Y"))
					activityMain.showCommonPopup("사용 중인 이용권이 있음", 18061502);
				else requestGateway(18062001, "");
				break;
			}
		}
	};
	
	/**
	 * Only REQI_SHOP is handled. The bitmap is set inside runOnUiThread, which also hides the
	 * loading indicator that setFocus showed for the shop menu.
	 */
	final Handler imageLoadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case REQI_SHOP:
				activityMain.runOnUiThread(new Runnable() {
					public void run() {
						mLayoutPopup.findViewById(LAYOUT_CONTENTS[mPositionMenu]).setVisibility(View.VISIBLE);
						ImageView imageShop = (ImageView)mLayoutPopup.findViewById(R.id.Image_center_shop);
						imageShop.setImageBitmap(imageLoader.mBitMap);
						App.monitor.hideMainLoading();
					}});
				break;
			}
		}
	};
	
	
	
	
	
	/**
	 * Only keeps the context; init must run before any other method touches the layout.
	 */
	public CenterPopup(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("InflateParams")
	public void init(MainActivity activity) {
		LOG("init()");
		activityMain = activity;
		// Inflated without a parent view. getLayout and getParam return this view and match-parent
		// params for placing it.
		mLayoutPopup = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_center, null);
		ipm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		ImageView event = (ImageView)mLayoutPopup.findViewById(R.id.image_ticket_notice);
		event.setImageBitmap(App.BmMainBG);
		
		// Applied once after inflation, so only views that already exist in the layout get App.TF.
		setFont(mLayoutPopup);
	}
	
	

	
	
	
	
	
	
	
	
	// 리모콘 이벤트 처리
	private void __________________REMOTE() {}
	/**
	 * Handles D-pad keys, then always redraws focus through moveFocus. The shop menu (index 1)
	 * returns early for left and right, so the focus never enters its content; so does right on
	 * an empty notice list.
	 */
	public void remote(int direction) {
		LOG("remote()");
		switch (direction) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// The menu column wraps around: up from 0 goes to 3, and down from 3 goes to 0.
			if(!mFocusOnContents) {
				if(mPositionMenu == 0) {
					mPositionMenu = 3;
				}
				else {
					mPositionMenu--;
				}
			}
			else {
				if(mPositionMenu == 2) {
					// While the notice detail view is open, up and down page-scroll its text
					// instead of moving between rows.
					if(mLayoutPopup.findViewById(R.id.layout_center_notice_detail).getVisibility() == View.VISIBLE) {
						((ScrollView)mLayoutPopup.findViewById(R.id.scroll_notice_event_content)).pageScroll(ScrollView.FOCUS_UP);
					}
					else {
						// Up from the top row wraps to the last of the six rows that hold a notice.
						if(mPositionContents > 0) mPositionContents--;
						else { mPositionContents = Math.min(App.noticeList.size(), LAYOUT_NOTICE_ITEM.length)-1; }
					}
				}
				else if(mPositionMenu == 3){
					// Up from any coupon slot returns to the input box.
					if(mPositionContents != -1) {
						mPositionContents = -1;
					}
				} 
			}	
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(!mFocusOnContents) {
				if(mPositionMenu == 3) {
					mPositionMenu = 0;
				}
				else {
					mPositionMenu++;
				}
			}
			else {
				if(mPositionMenu == 2) {
					if(mLayoutPopup.findViewById(R.id.layout_center_notice_detail).getVisibility() == View.VISIBLE) {
						((ScrollView)mLayoutPopup.findViewById(R.id.scroll_notice_event_content)).pageScroll(ScrollView.FOCUS_DOWN);
					}
					else {
						// Down wraps to row 0 after the sixth row or after the last notice. With 4
						// notices, row 3 goes to 0.
						if(mPositionContents == 5) mPositionContents = 0;
						else {
							if(mPositionContents < App.noticeList.size()-1) mPositionContents++;
							else { mPositionContents = 0; }
						}
					}
				}
				else if(mPositionMenu == 3){
					// With no coupons, down keeps the highlight on the input box.
					if(App.CouponList.size() == 0) {

					}
					else {
						if(mPositionContents == -1) {
							mPositionContents = 0;
						}
					}
				} 
			}	
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Returns before moveFocus, so nothing is redrawn.
			if(mPositionMenu == 1) return;
			if(mFocusOnContents) {
				if(mPositionMenu == 0) {
					// removeFocus runs while mFocusOnContents is still true, which resets the
					// ticket background. The later moveFocus runs with the flag false, so it
					// resets all menus and hides every panel; setFocus then re-shows the ticket
					// panel.
					removeFocus();
					mFocusOnContents = false;
				}
				else if(mPositionMenu == 2) {
					LOG("wtf 11111111111111111");
					// 공지사항 컨텐츠 노출시 뒤로가기 처리
					if(mLayoutPopup.findViewById(R.id.layout_center_notice_detail).getVisibility() == View.VISIBLE) {
						mLayoutPopup.findViewById(R.id.layout_center_notice).setVisibility(View.VISIBLE);
						mLayoutPopup.findViewById(R.id.layout_center_notice_detail).setVisibility(View.GONE);
					}
					for(int i=0;i<LAYOUT_NOTICE_ITEM.length;i++) {
						LOG("wtf??????????????");
						mLayoutPopup.findViewById(LAYOUT_NOTICE_ITEM[i]).setBackgroundResource(R.drawable.center_notice_bg_1_line);
						TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_TITLE[i]);
						textTitle.setTextColor(Color.parseColor("#434343"));
						TextView textDate = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_DATE[i]);
						textDate.setTextColor(Color.parseColor("#808080"));
					}
					// setFocus is called directly and the method returns. This skips removeFocus's
					// full reset, and setFocus, now on the menu, requests notice page 1 again.
					mFocusOnContents = false;
					mPositionContents = 0;
					setFocus();
					return;
				}
				else if(mPositionMenu == 3) {
					// From a slot above 0, left moves one slot left. From slot 0 or the input box,
					// it leaves for the menu, hiding the keyboard first.
					if(mPositionContents > 0) {
						mPositionContents--;
					}
					else {
						hideIME();
						removeFocus();
						mFocusOnContents = false;
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(mPositionMenu == 1) return;
			// With no notices there is no row to move into.
			if(mPositionMenu == 2 && App.TotalNPage == 0) return;
			if(!mFocusOnContents) {
				// Entering content starts on the coupon input box (-1) or on row 0 for other
				// sections.
				mFocusOnContents = true;
				if(mPositionMenu == 3) {
					mPositionContents = -1;
				}
				else {
					mPositionContents = 0;
				}
			}
			else {
				// 전편듣기 컨텐츠 포지션 이동
				if(mPositionMenu == 0) {	
				}
				// 쿠폰 컨텐츠 포지션 이동
				else if(mPositionMenu == 3) {
					if(mPositionContents != -1) {
						// Right moves through filled slots only and stops at the last one. With 2
						// coupons, slot 0 goes to 1 and then stays at 1; from the input box, right
						// does nothing.
						if(mPositionContents < App.CouponList.size()-1) {
							mPositionContents++;
						}
					}
				}
			}
			break;
		}
		// Reached by every key that did not return early. On the menu column, this also restarts
		// the focused section's load.
		moveFocus();
	 }
	
	// 키보드 ENTER 이벤트 처리
	public void enter() {
		LOG("enter()");
		// Enter does nothing while the highlight is on the menu column.
		if(mFocusOnContents) {
			if(mPositionMenu == 0) {
				// 전편듣기
				App.TicketType = 0;
				// The reply goes to vassHandler case 18061402. A result other than "Y" leads to
				// gateway request 18062001.
				requestVass(18061402, "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct&stb_id=" + App.STB_ID + "&id_product=6484007&mac_address=" + App.STB_MAC);
			}
			else if(mPositionMenu == 2) {
				// 공지사항 & 이벤트
				mLayoutPopup.findViewById(R.id.layout_center_notice).setVisibility(View.GONE);
				mLayoutPopup.findViewById(R.id.layout_center_notice_detail).setVisibility(View.VISIBLE);
				// 상세 화면 셋팅
				if(App.noticeList.get(mPositionContents).gubun.equals("0"))
					mLayoutPopup.findViewById(R.id.view_center_notice_detail_type).setBackgroundResource(R.drawable.center_notice_icon_notice);
				else mLayoutPopup.findViewById(R.id.view_center_notice_detail_type).setBackgroundResource(R.drawable.center_notice_icon_event);
				TextView textTitle = (TextView)mLayoutPopup.findViewById(R.id.text_center_notice_detail_title);
				textTitle.setText(App.noticeList.get(mPositionContents).title);
				 // 날짜 문자열의 앞 2자리를 잘라내고 8자리만 표시한다.
				TextView textDate = (TextView)mLayoutPopup.findViewById(R.id.text_center_notice_detail_date);
				// substring(2, 10) needs an insertDate of at least 10 characters; a shorter one
				// throws StringIndexOutOfBoundsException.
				String date = App.noticeList.get(mPositionContents).insertDate.substring(2, 10);
				textDate.setText(date);
				// 상세내용
				TextView textDescription = (TextView)mLayoutPopup.findViewById(R.id.text_center_notice_description);
				textDescription.setText(App.noticeList.get(mPositionContents).text + "\r\n");
				// 셋팅 완료시마다 스크롤 맨 위로
				ScrollView scrollContent = (ScrollView)mLayoutPopup.findViewById(R.id.scroll_notice_event_content);
				scrollContent.scrollTo(0, 0); 
			}
			else if(mPositionMenu == 3) {
				// 쿠폰 사용 등록 요청
				if(mPositionContents == -1) {
					// On the input box, enter only reopens the keyboard. On a slot, enter checks
					// App.HaveTicket before asking the gateway to use that coupon.
					showIME();
				}
				else {
					if(App.HaveTicket) {
						activityMain.showTicketAlreadyPopup("TICKET");
					}
					else requestGateway(18062001, "");
				}
			}
		}
	}

	public void inputCoupon(int keyCode) {
		LOG("inputCoupon()");
		// 쿠폰
		if(mPositionMenu == 3 && mFocusOnContents && mPositionContents == -1) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_0:
				addCouponNumber("0");
				break;
			case KeyEvent.KEYCODE_1:
				addCouponNumber("1");
				break;
			case KeyEvent.KEYCODE_2:
				addCouponNumber("2");
				break;
			case KeyEvent.KEYCODE_3:
				addCouponNumber("3");
				break;
			case KeyEvent.KEYCODE_4:
				addCouponNumber("4");
				break;
			case KeyEvent.KEYCODE_5:
				addCouponNumber("5");
				break;
			case KeyEvent.KEYCODE_6:
				addCouponNumber("6");
				break;
			case KeyEvent.KEYCODE_7:
				addCouponNumber("7");
				break;
			case KeyEvent.KEYCODE_8:
				addCouponNumber("8");
				break;
			case KeyEvent.KEYCODE_9:
				addCouponNumber("9");
				break;
			case KeyEvent.KEYCODE_STAR:
				// Star deletes the last digit, for example "123" becomes "12"; an empty buffer
				// stays empty.
				if(mCouponNum.length() == 1) {
					mCouponNum = "";
				}
				else if(mCouponNum.length() != 0)
					mCouponNum = mCouponNum.substring(0, mCouponNum.length()-1);
				break;
			}
			// Only writes the current buffer to the log.
			setCouponText();
		}
	}	

	private void addCouponNumber(String num) {
		// A seventh digit starts a new number: "123456" followed by "7" becomes "7".
		if(mCouponNum.length() == 6) {
			mCouponNum = "";
		}
		mCouponNum += num;
	}
	
	private void setCouponText() {
		LOG("setCouponText() mPassword : " + mCouponNum);
	}

	
	
	
	
	
	
	
	// 뷰 상태 변경
	private void __________________VIEW_FUNCTION() {}
	private void setNoticeListData() {
		LOG("setNoticeListData()");
		
		// Rows past the end of the list are made INVISIBLE, not GONE, so the remaining rows keep
		// their positions.
		for(int i=0; i<6; i++) {
			if(i<App.noticeList.size()) {
				mLayoutPopup.findViewById(LAYOUT_NOTICE_ITEM[i]).setVisibility(View.VISIBLE);
				if(App.noticeList.get(i).gubun.equals("0"))
					mLayoutPopup.findViewById(VIEW_NOTICE_TYPE[i]).setBackgroundResource(R.drawable.center_notice_icon_notice);
				else mLayoutPopup.findViewById(VIEW_NOTICE_TYPE[i]).setBackgroundResource(R.drawable.center_notice_icon_event);
				TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_TITLE[i]);
				textTitle.setText(App.noticeList.get(i).title);
				 // 날짜 문자열의 앞 2자리를 잘라내고 8자리만 표시한다.
				TextView textDate = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_DATE[i]);
				String date = App.noticeList.get(i).insertDate.substring(2, 10);
				textDate.setText(date);
			}
			else mLayoutPopup.findViewById(LAYOUT_NOTICE_ITEM[i]).setVisibility(View.INVISIBLE);
		}
		// 현재 페이지 개수를 저장
		App.CurrentNPage = App.RequestNPage;
		// 현재 페이지 / 전체 페이지 개수 셋팅
		TextView textPageCurrent = (TextView)mLayoutPopup.findViewById(R.id.text_center_notice_page_current);
		TextView textPageTotal = (TextView)mLayoutPopup.findViewById(R.id.text_center_notice_page_total);
		// With RequestNPage 1 and TotalNPage 3, the labels read "1" and "/3".
		textPageCurrent.setText(String.valueOf(App.CurrentNPage));
		textPageTotal.setText("/" + String.valueOf(App.TotalNPage));
	}
	
	private void setCouponListData() {
		LOG("setCouponListData()");
		
		// No coupons shows the empty-state layout. Otherwise, all three slots are drawn, and
		// unused slots get the empty background and blank text.
		if(App.CouponList.size() == 0) {
			mLayoutPopup.findViewById(R.id.layout_coupon_item_none).setVisibility(View.VISIBLE);
			mLayoutPopup.findViewById(R.id.layout_coupon_item_exist).setVisibility(View.GONE);
		} 
		else {
			mLayoutPopup.findViewById(R.id.layout_coupon_item_none).setVisibility(View.GONE);
			mLayoutPopup.findViewById(R.id.layout_coupon_item_exist).setVisibility(View.VISIBLE);
			
			for(int i = 0; i < 3; i++) {
				TextView textId = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_ID[i]);
		      	TextView textName = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_NAME[i]);
				if( i < App.CouponList.size() ){
					mLayoutPopup.findViewById(LAYOUT_COUPON_BG[i]).setBackgroundResource(R.drawable.center_coupon_btn);
					textId.setText(App.CouponList.get(i).id);
					// A name of "7" is shown as "7일 무료".
					textName.setText( App.CouponList.get(i).name + "일 무료" );
				}
				else {
					mLayoutPopup.findViewById(LAYOUT_COUPON_BG[i]).setBackgroundResource(R.drawable.center_coupon_btn_empty);
					textId.setText("");
					textName.setText("");
				}
				
			}
		}
	}
	
	
	
	
	
	
	// 포커싱 컨트롤
	private void __________________VIEW_FOCUS() {}
	private void moveFocus() {
		LOG("moveFocus()");
		// removeFocus first resets every item of the current section (or all menus), so setFocus
		// only has to highlight a single item.
		removeFocus();
		setFocus();
	}

	private void removeFocus() {
		LOG("removeFocus()");
		// In menu mode this also forces mPositionContents to -1 and hides every content panel. A
		// panel reappears only when setFocus or a handler shows it.
		if(!mFocusOnContents) {
			mPositionContents = -1;
			for(int i = 0; i < LAYOUT_MENU_ITEM.length; i++) {
				View layoutBg = mLayoutPopup.findViewById(LAYOUT_MENU_ITEM[i]);
				layoutBg.setBackgroundResource(DRAWABLE_MENU_ITEM_BG[i]);
				mLayoutPopup.findViewById(VIEW_MENU_ITEM_ICON[i]).setVisibility(View.VISIBLE);
				TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_MENU_ITEM_TITLE[i]);
				textTitle.setTextColor(Color.parseColor(COLOR_MENU_ITEM_TITLE[i]));
				mLayoutPopup.findViewById(LAYOUT_CONTENTS[i]).setVisibility(View.GONE);

			}
		}
		else {
			// 전편듣기 포커스 제거
			if(mPositionMenu == 0) {		
				mLayoutPopup.findViewById(R.id.layout_center_ticket_focus).setBackgroundResource(R.drawable.center_ticket_bg_everymonth_1);
			}
			// 공지사항 포커스 제거
			else if(mPositionMenu == 2) {
				for(int i=0;i<LAYOUT_NOTICE_ITEM.length;i++) {
					mLayoutPopup.findViewById(LAYOUT_NOTICE_ITEM[i]).setBackgroundResource(R.drawable.center_notice_bg_1_line);
					TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_TITLE[i]);
					textTitle.setTextColor(Color.parseColor("#434343"));
					TextView textDate = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_DATE[i]);
					textDate.setTextColor(Color.parseColor("#808080"));
				}
			}

			// 쿠폰 포커스 제거
			else if(mPositionMenu == 3) {
				// Slot backgrounds and colours are rebuilt from App.CouponList; unused slots also
				// have their text cleared.
				mLayoutPopup.findViewById(R.id.layout_coupon_input_bg).setBackgroundResource(R.drawable.btn_input_title_basic);
				for(int i = 0; i < 3; i++) {
					TextView textId = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_ID[i]);
			      	TextView textName = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_NAME[i]);
					if( i < App.CouponList.size() ){
						mLayoutPopup.findViewById(LAYOUT_COUPON_BG[i]).setBackgroundResource(R.drawable.center_coupon_btn);
						textId.setTextColor(Color.parseColor("#dd5300"));
						textName.setTextColor(Color.parseColor("#ffffff"));
					}
					else {
						mLayoutPopup.findViewById(LAYOUT_COUPON_BG[i]).setBackgroundResource(R.drawable.center_coupon_btn_empty);
						textId.setText("");
						textName.setText("");
					}
					
				}
			}
		}
	}
	
	private void setFocus() {
		LOG("setFocus()");
		if(!mFocusOnContents) {
			mLayoutPopup.findViewById(LAYOUT_MENU_ITEM[mPositionMenu]).setBackgroundResource(R.drawable.center_btn_menu_focus);
			mLayoutPopup.findViewById(VIEW_MENU_ITEM_ICON[mPositionMenu]).setVisibility(View.GONE);
			TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_MENU_ITEM_TITLE[mPositionMenu]);
			textTitle.setTextColor(Color.parseColor("#ffe750"));
			// Ticket shows its panel at once. The shop, notice and coupon panels appear only when
			// their image or gateway reply arrives.
			switch(mPositionMenu) {
			case 0:
				// 전편듣기
				mLayoutPopup.findViewById(LAYOUT_CONTENTS[mPositionMenu]).setVisibility(View.VISIBLE);	
				break;
			case 1: 
				// 쇼핑
				LOG("setFocus() ?????????????????????????");
				App.monitor.showMainLoading();
				loadImage(REQI_SHOP, App.UrlShopImage);
				break;
			case 2:
				// 공지사항 & 이벤트 : 첫 페이지부터 다시 요청
				App.CurrentNPage = 1;
				App.RequestNPage = 1;
				requestGateway(REQ_NOTICE, "&pageNo="+App.RequestNPage);
				break;
			case 3:
				// 쿠폰
				mCouponNum = "";
				// mEdit is assigned here, and its listeners are replaced each time the coupon menu
				// gains the highlight.
				mEdit = (EditText)mLayoutPopup.findViewById(R.id.edit_coupon_input);
				mEdit.setText("", TextView.BufferType.EDITABLE);
				mEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						LOG("actionId : " + actionId);
						switch(actionId) {
						// Only IME_ACTION_UNSPECIFIED is handled. The three-coupon limit is
						// checked before the text is read, and empty text gets a prompt instead of
						// a request.
						case EditorInfo.IME_ACTION_UNSPECIFIED:
							LOG("IME_onEditorAction_0");
							hideIME();
							if(App.CouponList.size() == 3) {
								activityMain.showCommonPopup("쿠폰은 3개까지만 등록 가능합니다.\n기존 쿠폰 이용 후 등록해주세요.", COMMON_CONFIRM);
							} 
							else {
								mCouponNum = mEdit.getText().toString();
								if(mCouponNum.equals("") == true) 
									activityMain.showCommonPopup("쿠폰 번호를 입력해주세요.", COMMON_CONFIRM);
								else {
									requestGateway(18062002, "&couponNo=" + mCouponNum);
								}
							}
							break;
						}
						// Returning false leaves the action unconsumed, so the editor's default
						// handling still runs.
						return false;
					} 
				});
				mEdit.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Centre reopens the keyboard. Back sets App.KeyEventOnIME before hiding
						// it. Returning false lets the EditText process the key as well.
						if(event.getAction() == KeyEvent.ACTION_DOWN) {
							LOG("IME_mETSearchWord_onKey");
							if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
								ipm.showSoftInput(mEdit, 0);	
							}
							else if(keyCode == KeyEvent.KEYCODE_BACK){
								App.KeyEventOnIME = true;
								hideIME();
							}
						}
						return false;
					}
				});
				requestGateway(18062004, "");
				break;
			}
		}
		else {
			// In content mode, the menu item keeps an "on" background to show which section is
			// open.
			mLayoutPopup.findViewById(LAYOUT_MENU_ITEM[mPositionMenu]).setBackgroundResource(R.drawable.center_btn_menu_on);
			switch(mPositionMenu) {
			case 0: 
				// 전편듣기 포커스
				mLayoutPopup.findViewById(R.id.layout_center_ticket_focus).setBackgroundResource(R.drawable.center_ticket_bg_everymonth_on);
				break;
			case 2: 
				// Indexes the row arrays with mPositionContents, which must be 0..5 here.
				mLayoutPopup.findViewById(LAYOUT_NOTICE_ITEM[mPositionContents]).setBackgroundResource(R.drawable.center_btn_notice_on);
				TextView textTitle = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_TITLE[mPositionContents]);
				textTitle.setTextColor(Color.parseColor("#ffffff"));
				TextView textDate = (TextView)mLayoutPopup.findViewById(TEXT_NOTICE_DATE[mPositionContents]);
				textDate.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				// The input box gets the highlight and the keyboard. A slot hides the keyboard,
				// clears the input text and highlights that slot.
				if(mPositionContents == -1) {
					mLayoutPopup.findViewById(R.id.layout_coupon_input_bg).setBackgroundResource(R.drawable.btn_input_title_basic_focus);	
					showIME();
				}
				else {
					hideIME();
					mEdit.setText("", TextView.BufferType.EDITABLE);
					TextView textId = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_ID[mPositionContents]);
			      	TextView textName = (TextView)mLayoutPopup.findViewById(TEXT_COUPON_NAME[mPositionContents]);
					mLayoutPopup.findViewById(R.id.layout_coupon_input_bg).setBackgroundResource(R.drawable.btn_input_title_basic);	
					mLayoutPopup.findViewById(LAYOUT_COUPON_BG[mPositionContents]).setBackgroundResource(R.drawable.center_coupon_btn_focus);
					textId.setTextColor(Color.parseColor("#ffffff"));
					textName.setTextColor(Color.parseColor("#ffe900"));
				}
				break;
			}
		}
	}
	
	public void showIME() {
		LOG("showIME()");
		// mEdit is made focusable before requestFocus, and hideIME makes it unfocusable again.
		// Both methods need mEdit to be assigned first.
		mEdit.setLongClickable(false);
		mEdit.setFocusable(true);
		mEdit.requestFocus();
		ipm.showSoftInput(mEdit, 0);
		mFocusOnInput = true;
	}
	
	public void hideIME() {
		LOG("hideIME()");
		mEdit.setLongClickable(false);
		mEdit.setFocusable(false);
		ipm.hideSoftInputFromWindow( mEdit.getWindowToken(), 0);
		mFocusOnInput = false;
	}
	
	
	
	
	
	
	
	
	
	
	// NETWORK
	protected void __________________NETWORK() {}
	private void requestGateway(int target, String reserve) {
		LOG("requestGateway()");
		// Creates a new Gateway for every call; the reply reaches gatewayHandler under target.
		// reserve is a query suffix such as "&pageNo=1".
		gw = new Gateway(target, gatewayHandler);
		gw.setMainActivity(activityMain);
		gw.makeRequestURL(reserve);
		gw.start();
	}
	
	private void requestVass(int target, String reserve) {
		LOG("requestVass()");
		// For Vass, callers pass the complete check URL as reserve.
		vass = new Vass(target, vassHandler);
		vass.makeRequestURL(reserve);
		vass.start();
	}
	
	private void loadImage(int target, String url) {
		LOG("loadImage() url : " + url);
		imageLoader = new ImageLoader(imageLoadHandler);
		imageLoader.setMainActivity(activityMain);
		// target is the code imageLoadHandler switches on, REQI_SHOP in setFocus.
		imageLoader.setURL(url, target);
		imageLoader.start();
	}
	
	
	
	
	// COMMON
	private void __________________COMMON() {}
	public void LOG(String msg) {
		// Every trace is written at error level under one fixed tag.
		Log.e("Pororo_CenterPopup", msg);
	}
	
	public LinearLayout getLayout() {
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam(){
		// Returns new match-parent params on each call.
		return new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	public void setFont(View v) {
		ViewGroup root = (ViewGroup)v;
		setGlobalFont(root);
    }
	
	public void setGlobalFont(ViewGroup root) {
        // Walks the tree recursively. Only TextViews with the listed ids get App.TF, and
        // edit_coupon_input matches because an EditText is a TextView.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                if(child.getId() == R.id.text_center_menu_1_title || child.getId() == R.id.text_center_menu_2_title || child.getId() == R.id.text_center_menu_3_title || child.getId() == R.id.text_center_menu_4_title 
                		|| child.getId() == R.id.text_popup_center_ticket_title 
                		|| child.getId() == R.id.text_popup_center_coupon_title || child.getId() == R.id.edit_coupon_input 
                		|| child.getId() == R.id.layout_coupon_item_1_id || child.getId() == R.id.layout_coupon_item_1_name
                		|| child.getId() == R.id.layout_coupon_item_2_id || child.getId() == R.id.layout_coupon_item_2_name
                		|| child.getId() == R.id.layout_coupon_item_3_id || child.getId() == R.id.layout_coupon_item_3_name)
                    ((TextView)child).setTypeface(App.TF);
            } else if (child instanceof ViewGroup) {
            	setGlobalFont((ViewGroup) child);
            }
        }
    }
}
