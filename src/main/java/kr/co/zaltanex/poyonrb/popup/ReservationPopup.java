/*
 * Shows the shared reservation queue `App.reserveList` as a popup of pages, four rows per page,
 * and lets the remote move focus, page through it, start a song or cancel it. `init` or
 * `initForPlay` inflates the layout and records which host activity owns the popup. Both then
 * count the pages and call `setListData` and `moveFocus`. Each key goes to `remote`, `enter` or
 * `back`, which change `position`, `currentPage`, `selected` or `selectPosition` and then redraw.
 * `setFocus` stores the focused entry in `App.Song`, and the start branch of `enter` reads that
 * field, so focus must be drawn before `enter` plays anything.
 */
package kr.co.zaltanex.poyonrb.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.PlayActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.util.StrokeText;

/**
 * 예약리스트 팝업
 * popup_reserve_list
 */
@SuppressLint("InflateParams")
public class ReservationPopup extends LinearLayout{
	/**
	 * The popup's visible view is the inflated `mLayoutPopup`, returned by `getLayout`, not this
	 * `LinearLayout`; the context is kept only to get the inflater.
	 */
	public ReservationPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Only one of these two is set, by `init` or `initForPlay`; `enter` and `back` treat a null
	 * `activityMain` as meaning the play host owns the popup.
	 */
	MainActivity activityMain = null;
	PlayActivity activityPlay = null;
	Context mContext;
	LinearLayout mLayoutPopup;
	
	/**
	 * Row index 0 to 3 within the current page; the flat list index is `(currentPage - 1) * 4 +
	 * position`.
	 */
	public int position = 0;
	public int currentPage = 1;
	public int totalPage = 1;
	/**
	 * True while the focused row shows its start and cancel choice; `selectPosition` is then 0 for
	 * start and 1 for cancel.
	 */
	public boolean selected = false;
	public int selectPosition = 0;
	
	/**
	 * The six ID arrays are parallel, with index k naming row k, so they must keep the same order
	 * and length.
	 */
	int[] TEXT_TITLE = {
			R.id.text_reserve_list_title_1,
			R.id.text_reserve_list_title_2,
			R.id.text_reserve_list_title_3,
			R.id.text_reserve_list_title_4
	};
	
	int[] TEXT_NUM = {
			R.id.text_reserve_list_num_1,
			R.id.text_reserve_list_num_2,
			R.id.text_reserve_list_num_3,
			R.id.text_reserve_list_num_4
	};
	
	int[] LAYOUT_FOCUS = {
			R.id.layout_reserve_list_focus_1,
			R.id.layout_reserve_list_focus_2,
			R.id.layout_reserve_list_focus_3,
			R.id.layout_reserve_list_focus_4
	};
	
	int[] LAYOUT_FOCUS_BG = {
			R.id.layout_reserve_list_focus_1_bg,
			R.id.layout_reserve_list_focus_2_bg,
			R.id.layout_reserve_list_focus_3_bg,
			R.id.layout_reserve_list_focus_4_bg
	};
	
	int[] TEXT_FOCUS_START = {
			R.id.text_reserve_list_focus_1_start,
			R.id.text_reserve_list_focus_2_start,
			R.id.text_reserve_list_focus_3_start,
			R.id.text_reserve_list_focus_4_start
	};
	
	int[] TEXT_FOCUS_CANCEL = {
			R.id.text_reserve_list_focus_1_cancel,
			R.id.text_reserve_list_focus_2_cancel,
			R.id.text_reserve_list_focus_3_cancel,
			R.id.text_reserve_list_focus_4_cancel
	};
	
	public void init(MainActivity activity, String target) {
		// Records the main screen as host; only the target "MAIN" changes the side margins, and
		// any other target keeps the layout's defaults.
		LOG("init()");
		
		activityMain = activity;
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inf.inflate(R.layout.popup_reserve_list, null);
		
		//플레이중여부에 따라 팝업창 크기조절
		if (target.equals("MAIN")) {
			// Width 0 lets the weight alone set each side margin's share of the row.
			LinearLayout.LayoutParams lpMargin = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			lpMargin.weight = 600f;
			mLayoutPopup.findViewById(R.id.layout_reserve_list_margin_left).setLayoutParams(lpMargin);
			mLayoutPopup.findViewById(R.id.layout_reserve_list_margin_right).setLayoutParams(lpMargin);
		}
		
		setFont(mLayoutPopup);
		
		//===========================================================================================
		//준비된 페이지 값 세팅
		int fullPages = App.reserveList.size() / 4;
		// Ceiling division: 9 songs give 9/4 = 2 full pages, and 8 < 9 adds a third; 8 songs give
		// exactly 2.
		if ((fullPages * 4) < App.reserveList.size()) totalPage = fullPages + 1;
		else totalPage = fullPages;
		
		//리스트 뿌리기
		setListData();
		
		//focus 관련
		moveFocus();
	}
	
