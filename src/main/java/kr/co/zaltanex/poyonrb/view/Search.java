/*
 * Shows eight preset search keywords in two rows of four and runs a search on the selected one.
 * enter resets paging to page 1 and sends the keyword through a Gateway. mainGatewayHandler either
 * shows a popup when nothing is found or starts loading thumbnails one by one. After the last
 * thumbnail, mainImageLoadHandler closes this view and opens the video list; focus, paging, the
 * song list and the keyword sit in static App fields shared with other screens.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;

@SuppressLint("InflateParams")
public class Search extends LinearLayout implements CommonConst, NetworkConst {

	Context mContext;
	MainActivity activityMain;
	LinearLayout mLayout;
	/**
	 * Focused keyword slot: 0 to 3 on the top row, 4 to 7 below, matching the index into the three
	 * parallel arrays.
	 */
	public int mPosition = 0;
	
	ImageLoader imageLoader = null;
	
	int mLoadCount = 0;
	int mSetCount = 0;
	
	Gateway gw = null;
	
	int[] LAYOUT_ITEM = { 
			R.id.layout_search_keyword_1, R.id.layout_search_keyword_2, R.id.layout_search_keyword_3, R.id.layout_search_keyword_4,
			R.id.layout_search_keyword_5, R.id.layout_search_keyword_6, R.id.layout_search_keyword_7, R.id.layout_search_keyword_8 
	};
	/**
	 * Each slot has its own unfocused background, which removeFocus restores by the same index.
	 */
	int[] DRAWABLE_ITEM_BG = { 
			R.drawable.btn_bg_rounde_box_1, R.drawable.btn_bg_rounde_box_2, R.drawable.btn_bg_rounde_box_3, R.drawable.btn_bg_rounde_box_4,
			R.drawable.btn_bg_rounde_box_5, R.drawable.btn_bg_rounde_box_6, R.drawable.btn_bg_rounde_box_7, R.drawable.btn_bg_rounde_box_8  
	};
	int[] TEXT_ITEM = { 
			R.id.text_search_keyword_1, R.id.text_search_keyword_2, R.id.text_search_keyword_3, R.id.text_search_keyword_4,
			R.id.text_search_keyword_5, R.id.text_search_keyword_6, R.id.text_search_keyword_7, R.id.text_search_keyword_8 
	};
	
	public Search(Context context) {
		super(context); mContext = context;
	}
	
	/**
	 * Fills each slot from App.KeywordList by index, so that list must hold at least eight
	 * keywords before init runs.
	 */
	public void init(MainActivity activity) {
		LOG("init()");
		
		activityMain = activity;
		
	    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mLayout = (LinearLayout)inflater.inflate(R.layout.view_search, null);
	    
	    // Keyword
	    for (int i = 0; i < LAYOUT_ITEM.length; i++) {
			TextView textKeyword = (TextView)mLayout.findViewById(TEXT_ITEM[i]);
			textKeyword.setText(App.KeywordList.get(i)); 
	    }
	}
	
	private void __________________REMOTE(){}
	
	public void remote(int direction) {
		LOG("remote()");
		
		// Keys are ignored while the top bar holds focus.
		if (App.TopFocused == false) {		
			switch (direction) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Left and right wrap within a row: left from 0 goes to 3, and right from 7
					// goes to 4.
					if (mPosition == 0) { mPosition = 3; }
					else if (mPosition == 4) { mPosition = 7; }
					else { mPosition--; }
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (mPosition == 3) { mPosition = 0; }
					else if (mPosition == 7) { mPosition = 4; }
					else { mPosition++; }
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (mPosition == 4) { mPosition = 0; }
					else if (mPosition == 5) { mPosition = 1; }
					else if (mPosition == 6) { mPosition = 2; }
					else if (mPosition == 7) { mPosition = 3; }
					else {
						// Up from the top row drops the highlight and hands control to the main
						// menu.
						removeFocus();
						activityMain.selectMainMenu(); return;	
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Down moves to the slot below, and from the bottom row leaves through back().
					if (mPosition == 0) { mPosition = 4; }
					else if (mPosition == 1) { mPosition = 5; }
					else if (mPosition == 2) { mPosition = 6; }
					else if (mPosition == 3) { mPosition = 7; }
					else { activityMain.back(); return; }
					break;
					
			}
		
			moveFocus();
		}
	}
	
	public void enter() {
		LOG("enter()");
		
		App.monitor.showMainLoading();
		
		// Paging is reset to 1 so the results start at their first page.
		App.CurrentPage = 1;
		App.RequestPage = 1;
		
		try {
			// requestGateway -> mainImageLoadHandler 에서 결과 표시.
			requestGateway(REQ_SEARCH, "&pageNo=" + App.CurrentPage + "&div=0&keyword=" + URLEncoder.encode(App.KeywordList.get(mPosition), "UTF-8"));
			App.SearchKeyword = App.KeywordList.get(mPosition);
			activityMain.topSearch.setEditText(App.SearchKeyword);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private void __________________VIEW_FOCUS(){}
	
	/**
	 * 외부호출
	 */
	public void moveFocus() {
		LOG("moveFocus()");
		
		removeFocus();
		setFocus();
		
	}
	
	public void removeFocus() {
		LOG("removeFocus()");
		
		// Restores each slot's own background and white text before setFocus highlights one.
		for (int i = 0; i < LAYOUT_ITEM.length; i++) {
			LinearLayout layoutBg = (LinearLayout)mLayout.findViewById(LAYOUT_ITEM[i]);
			layoutBg.setBackgroundResource(DRAWABLE_ITEM_BG[i]);
			
			TextView textKeyword = (TextView)mLayout.findViewById(TEXT_ITEM[i]);
			textKeyword.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	private void setFocus() {
		LOG("setFocus()");
    	
		LinearLayout layoutBg = (LinearLayout)mLayout.findViewById(LAYOUT_ITEM[mPosition]);
		layoutBg.setBackgroundResource(R.drawable.popup_btn_bg_on);
		
		TextView textKeyword = (TextView)mLayout.findViewById(TEXT_ITEM[mPosition]);
		textKeyword.setTextColor(Color.parseColor("#ffe851"));
	}

	private void requestGateway(int target, String reserve) {
		LOG("requestGateway()");
		gw = new Gateway(target, mainGatewayHandler);
		gw.setMainActivity(activityMain);
		gw.makeRequestURL(reserve);
		gw.start();
	}
	
	/**
	 * On COMP_LIST with no pages it hides loading and shows App.ReturnMsg in a confirm popup.
	 * Otherwise it starts the thumbnail chain at index 0, and loading stays visible until the
	 * chain ends.
	 */
	@SuppressLint("HandlerLeak")
	final Handler mainGatewayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMP_LIST:
            	if (App.TotalPage == 0) {
            		App.monitor.hideMainLoading();
            		activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
            	} else {
	            	App.LoadCount = 0;
	            	// 첫번째 이미지로드 테스트.
	            	loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
	            	break;
            	}
            }
        }
    };
	
	/**
	 * Advances App.LoadCount once per finished thumbnail until the last song, then closes this
	 * view, shows the video list and hides loading.
	 */
	@SuppressLint("HandlerLeak")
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
            		activityMain.hideSearch();
            		activityMain.showListVideo();
            		App.monitor.hideMainLoading();
            	}
                break;
            }
        }
    };
    
	/**
	 * Starts a new ImageLoader for one URL, reporting to mainImageLoadHandler, which drives the
	 * next load.
	 */
	private void loadImage(int target, String url) {
		LOG("loadImage() url : " + url);
		
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setMainActivity(activityMain);
		imageLoader.setURL(url, target);
		imageLoader.start();
	}

	private void __________________COMMON(){}
	
	public void LOG(String msg) { Log.e("Pororo_Search", msg); }
	
	public LinearLayout getLayout() { return mLayout; }
	
	/**
	 * Returns new params that fill the parent on both axes.
	 */
	public LinearLayout.LayoutParams getParam() { 
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
