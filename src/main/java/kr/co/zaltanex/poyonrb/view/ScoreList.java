/*
 * Shows the user's sung-song scores as pages of up to four slots in a two-by-two grid, driven by
 * remote-control keys. Every page change goes through requestGateway, which hides the slots and
 * asks a Gateway for one page. mainGatewayHandler then starts loading thumbnails one at a time,
 * and mainImageLoadHandler chains each next load until the last. After the last load it fills the
 * slots, commits App.CurrentPage and places the cursor. Paging state, the song list and the
 * focused song live in static App fields shared with other screens, and init must run before any
 * other call.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;
import kr.co.zaltanex.poyonrb.util.StrokeText;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class ScoreList extends LinearLayout implements CommonConst, NetworkConst {

	Context mContext;
	MainActivity activityMain;
	LinearLayout mLayout;
	// Focused slot index, laid out row by row: 0 and 1 on top, 2 and 3 below, matching each slot's
	// position in the view-id arrays.
	public int x = 0;
	
	Gateway gw = null;
	ImageLoader imageLoader = null;
	
	int mLoadCount = 0;
	int mSetCount = 0;
	
	// True while a load should not move the cursor: the first load after init, and loads started
	// by the media keys or by right from the last song. The image handler clears it after one
	// completed load.
	public boolean mLoadForInit = true;
 	
	// Parallel arrays of view ids, one entry per slot, indexed by x or by the slot loop counter;
	// all must keep four entries in the same slot order.
	int[] LAYOUT_ITEM = { R.id.layout_score_list_item_1, R.id.layout_score_list_item_2, R.id.layout_score_list_item_3, R.id.layout_score_list_item_4 };
	int[] LAYOUT_ITEM_TITLE = { R.id.layout_score_list_item_1_title, R.id.layout_score_list_item_2_title, R.id.layout_score_list_item_3_title, R.id.layout_score_list_item_4_title };
	int[] TEXT_ITEM_TITLE = { R.id.text_score_list_item_1_title, R.id.text_score_list_item_2_title, R.id.text_score_list_item_3_title, R.id.text_score_list_item_4_title };
	int[] LAYOUT_ITEM_OVER_BG = { R.id.layout_score_list_item_1_over_bg, R.id.layout_score_list_item_2_over_bg, R.id.layout_score_list_item_3_over_bg, R.id.layout_score_list_item_4_over_bg };
	int[] TEXT_ITEM_OVER = { R.id.text_score_list_item_1_over, R.id.text_score_list_item_2_over, R.id.text_score_list_item_3_over, R.id.text_score_list_item_4_over };
	int[] IMAGE_ITEM_THUMB = { R.id.layout_score_list_item_thumb_1, R.id.layout_score_list_item_thumb_2, R.id.layout_score_list_item_thumb_3, R.id.layout_score_list_item_thumb_4 };
	int[] TEXT_ITEM_DATE = { R.id.text_score_list_date_1, R.id.text_score_list_date_2, R.id.text_score_list_date_3, R.id.text_score_list_date_4 };
	int[] TEXT_ITEM_SCORE = { R.id.text_score_list_score_1, R.id.text_score_list_score_2, R.id.text_score_list_score_3, R.id.text_score_list_score_4 };
	int[] TEXT_ITEM_WORD = { R.id.text_score_list_word_1, R.id.text_score_list_word_2, R.id.text_score_list_word_3, R.id.text_score_list_word_4 };
		
	public ScoreList(Context context) {
		super(context); mContext = context;
	}
	
	// Must run before remote or enter: it stores the activity, inflates the layout that getLayout
	// returns and requests page 1, whose load keeps the initial mLoadForInit so the cursor is not
	// shifted.
	public void init(MainActivity activity) {
		LOG("init()");
	
		activityMain = activity;
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayout = (LinearLayout)inflater.inflate(R.layout.view_score_list, null);
		
		setFont(mLayout);
		
        // 게이트웨이 호출.
		App.RequestPage = 1;
		requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
	}

	// Makes the focused slot's song the current one and opens the play popup; x must be a valid
	// index into App.SongList.
	public void enter() {
		LOG("enter()");
		
		App.Song = App.SongList.get(x);
		
		activityMain.showPlayPopup(false);
	}
	
	private void __________________VIEW_FOCUS(){}
	
	public void remote(int direction) {
		LOG("remote()");
		// With no scores the guide is shown and there is no slot to move on.
		if (App.TotalPage == 0) return;
		
		switch(direction) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Right-column slots (1, 3) step left; left-column slots turn back a page, wrapping
			// from page 1 to the last page. x is left as is, so the image handler later mirrors it
			// into the right column: x = 2 on page 1 of 3 requests page 3 and, if that page has
			// four songs, lands on slot 3.
			if (x != 0 && x != 2) { x--; }
			else { 
				if (App.CurrentPage > 1) {
					App.RequestPage = App.CurrentPage - 1;
					// Gateway
					requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
				} else {
					App.RequestPage  = App.TotalPage;
					requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Left-column slots step right unless they hold the last song; right-column slots turn
            // forward, wrapping from the last page to page 1.
            if (x != 1 && x != 3) {
            	// A left-column slot holding the last song means a partly filled page, so right
            	// wraps to page 1, keeping x in the left column there.
            	if (x == App.SongList.size() - 1) {
            		mLoadForInit = true;
            		App.RequestPage = 1;
            		requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
            	} else { x++; }
            } else {
            	if (App.CurrentPage < App.TotalPage) {
            		App.RequestPage = App.CurrentPage + 1;
            		requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
            	} else { 
            		App.RequestPage  = 1;
            		requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
            	}
            }
			
            break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up from the top row hands focus to the top bar through App.TopFocused, which is
			// checked after the switch; the bottom row moves straight up.
			if (x == 0) { App.TopFocused = true; }
			else if (x == 1) { App.TopFocused = true; }
			else if (x == 2) { x = 0; }
			else if (x == 3) { x = 1; }
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down only moves when the slot below holds a song: slot 2 needs at least three songs
			// and slot 3 at least four. Otherwise, and from the bottom row, it calls back() and
			// returns without redrawing focus.
			if (x == 0) { 
				LOG("remote() SongList.size : " + App.SongList.size());
				
				if (App.SongList.size() >= 3) { x = 2; }
				else { activityMain.back(); return; }
			} else if (x == 1) { 
				if (App.SongList.size() >= 4) { x = 3; } 
				else { activityMain.back(); return; }
			} else { activityMain.back(); return; }
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			// Media keys page with the same wrapping as the D-pad, but the flag keeps the cursor
			// at slot 0 after the load instead of mirroring it.
			mLoadForInit = true;
			
			if (App.CurrentPage < App.TotalPage) {
				App.RequestPage = App.CurrentPage + 1;
			} else { App.RequestPage = 1; }
			
			// Gateway
			requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
			x = 0;
			
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			mLoadForInit = true;
			
			if (App.CurrentPage > 1) {
				App.RequestPage = App.CurrentPage - 1;	// 현재페이지 전환 X
			} else { App.RequestPage = App.TotalPage; }
			
			// Gateway
			requestGateway(REQ_MYSCORE, "&pageNo=" + App.RequestPage);
			x = 0;
            
			break;
		}
		
		// Runs after every key, including ones the switch ignores. Once App.TopFocused is set,
		// this view drops its highlight and passes control to the top bar. Otherwise the highlight
		// is redrawn at x at once, on the page still shown while any requested page loads.
		if (App.TopFocused) {
			removeFocus();
			activityMain.topNewHot.remote(0);
		} else { moveFocus(); }
	}
	
	public void moveFocus() {
		LOG("moveFocus()");
		
		// Clearing every slot first leaves slot x as the only highlighted one.
		removeFocus();
		setFocus();
	}
	
	public void removeFocus() {
		LOG("removeFocus()");
		
		// Resets all four slots, hidden ones included: plain title shown, normal background,
		// overlay title hidden.
		for (int i = 0; i < LAYOUT_ITEM_TITLE.length; i++) {
			mLayout.findViewById(LAYOUT_ITEM_TITLE[i]).setVisibility(View.VISIBLE);
			mLayout.findViewById(LAYOUT_ITEM_OVER_BG[i]).setBackgroundResource(R.drawable.btn_bg_2_depth_video);
			mLayout.findViewById(TEXT_ITEM_OVER[i]).setVisibility(View.INVISIBLE);
		}
	}
	
	private void setFocus() {
		LOG("setFocus()");
		
		// Clamps x to the last song so a short page never indexes past App.SongList; for example x
		// = 3 on a page of two songs becomes 1.
		if (x >= App.SongList.size()) { x = App.SongList.size() - 1; }
		
		App.Song = App.SongList.get(x);
		
		// Focus swaps the plain title for the overlay title on the focused background, the reverse
		// of removeFocus.
		mLayout.findViewById(LAYOUT_ITEM_TITLE[x]).setVisibility(View.INVISIBLE);
		mLayout.findViewById(LAYOUT_ITEM_OVER_BG[x]).setBackgroundResource(R.drawable.btn_bg_2_depth_video_focus);
		mLayout.findViewById(TEXT_ITEM_OVER[x]).setVisibility(View.VISIBLE);
	}
	
	protected void __________________NETWORK(){}
	
	// Handles the page result from the Gateway built in requestGateway. With no pages it shows the
	// empty guide. Otherwise it starts the thumbnail chain at index 0, and the loading indicator
	// stays up until the chain ends.
	final Handler mainGatewayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMP_LIST:
            	if (App.TotalPage == 0) {
            		App.monitor.hideMainLoading();
            		mLayout.findViewById(R.id.layout_list_score_items).setVisibility(View.GONE);
            		mLayout.findViewById(R.id.layout_list_score_guide).setVisibility(View.VISIBLE);
            	} else {
	            	App.LoadCount = 0;
	            	// 첫번째 이미지로드 테스트.
	            	loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
            	}
                break;
            }
        }
    };
    
    // Each REQI_VOD_THUMB message marks one finished thumbnail, and the next index is loaded until
    // the last one. A page of three songs therefore gets three messages at App.LoadCount 0, 1 and
    // 2, and only the third fills the view.
    final Handler mainImageLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REQI_VOD_THUMB:
            	if (App.LoadCount < App.SongList.size() - 1) {
            		App.LoadCount++;
            		loadImage(REQI_VOD_THUMB, 
            				App.SongList.get(App.LoadCount).thumbURL);
            	} else {
            		mLayout.findViewById(R.id.layout_list_score_items).setVisibility(View.VISIBLE);
            		mLayout.findViewById(R.id.layout_list_score_guide).setVisibility(View.GONE);
            		
            		// Fills slots that have a song and hides the rest, so a page of two songs
            		// shows only slots 0 and 1.
            		for (int i = 0; i < 4; i++) {
            			if (i < App.SongList.size()) {
            				mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.VISIBLE);
            				
            				TextView textTitle = (TextView)mLayout.findViewById(TEXT_ITEM_TITLE[i]);
            				TextView textTitleOver = (TextView)mLayout.findViewById(TEXT_ITEM_OVER[i]);
            				textTitle.setText(App.SongList.get(i).title);
            				textTitleOver.setText(App.SongList.get(i).title);
            				
            				ImageView imageThumb = (ImageView)mLayout.findViewById(IMAGE_ITEM_THUMB[i]);
            				imageThumb.setImageBitmap(App.SongList.get(i).thumb);
            				
            				StrokeText textScore = (StrokeText)mLayout.findViewById(TEXT_ITEM_SCORE[i]);
            				textScore.init("#fd003b73", "#ffffff", 8);
            				textScore.setText(App.SongList.get(i).score);
            				
            				// The praise line depends on the score's first character: 8 and 9 each
            				// pick their own line and any other character picks the third, with
            				// one of two sets chosen at random.
            				String sScore10 = App.SongList.get(i).score.substring(0, 1);
            				String sMent = "";
            				if (getIntegerRandomRange(0,1) == 0) {
            					if (sScore10.equals("8")) { sMent = "멋진 노래였어!"; }
            					else if (sScore10.equals("9")) { sMent = "가수 실력인걸!"; }
            					else { sMent = "백점 노래솜씨!"; }
            				} else {
            					if (sScore10.equals("8")) { sMent = "참 잘 불렀어!"; }
            					else if (sScore10.equals("9")) { sMent = "와~ 대단해!"; }
            					else { sMent = "우리친구 최고!"; }
            				}
            				
            				TextView textMent = (TextView)mLayout.findViewById(TEXT_ITEM_WORD[i]);
            				textMent.setText(sMent);
            				
            				TextView textDate = (TextView)mLayout.findViewById(TEXT_ITEM_DATE[i]);
            				textDate.setText(App.SongList.get(i).singingDate);
            			} else {
            				mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
            			}
            		}
            		
            		// CurrentPage only changes once the page is on screen, so paging keys pressed
            		// while a load runs still count from the page last shown.
            		App.CurrentPage = App.RequestPage;
            		
            		TextView textPageCurrent = (TextView)mLayout.findViewById(R.id.text_score_list_page_current);
            		TextView textPageTotal = (TextView)mLayout.findViewById(R.id.text_score_list_page_total);
            		
            		textPageCurrent.setText(String.valueOf(App.CurrentPage));
            		textPageTotal.setText("/" + String.valueOf(App.TotalPage));
            		
            		// Cursor Focus
            		if (mLoadForInit == false) {
            			switch (x) {
            			case 0:
            				if (App.SongList.size() == 1) { x = 0; } 
            				else { x = 1; }
                			break;
                		case 1:
                			x = 0;
                			break;
                		case 2:
                			if (App.SongList.size() == 3) { x = 2; }
                			else { x = 3; }
                			break;
                		case 3:
                			x = 2;
                			break;
            			}
            		
	            		moveFocus();
            		} else { mLoadForInit = false; if (!App.TopFocused) moveFocus(); }
            		
            		App.monitor.hideMainLoading();
            	}
                break;
            }
        }
    };
	
	// Shows the loading indicator, hides the four slots for score requests, and starts a new
	// Gateway with reserve as extra query text; the setup calls come before start, and the result
	// reaches mainGatewayHandler.
	private void requestGateway(int target, String reserve) {
		LOG("requestGateway()");
		
    	App.monitor.showMainLoading();
    	
    	// Hide the list items while the page loads
    	if (target == REQ_MYSCORE) {
    		for (int i = 0; i < 4; i++) {
    			mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
    		}
    	}
		gw = new Gateway(target, mainGatewayHandler);
		gw.setMainActivity(activityMain);
		gw.makeRequestURL(reserve);
		gw.start();
	}
	
	// Starts a new ImageLoader for one URL, reporting to mainImageLoadHandler, which drives the
	// next load in the chain.
	private void loadImage(int target, String url) {
		LOG("loadImage() url : " + url);
		
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setMainActivity(activityMain);
		imageLoader.setURL(url, target);
		imageLoader.start();
	}
	
	private void __________________COMMON(){}

	public void LOG(String msg) {
		// Every message is logged at error level under one tag.
		Log.e("Pororo_ScoreList", msg);
	}
	
	public LinearLayout getLayout() { return mLayout; }
	
	// Returns new params that fill the parent on both axes.
	public LinearLayout.LayoutParams getParam() { 
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	public void setFont(View v) {
		setGlobalFont((ViewGroup) v);
	}

	// Walks the view tree depth first and sets App.TF only on the date, score, praise and guide
	// texts; other TextViews keep their font, and nested groups are searched recursively.
	public void setGlobalFont(ViewGroup root) {
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	        	if (child.getId() == R.id.text_score_list_date_1 
	        			|| child.getId() == R.id.text_score_list_date_2
	        			|| child.getId() == R.id.text_score_list_date_3
	        			|| child.getId() == R.id.text_score_list_date_4 
	        			|| child.getId() == R.id.text_score_list_score_1 
	        			|| child.getId() == R.id.text_score_list_score_2
	        			|| child.getId() == R.id.text_score_list_score_3
	        			|| child.getId() == R.id.text_score_list_score_4
	        			|| child.getId() == R.id.text_score_list_word_1
	        			|| child.getId() == R.id.text_score_list_word_2
	        			|| child.getId() == R.id.text_score_list_word_3
	        			|| child.getId() == R.id.text_score_list_word_4
	        			|| child.getId() == R.id.text_list_score_guide_1
	        			|| child.getId() == R.id.text_list_score_guide_2) {
	        		((TextView)child).setTypeface(App.TF);
	        	}
	       	}
	        else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup) child);
	        }
	    }
	}
	
	// Returns a whole number from n1 to n2 inclusive, since Math.random() stays below 1. For 0 and
	// 1, a draw of 0.73 gives 1.46, which is cast to 1, and any draw below 0.5 gives 0.
	public static int getIntegerRandomRange(int n1, int n2){
		return (int)(Math.random() * (n2-n1 + 1)) + n1;
	}

}