	public void initForPlay(PlayActivity activity, String target) {
		// Same setup as `init` for the play screen, except that `target` is not read and the
		// margins are left as laid out.
		LOG("initForPlay()");
		
		activityPlay = activity;
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inf.inflate(R.layout.popup_reserve_list, null);
		
		setFont(mLayoutPopup);
		
		//===========================================================================================
		//준비된 페이지 값 세팅
		int fullPages = App.reserveList.size() / 4;
		if ((fullPages * 4) < App.reserveList.size()) totalPage = fullPages + 1;
		else totalPage = fullPages;
		
		//리스트 뿌리기
		setListData();
		
		//focus 관련
		moveFocus();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________REMOTE(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void remote(int direction) {
		// Moves the focus on up and down. Left and right toggle start/cancel while a choice is
		// open, and otherwise page with wrap-around. Every key then ends in `moveFocus`.
		LOG("remote()");
		
		switch (direction) {
		case KeyEvent.KEYCODE_DPAD_UP:
			//포지션 위
			if (!selected && position > 0) {
				// Up stops at the top row and never moves to the previous page.
				position--;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			//포지션 아래
			if (!selected) {
				int itemCount;
				if (currentPage == totalPage) {
					// The last page holds `size % 4` rows, or 4 when the remainder is 0; with 9
					// songs page 3 has 1 row, so down does nothing there.
					itemCount = App.reserveList.size() % 4;
					if (itemCount == 0) itemCount = 4;
				}
				else {
					itemCount = 4;
				}
				
				if (position < itemCount - 1) position++;
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right both flip between start and cancel, since there are only two choices.
			if (selected) {
				//start, cancel 선택 토글
				selectPosition = (selectPosition == 0) ? 1 : 0;
			}
			else {
				if (totalPage > 1) {
					if (currentPage > 1) {
						currentPage--;
						setListData(); //페이지이동
					}
					else {
						//마지막 페이지로 이동
						currentPage = totalPage;
						// The last page can be shorter, so the row is clamped: with 9 songs, row 2
						// on page 1 wraps to row 0 on page 3.
						if (currentPage == totalPage) {
							int itemCount = App.reserveList.size() % 4;
							if (itemCount == 0) itemCount = 4;
							
							if (position >= itemCount) position = (itemCount - 1);
						}
						setListData();
					}
				}
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selected) {
				//start, cancel 선택 토글
				selectPosition = (selectPosition == 0) ? 1 : 0;
			}
			else {
				if (totalPage > 1) {
					if (currentPage < totalPage) {
						currentPage++;
						//페이지이동
						if (currentPage == totalPage) {
							int itemCount = App.reserveList.size() % 4;
							if (itemCount == 0) itemCount = 4;
							
							if (position >= itemCount) position = (itemCount - 1);
						}
						setListData();
					}
					else {
						// Wrapping forward to page 1 needs no clamp, because with more than one
						// page the first page is always full.
						currentPage = 1;
						setListData();
					}
				}
			}
			break;
		}
		
		// Redrawing after every key also reassigns `App.Song` to the newly focused entry.
		moveFocus();
	}
	
	public void enter() {
		LOG("enter()");
		
		// First press opens the start/cancel choice with start preselected; the row is unchanged,
		// so `setFocus` alone redraws it.
		if (!selected) {
			selected = true;
			selectPosition = 0;
			setFocus();
		}
		else {
			if (selectPosition == 0) { //start
				//재생
				if (activityMain != null) {
					// The playback fields are copied from `App.Song`, which `setFocus` set to the
					// focused row.
					App.PlayVODURL = App.Song.playURL;
					App.PlayTitle = App.Song.title;
					App.PlayPro = App.Song.num;
					activityMain.showPlayActivity();
				}
				else {
					App.PlayVODURL = App.Song.playURL;
					App.PlayTitle = App.Song.title;
					App.PlayPro = App.Song.num;
					activityPlay.playVOD();
				}
			}
			else { //cancel
				//리스트에서 제거
				int page = (currentPage - 1) * 4;
				// Flat index of the focused song, for example page 2, row 1 gives 4 + 1 = 5.
				int index = page + position;
				App.reserveList.remove(index);
				
				//페이지수 다시 계산
				int fullPages = App.reserveList.size() / 4;
				if ((fullPages * 4) < App.reserveList.size()) totalPage = fullPages + 1;
				else totalPage = fullPages;
				
				// Removing the last song closes the popup through whichever host owns it.
				if (App.reserveList.size() == 0) { //모든 데이터가 제거되면 팝업종료
					if (activityMain != null) activityMain.hideReservationPopup();
					else activityPlay.hideReservationPopup();
				}
				else {
					// With 5 songs, removing the only row on page 2 leaves 4 songs and 1 page, so
					// `currentPage` drops from 2 to 1.
					selected = false;
					// Only a page left empty steps back to the one before it.
					if (currentPage > totalPage) currentPage--;
					setListData();
					moveFocus();
				}
			}
		}
	}
	
	public void back() {
		// Back first closes an open start/cancel choice; a second back closes the popup.
		LOG("back()");
		
		if (selected) {
			selected = false;
			moveFocus();
		}
		else {
			if (activityMain != null) activityMain.hideReservationPopup();
			else activityPlay.hideReservationPopup();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________VIEW_FUNCTION(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void setListData() {
		// Fills the four rows for `currentPage` and blanks the rows past the end of the list. It
		// then updates the page and total labels. The position clamp here lowers `position` by one
		// row only, so callers clamp first when a page jump can shrink the row count by more.
		LOG("setListData()");
		
		int itemCount;
		if (currentPage == totalPage) {
			int temp = App.reserveList.size() % 4;
			if (temp == 0) temp = 4;
			itemCount = temp;
		}
		else {
			itemCount = 4;
		}
		
		int start = (currentPage - 1) * 4;
		LOG("setListData() start : " + start);
		LOG("setListData() itemCount : " + itemCount);
		
		int index = start;
		int end = start + itemCount;
		for (int k = 0; k < 4; k++) {
			TextView textTitle = (TextView) mLayoutPopup.findViewById(TEXT_TITLE[k]);
			StrokeText textNum = (StrokeText) mLayoutPopup.findViewById(TEXT_NUM[k]);
			textNum.init("#c6e7ff", "#006ebc", 5);
			if (index < end) {
				// Titles longer than 20 characters are cut to their first 19 plus "...", so a
				// 25-character title shows as 22 characters.
				String sTitle;String title = App.reserveList.get(index).title;
				if (title.length() > 20) sTitle = title.substring(0, 19) + "...";
				else sTitle = title;
				textTitle.setText(sTitle);
				textNum.setText(App.reserveList.get(index).num);
			}
			else {
				textTitle.setText("");
				textNum.setText("");
			}
			// The index still advances on blank rows; only the comparison with `end` decides what
			// each row shows.
			index++;
		}
		
		//position예외처리
		if (position >= itemCount) position--;
		
		//페이지
		TextView textCurrent = (TextView)mLayoutPopup.findViewById(R.id.text_reserve_list_page_current);
		TextView textTotal = (TextView)mLayoutPopup.findViewById(R.id.text_reserve_list_page_total);
		// With 3 pages on page 2, the labels read "2 " and "/3".
		textCurrent.setText(currentPage + " ");
		textTotal.setText("/" + totalPage);
		
		//전체 예약 곡수
		TextView textCount = (TextView)mLayoutPopup.findViewById(R.id.text_reserve_list_count);
		textCount.setText(App.reserveList.size() + "곡 예약 중");
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________VIEW_FOCUS(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void moveFocus() {
		// Order matters: `removeFocus` resets all four rows, including the one focused before, and
		// `setFocus` then draws only the current row.
		LOG("moveFocus()");
		
		removeFocus();
		setFocus();
	}
	
	//모든 포커스 제거
	public void removeFocus() {
		// Hides every row highlight, restores the unfocused title color and shows every number
		// again; title text and the start/cancel labels are left as they are.
		LOG("removeFocus()");
		
		for (int k = 0; k < 4; k++) {
			//title
			mLayoutPopup.findViewById(LAYOUT_FOCUS[k]).setVisibility(View.INVISIBLE);
			TextView textTitle = (TextView) mLayoutPopup.findViewById(TEXT_TITLE[k]);
			textTitle.setTextColor(Color.parseColor("#434343"));
			
			//번호
			StrokeText textNum = (StrokeText) mLayoutPopup.findViewById(TEXT_NUM[k]);
			textNum.init("#c6e7ff", "#006ebc", 5);
			textNum.setVisibility(View.VISIBLE);
		}
	}
	
	//지정한 포커스 세팅
	private void setFocus() {
		LOG("setFocus()");
		LOG("setFocus()");
		LOG("setFocus()");
		//현재 선택된 곡 데이터 리스트에서 세팅
		int page = (currentPage - 1) * 4;
		int index = page + position;
		// Any redraw of focus also changes which song `enter` will play.
		App.Song = App.reserveList.get(index);
		
		mLayoutPopup.findViewById(LAYOUT_FOCUS[position]).setVisibility(View.VISIBLE);
		
		//title
		TextView textTitle = (TextView) mLayoutPopup.findViewById(TEXT_TITLE[position]);
		textTitle.setTextColor(Color.parseColor("#ffffff"));
		
		String title = App.reserveList.get(index).title;
		String sTitle;
		if (title.length() > 20) sTitle = title.substring(0, 19) + "...";
		else sTitle = title;
		
		String sTitleFocused;
		// While the choice is open the title is shortened again to at most 16 characters, for
		// example a 16-character title becomes its first 13 plus "...".
		if (sTitle.length() > 14) sTitleFocused = sTitle.substring(0, 13) + "...";
		else sTitleFocused = sTitle;
		
		if (selected) {
			textTitle.setText(sTitleFocused);
			
			//번호
			StrokeText textNum = (StrokeText) mLayoutPopup.findViewById(TEXT_NUM[position]);
			textNum.init("#c6e7ff", "#006ebc", 5);
			// `GONE` removes the number from the row's layout, rather than leaving an empty space.
			textNum.setVisibility(View.GONE);
			
			//start, cancel
			TextView textStart = (TextView) mLayoutPopup.findViewById(TEXT_FOCUS_START[position]);
			textStart.setVisibility(View.VISIBLE);
			TextView textCancel = (TextView) mLayoutPopup.findViewById(TEXT_FOCUS_CANCEL[position]);
			textCancel.setVisibility(View.VISIBLE);
			
			// The background drawable and the swapped text colors mark which of start or cancel is
			// chosen.
			if (selectPosition == 0) { //start 선택
				mLayoutPopup.findViewById(LAYOUT_FOCUS_BG[position]).setBackgroundResource(R.drawable.popup_btn_list_select_1);
				textStart.setTextColor(Color.parseColor("#762c00"));
				textCancel.setTextColor(Color.parseColor("#f0ab82"));
			}
			else { //cancel 선택
				mLayoutPopup.findViewById(LAYOUT_FOCUS_BG[position]).setBackgroundResource(R.drawable.popup_btn_list_select_2);
				textStart.setTextColor(Color.parseColor("#f0ab82"));
				textCancel.setTextColor(Color.parseColor("#762c00"));
			}
		}
		else { //곡만 선택된 상태
			// Restores the 20-character form of the title and hides the start/cancel labels, for
			// example after `back` closes the choice.
			textTitle.setText(sTitle);
			mLayoutPopup.findViewById(LAYOUT_FOCUS_BG[position]).setBackgroundResource(R.drawable.blank);
			
			TextView textStart = (TextView) mLayoutPopup.findViewById(TEXT_FOCUS_START[position]);
			textStart.setVisibility(View.GONE);
			TextView textCancel = (TextView) mLayoutPopup.findViewById(TEXT_FOCUS_CANCEL[position]);
			textCancel.setVisibility(View.GONE);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________COMMON(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//예약중 선택된 곡 제거
	public void removeSelectedSong() {
		// Does the same removal and page recount as the cancel branch of `enter`, but leaves
		// `currentPage`, `position` and the views unchanged and never closes the popup.
		LOG("removeSelectedSong()");
		
		//리스트에서 해당 곡 제거
		int page = (currentPage - 1) * 4;
		int index = page + position;
		App.reserveList.remove(index);
		
		//페이지수 다시 계산
		int fullPages = App.reserveList.size() / 4;
		if ((fullPages * 4) < App.reserveList.size()) totalPage = fullPages + 1;
		else totalPage = fullPages;
	}
	
	public void setFont(View v) {
		ViewGroup root =(ViewGroup)v ;
		setGlobalFont(root);
	}

	public void setGlobalFont(ViewGroup root) {
	    // Walks the view tree recursively and sets `App.TF` on every `TextView` except the four
	    // title and four number views of the rows.
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	        	if (child.getId() == R.id.text_reserve_list_title_1 ||
	        			child.getId() == R.id.text_reserve_list_title_2 ||
	        			child.getId() == R.id.text_reserve_list_title_3 ||
	        			child.getId() == R.id.text_reserve_list_title_4 ||
	        			child.getId() == R.id.text_reserve_list_num_1 ||
	        			child.getId() == R.id.text_reserve_list_num_2 ||
	        			child.getId() == R.id.text_reserve_list_num_3 ||
	        			child.getId() == R.id.text_reserve_list_num_4) continue;
	            ((TextView)child).setTypeface(App.TF);
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	}
	
	public void LOG(String msg) {
		// Every message is logged at error level under one fixed tag.
		Log.e("Pororo_ReservationPopup", msg);
	}
	
	public LinearLayout getLayout() {
		// Null until `init` or `initForPlay` has run.
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		// Builds new match-parent parameters on each call, for the host to add the popup with.
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
