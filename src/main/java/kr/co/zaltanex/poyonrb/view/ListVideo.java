/*
 * Shows up to six videos from App.SongList in two rows of three and lets a TV remote move focus
 * and change pages. Slots 0 to 2 form the top row and 3 to 5 the bottom row. requestVODList builds
 * a query for the current menu and requestGateway runs a Gateway request. Its reply reaches
 * mainGatewayHandler, which starts a chain of thumbnail loads through mainImageLoadHandler. When
 * the last thumbnail arrives, setSongListData fills the slots, updates the page counter and places
 * focus. Paging and focus state live in static App fields shared with the rest of the app, and
 * init must run before any method that touches mLayout.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.ImageLoader;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class ListVideo extends LinearLayout implements CommonConst, NetworkConst {
	Context mContext;
	MainActivity activityMain;
	LinearLayout mLayout;

	// Index of the focused slot, from 0 to 5. It indexes both App.SongList and every slot id
	// array, so it must stay below the list size whenever focus is drawn or enter runs.
	public int x = 0;

	Gateway gw = null;
	ImageLoader imageLoader = null;

	int mLoadCount = 0;
	int mSetCount = 0;
	// While true, the next setSongListData keeps x and applies the first-show focus rules, then
	// clears the flag. While false, it remaps x to suit a page turned from a row edge.
	public boolean mLoadForInit = true;

	// This array and the ones below are indexed in parallel by slot number, so each must hold
	// exactly six ids, in slot order.
	int[] LAYOUT_ITEM = {
		R.id.layout_list_item_1,
		R.id.layout_list_item_2,
		R.id.layout_list_item_3,
		R.id.layout_list_item_4,
		R.id.layout_list_item_5,
		R.id.layout_list_item_6
	};

	int[] LAYOUT_ITEM_TITLE = {
			R.id.layout_list_bottom_weight_1,
			R.id.layout_list_bottom_weight_2,
			R.id.layout_list_bottom_weight_3,
			R.id.layout_list_bottom_weight_4,
			R.id.layout_list_bottom_weight_5,
			R.id.layout_list_bottom_weight_6
	};

	int[] TEXT_ITEM_TITLE = {
			R.id.text_list_item_1_title,
			R.id.text_list_item_2_title,
			R.id.text_list_item_3_title,
			R.id.text_list_item_4_title,
			R.id.text_list_item_5_title,
			R.id.text_list_item_6_title
	};

	int[] LAYOUT_ITEM_OVER_BG = {
			R.id.layout_list_item_1_over_bg,
			R.id.layout_list_item_2_over_bg,
			R.id.layout_list_item_3_over_bg,
			R.id.layout_list_item_4_over_bg,
			R.id.layout_list_item_5_over_bg,
			R.id.layout_list_item_6_over_bg
	};

	int[] TEXT_ITEM_OVER = {
			R.id.text_list_item_1_over,
			R.id.text_list_item_2_over,
			R.id.text_list_item_3_over,
			R.id.text_list_item_4_over,
			R.id.text_list_item_5_over,
			R.id.text_list_item_6_over
	};

	int[] IMAGE_ITEM_THUMB = {
			R.id.layout_list_item_thumb_1,
			R.id.layout_list_item_thumb_2,
			R.id.layout_list_item_thumb_3,
			R.id.layout_list_item_thumb_4,
			R.id.layout_list_item_thumb_5,
			R.id.layout_list_item_thumb_6
	};

	// The four weight arrays are used only by init's layout override.
	int[] VIEW_TOP_WEIGHT = {
			R.id.view_list_top_weight_1,
			R.id.view_list_top_weight_2,
			R.id.view_list_top_weight_3,
			R.id.view_list_top_weight_4,
			R.id.view_list_top_weight_5,
			R.id.view_list_top_weight_6
	};

	int[] LAYOUT_BOTTOM_WEIGHT = {
			R.id.layout_list_bottom_weight_1,
			R.id.layout_list_bottom_weight_2,
			R.id.layout_list_bottom_weight_3,
			R.id.layout_list_bottom_weight_4,
			R.id.layout_list_bottom_weight_5,
			R.id.layout_list_bottom_weight_6
	};

	int[] VIEW_OVER_TOP_WEIGHT = {
			R.id.view_list_over_top_weight_1,
			R.id.view_list_over_top_weight_2,
			R.id.view_list_over_top_weight_3,
			R.id.view_list_over_top_weight_4,
			R.id.view_list_over_top_weight_5,
			R.id.view_list_over_top_weight_6
	};

	int[] LAYOUT_OVER_BOTTOM_WEIGHT = {
			R.id.layout_list_over_bottom_weight_1,
			R.id.layout_list_over_bottom_weight_2,
			R.id.layout_list_over_bottom_weight_3,
			R.id.layout_list_over_bottom_weight_4,
			R.id.layout_list_over_bottom_weight_5,
			R.id.layout_list_over_bottom_weight_6
	};

	// Only stores the context. No layout exists until init inflates one.
	public ListVideo(Context context) {
		super(context);
		mContext = context;
	}

	// Inflates the grid, applies the font and any menu-specific weights, then fills it with data.
	// mLayout is null until this runs.
	public void init(MainActivity activity) {
		LOG("init()");
		activityMain = activity;

		mLayout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list, null);
		setFont(mLayout);

		// Menus CHARACTOR to SPECIAL override the layout weights. Each slot's normal view and overlay
		// view get the same weights, so the focus overlay lines up with the slot.
		if(App.MainMenuPosition == CHARACTOR ||
			App.MainMenuPosition == TEXTBOOK ||
			App.MainMenuPosition == ENGLISH ||
			App.MainMenuPosition == SPECIAL){
			// The margins have zero height, so they split the leftover height by weight: 200 parts
			// above the grid against 120 below.
			LinearLayout.LayoutParams lpTopMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			lpTopMargin.weight = 200;
			mLayout.findViewById(R.id.view_list_top_margin).setLayoutParams(lpTopMargin);

			LinearLayout.LayoutParams lpBottomMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			lpBottomMargin.weight = 120;
			mLayout.findViewById(R.id.view_list_bottom_margin).setLayoutParams(lpBottomMargin);

			for(int i = 0 ; i < VIEW_TOP_WEIGHT.length ; i++){
				LinearLayout.LayoutParams lpTopWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				lpTopWeight.weight = 214;
				mLayout.findViewById(VIEW_TOP_WEIGHT[i]).setLayoutParams(lpTopWeight);
				mLayout.findViewById(VIEW_OVER_TOP_WEIGHT[i]).setLayoutParams(lpTopWeight);

				LinearLayout.LayoutParams lpBottomWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				lpBottomWeight.weight = 50;
				mLayout.findViewById(LAYOUT_BOTTOM_WEIGHT[i]).setLayoutParams(lpBottomWeight);
				mLayout.findViewById(LAYOUT_OVER_BOTTOM_WEIGHT[i]).setLayoutParams(lpBottomWeight);
			}
		}


		// SEARCH shows the list already in App.SongList instead of requesting page 1.
		if(App.MainMenuPosition != SEARCH){
			// Every init starts the menu at page 1, whatever page was shown before.
			App.RequestPage = 1;
			requestVODList();
		}else{
			setSongListData();
		}
	}

	// Selects the focused song and opens the play popup. x must point at an existing song.
	public void enter(){
		LOG("enter()");
		App.Song = App.SongList.get(x);
		activityMain.showPlayPopup(false);
	}

	private void __________________VIEW_FUNCTION(){}

	// Fills each slot from App.SongList, marks the requested page as current, then sets focus by
	// the mLoadForInit rules.
	public void setSongListData(){
		LOG("setSongListData()");
		if(mLayout == null)
			return;

		// This method only hides the page arrows, when there is at most one page.
		if(App.TotalPage <= 1){
			if(mLayout == null)
				return;

			mLayout.findViewById(R.id.view_list_arrow_l).setVisibility(View.INVISIBLE);
			mLayout.findViewById(R.id.view_list_arrow_r).setVisibility(View.INVISIBLE);
		}

		// Slot i is shown only if song i exists. Songs past the sixth are ignored.
		for(int i = 0 ; i < 6 ; i ++){
			if(i < App.SongList.size()){
				if(mLayout == null)
					return;
				if(mLayout.findViewById(LAYOUT_ITEM[i]) == null)
					return;
				mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.VISIBLE);
				TextView textTitle = (TextView)mLayout.findViewById(TEXT_ITEM_TITLE[i]);
				TextView textTitleOver = (TextView)mLayout.findViewById(TEXT_ITEM_OVER[i]);
				textTitle.setText(App.SongList.get(i).title);
				textTitleOver.setText(App.SongList.get(i).title);
				ImageView imageThumb = (ImageView)mLayout.findViewById(IMAGE_ITEM_THUMB[i]);
				imageThumb.setImageBitmap(App.SongList.get(i).thumb);
			}else{
				if(mLayout == null)
					return;
				if(mLayout.findViewById(LAYOUT_ITEM[i]) == null)
					return;
				mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
			}
		}

		// CurrentPage changes only once a page is on screen, so remote pages from the page
		// actually shown.
		App.CurrentPage = App.RequestPage;

		TextView textPageCurrent = (TextView)mLayout.findViewById(R.id.text_list_page_current);
		TextView textPageTotal = (TextView)mLayout.findViewById(R.id.text_list_page_total);

		textPageCurrent.setText(String.valueOf(App.CurrentPage));
		textPageTotal.setText("/" + String.valueOf(App.TotalPage));

		// Remaps x after an edge page turn. Example: left from slot 3 onto a page of four songs
		// gives size 4, which is not over 5, so x = 3. Right from slot 5 onto a page of two songs
		// gives x = 0.
		if(!mLoadForInit){
			switch (x) {
			case 0:
				if(App.SongList.size() <= 2){
					x = App.SongList.size() - 1;
				}else{
					x = 2;
				}
				break;

			case 1:
				x = 0;
				break;

			case 2:
				x = 0;
				break;

			case 3:
				if(App.SongList.size() <= 5){
					x = App.SongList.size() - 1;
				}else{
					x = 5;
				}
				break;

			case 4:
			case 5:
				if(App.SongList.size() <= 3){
					x = 0;
				}else{
					x = 3;
				}
				break;
			}
			moveFocus();
		}else{
			// On first show, menus CHARACTOR to SEARCH always take focus. NEWHOT and MY take it only when
			// their menu is selected and the top bar does not hold focus (after a media key page).
			mLoadForInit = false;
			if(App.MainMenuPosition == CHARACTOR ||
				App.MainMenuPosition == TEXTBOOK ||
				App.MainMenuPosition == ENGLISH ||
				App.MainMenuPosition == SPECIAL ||
				App.MainMenuPosition == SEARCH){
				moveFocus();
			}else if(App.MainMenuPosition == MY || App.MainMenuPosition == NEWHOT){
				if(App.MenuSelected){
					if(!App.TopFocused){
						moveFocus();
					}
				}
			}
		}
	}

	private void __________________VIEW_FOCUS(){}

	// Takes a key code, moves x or requests another page, then either hands focus to the top bar
	// or redraws the slot highlight. After a page request the highlight is drawn first on the old
	// page. setSongListData moves it again when the new list arrives.
	public void remote(int direction){
		LOG("remote()");
		LOG("remote() x : " + x);
		switch (direction) {
		// From the top row, only NEWHOT, SEARCH and MY pass focus up to the top bar. On other menus up
		// does nothing there.
		case KeyEvent.KEYCODE_DPAD_UP :
			if(x == 0){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == MY ||
						App.MainMenuPosition == SEARCH){
					App.TopFocused = true;
				}
			}else if(x == 1){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == MY ||
						App.MainMenuPosition == SEARCH){
					App.TopFocused = true;
				}
			}else if(x == 2){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == MY ||
						App.MainMenuPosition == SEARCH){
					App.TopFocused = true;
				}
			}else if(x == 3){
				// Up from the bottom row moves to the slot directly above.
				x = 0;
			}else if(x == 4){
				x = 1;
			}else if(x == 5){
				x = 2;
			}
			break;

		// Down moves to the slot below if it holds a song. Otherwise NEWHOT, SEARCH and MY leave the
		// list, and search uses its own back path.
		case KeyEvent.KEYCODE_DPAD_DOWN :
			// Down into the bottom row needs a song there. Slot 0 needs at least four songs, slot
			// 1 five, slot 2 six.
			if(x == 0){
				if(App.SongList.size() >= 4){
					x = 3;
				}else{
					if(App.MainMenuPosition == NEWHOT ||
							App.MainMenuPosition == SEARCH ||
							App.MainMenuPosition == MY){
						if(App.MainMenuPosition == SEARCH){
							activityMain.backForSearchDown();
						}else{
							activityMain.back();
						}
						return;
					}
				}
			}else if(x == 1){
				if(App.SongList.size() >= 5){
					x = 4;
				}else{
					if(App.MainMenuPosition == NEWHOT ||
							App.MainMenuPosition == SEARCH ||
							App.MainMenuPosition == MY){
						if(App.MainMenuPosition == SEARCH){
							activityMain.backForSearchDown();
						}else{
							activityMain.back();
						}
						return;
					}
				}
			}else if(x == 2){
				if(App.SongList.size() >= 6){
					x = 5;
				}else{
					if(App.MainMenuPosition == NEWHOT ||
							App.MainMenuPosition == SEARCH ||
							App.MainMenuPosition == MY){
						if(App.MainMenuPosition == SEARCH){
							activityMain.backForSearchDown();
						}else{
							activityMain.back();
						}
						return;
					}
				}
			}else if(x == 3){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == SEARCH ||
						App.MainMenuPosition == MY){
					if(App.MainMenuPosition == SEARCH){
						activityMain.backForSearchDown();
					}else{
						activityMain.back();
					}
					return;
				}
			}else if(x == 4){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == SEARCH ||
						App.MainMenuPosition == MY){
					if(App.MainMenuPosition == SEARCH){
						activityMain.backForSearchDown();
					}else{
						activityMain.back();
					}
					return;
				}
			}else if(x == 5){
				if(App.MainMenuPosition == NEWHOT ||
						App.MainMenuPosition == SEARCH ||
						App.MainMenuPosition == MY){
					if(App.MainMenuPosition == SEARCH){
						activityMain.backForSearchDown();
					}else{
						activityMain.back();
					}
					return;
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT :
			// Left on the left column pages back, wrapping from page 1 to the last page. Example:
			// page 1 of 4 requests page 4. With a single page it returns before any redraw.
			if(x == 0 || x == 3){
				if(App.CurrentPage > 1){
					App.RequestPage = App.CurrentPage - 1;
					requestVODList();
				}else{
					if(App.TotalPage != 1){
						App.RequestPage = App.TotalPage;
						requestVODList();
					}else{
						return;
					}
				}
			}else{
				x--;
			}
			break;

		// Right on the right column requests the next page, wrapping to page 1. Right from the
		// last filled slot of a short page also goes to page 1, onto the left edge of its row.
		case KeyEvent.KEYCODE_DPAD_RIGHT :
			if(x == 2 || x == 5){
				if(App.TotalPage != 1){
					if(App.CurrentPage < App.TotalPage){
						App.RequestPage = App.CurrentPage + 1;
						requestVODList();
					}else{
						App.RequestPage = 1;
						requestVODList();
					}
				}else{
					return;
				}
			}else{
				if(x == App.SongList.size() - 1){
					if(App.TotalPage != 1){
						// Example: on a page of five songs with focus on slot 4, x becomes 3 and
						// page 1 is requested, whatever page was shown.
						x = (x < 3) ? 0 : 3;
						mLoadForInit = true;
						App.RequestPage = 1;
						requestVODList();
					}else{
						return;
					}
				}else{
					x++;
				}
			}
			break;

		// Media keys page without remapping. Setting mLoadForInit makes setSongListData keep x at
		// 0. With one page, or none, they do nothing.
		case KeyEvent.KEYCODE_MEDIA_NEXT :
			if(App.TotalPage > 1){
				mLoadForInit = true;
				if(App.CurrentPage < App.TotalPage){
					App.RequestPage = App.CurrentPage + 1;
				}else{
					App.RequestPage = 1;
				}
				requestVODList();
				// The request runs on the Gateway's thread, so x is reset before the reply
				// arrives. mLoadForInit then makes setSongListData keep it.
				x = 0;
			}else{
				return;
			}
			break;

		case KeyEvent.KEYCODE_MEDIA_PREVIOUS :
			if(App.TotalPage > 1){
				mLoadForInit = true;
				if(App.CurrentPage > 1){
					App.RequestPage = App.CurrentPage - 1;
				}else{
					App.RequestPage = App.TotalPage;
				}
				requestVODList();
				x = 0;
			}else{
				return;
			}
			break;
		}

		// When the top bar takes focus, every slot highlight is cleared and the top view for the
		// menu gets focus. MY uses topNewHot, as NEWHOT does.
		if(App.TopFocused){
			removeFocus();

			if(App.MainMenuPosition == NEWHOT){
				activityMain.topNewHot.remote(0);
			}else if(App.MainMenuPosition == SEARCH){
				activityMain.topSearch.showIME();
			}else if(App.MainMenuPosition == MY){
				activityMain.topNewHot.remote(0);
			}
		}else{
			moveFocus();
		}
	}

	// Clears every slot first, so only slot x ends up highlighted.
	public void moveFocus(){
		LOG("moveFocus()");
		removeFocus();
		setFocus();
	}

	// Puts all six slots in the unfocused state: title bar shown, overlay text hidden, and the
	// background that matches the menu's depth.
	public void removeFocus(){
		LOG("removeFocus()");
		for(int i = 0 ; i < LAYOUT_ITEM_TITLE.length ; i++){
			mLayout.findViewById(LAYOUT_ITEM_TITLE[i]).setVisibility(View.VISIBLE);
			View layoutBg = mLayout.findViewById(LAYOUT_ITEM_OVER_BG[i]);

			if(App.MainMenuPosition == NEWHOT || App.MainMenuPosition == SEARCH || App.MainMenuPosition == MY){
				layoutBg.setBackgroundResource(R.drawable.btn_bg_2_depth_video);
			}else{
				layoutBg.setBackgroundResource(R.drawable.btn_bg_3depth_video);
			}


			mLayout.findViewById(TEXT_ITEM_OVER[i]).setVisibility(View.INVISIBLE);
		}
	}

	// Highlights slot x and sets App.Song from it, so the selected song follows focus.
	// App.SongList.get throws if x is outside the list.
	private void setFocus(){
		LOG("setFocus()");
		mLayout.findViewById(LAYOUT_ITEM_TITLE[x]).setVisibility(View.INVISIBLE);
		View layoutBg = mLayout.findViewById(LAYOUT_ITEM_OVER_BG[x]);
		if(App.MainMenuPosition == NEWHOT || App.MainMenuPosition == SEARCH || App.MainMenuPosition == MY){
			layoutBg.setBackgroundResource(R.drawable.btn_bg_2_depth_video_focus);
		}else{
			layoutBg.setBackgroundResource(R.drawable.btn_bg_3_depth_video_focus);
		}

		mLayout.findViewById(TEXT_ITEM_OVER[x]).setVisibility(View.VISIBLE);

		App.Song = App.SongList.get(x);
	}

	// Receives the list response. Code COMP_MYJJIM is handled only on menu MY. On other menus it
	// just hides the loading view.
	final Handler mainGatewayHandler = new Handler(){
		// Runs on the thread that built this view. It handles only the list and favourites replies
		// and ignores any other message code.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMP_LIST :
			case COMP_MYJJIM :
				if(msg.what == COMP_MYJJIM){
					if(App.MainMenuPosition != MY){
						App.monitor.hideMainLoading();
						break;
					}
				}

				// Empty result. MY shows its guide in place of the grid, and other menus show
				// App.ReturnMsg in a popup. Focus returns to the main menu when that menu is
				// selected and the top bar does not hold focus.
				if(App.TotalPage == 0){
					if(App.MainMenuPosition == MY){
						mLayout.findViewById(R.id.layout_list_jjim_guide).setVisibility(View.VISIBLE);
						mLayout.findViewById(R.id.layout_list_items).setVisibility(View.GONE);
					}else{
						activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
					}

					// Hides all six slots, so no song from an earlier page stays on screen.
					for(int i = 0 ; i < 6 ; i ++){
						if(mLayout == null)
							return;
						if(mLayout.findViewById(LAYOUT_ITEM[i]) == null)
							return;
						mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
					}

					if(App.MenuSelected){
						if(!App.TopFocused){
							activityMain.mainMenu.remote(0);
						}
					}

					App.monitor.hideMainLoading();
					break;
				}

				// With TotalPage above 0, SongList is taken to hold at least one song. The chain
				// starts at index 0 and loads one thumbnail at a time.
				App.LoadCount = 0;

				loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
				break;
			}
		}
	};

	// Each finished thumbnail starts the next one until the last index. Example: with six songs,
	// loads run for LoadCount 0 to 5, then the grid is filled and loading is hidden. The slots
	// stay hidden until then.
	final Handler mainImageLoadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQI_VOD_THUMB :
				if(App.LoadCount < App.SongList.size() - 1){
					App.LoadCount++;
					loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
				}else{
					setSongListData();
					App.monitor.hideMainLoading();
				}
				break;
			}
		}
	};

	protected void __________________NETWORK(){}

	// Shows the loading view and, for list requests, hides the slots. It then builds a new Gateway
	// that replies to mainGatewayHandler. The activity and query must be set before start, and gw
	// keeps only the latest request.
	public void requestGateway(int target, String reserve){
		LOG("requestGateway()");
		App.monitor.showMainLoading();

		if(target == REQ_LIST){
			for(int i = 0 ; i < 6 ; i ++){
				mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
			}
		}

		gw = new Gateway(target, mainGatewayHandler);
		gw.setMainActivity(activityMain);
		gw.makeRequestURL(reserve);
		gw.start();
	}

	// Builds a new ImageLoader for each thumbnail. Its reply goes to mainImageLoadHandler, which
	// carries the chain on.
	private void loadImage(int target, String url){
		LOG("loadImage() url : " + url);
		imageLoader = new ImageLoader(mainImageLoadHandler);
		imageLoader.setMainActivity(activityMain);
		imageLoader.setURL(url, target);
		imageLoader.start();
	}

	// Chooses the query from the menu. Example: NEWHOT with CategoryPosition 1 on page 3 sends
	// "&listType=HOT&pageNo=3". The search keyword is URL-encoded as UTF-8. If encoding throws, no
	// request is sent and no loading view appears.
	public void requestVODList(){
		LOG("requestVODList()");
		if(App.MainMenuPosition == NEWHOT){
			if(App.CategoryPosition == 0){
				requestGateway(REQ_LIST, "&listType=NEW&pageNo=" + App.RequestPage);
			}else{
				requestGateway(REQ_LIST, "&listType=HOT&pageNo=" + App.RequestPage);
			}
		}else if(App.MainMenuPosition == MY){
			requestGateway(REQ_MYJJIM, "&pageNo=" + App.RequestPage);
		}else if(App.MainMenuPosition == SEARCH){
			try {
				requestGateway(REQ_SEARCH, "&pageNo=" + App.RequestPage + "&div=0&keyword=" + URLEncoder.encode(App.SearchKeyword, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			requestGateway(REQ_LIST, "&listType=CG&pageNo=" + App.RequestPage);
		}
	}

	private void __________________COMMON(){}

	// Logs at error level under a fixed tag.
	public void LOG(String msg){
		Log.e("Pororo_ListVideo", msg);
	}

	public LinearLayout getLayout() {
		return mLayout;
	}

	// Returns a new params object on each call, filling the parent in both directions.
	public LinearLayout.LayoutParams getParam(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	// The result includes both ends. Example: min 1, max 6 scales [0,1) by 6, truncates to 0 to 5,
	// then adds 1, giving 1 to 6.
	public static int getIntegerRandomRange(int min, int max){
		return (int)(Math.random() * (max - min + 1)) + min;
	}

	public void setFont(View v){
		setGlobalFont((ViewGroup) v);
	}

	// Walks the view tree depth first. Only the six listed guide TextViews get App.TF, and other
	// TextViews keep their font.
	public void setGlobalFont(ViewGroup root) {
		for(int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if(child instanceof TextView) {
				if(child.getId() == R.id.text_list_jjim_guide_1 ||
						child.getId() == R.id.text_list_jjim_guide_4 ||
						child.getId() == R.id.text_list_jjim_guide_5 ||
						child.getId() == R.id.text_list_jjim_guide_6 ||
						child.getId() == R.id.text_list_jjim_guide_7 ||
						child.getId() == R.id.text_list_jjim_guide_8
						){
					((TextView)child).setTypeface(App.TF);
				}
			} else if(child instanceof ViewGroup) {
				setGlobalFont((ViewGroup)child);
			}
		}
	}
}
