/*
 * Shows a search bar whose text field drives the soft keyboard, sends a search request and, once
 * results arrive, loads their thumbnails before showing the video list. On Enter, searchSong calls
 * requestGateway. A COMP_LIST message then reaches mainGatewayHandler, which starts a chain
 * through loadImage and mainImageLoadHandler, one song at a time, indexed by App.LoadCount.
 * Results, paging and focus are shared through static App fields. init must run first because it
 * sets mLayout, mEdit and ipm.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
public class TopSearch extends LinearLayout implements CommonConst, NetworkConst {

    Context             mContext;

    LinearLayout        mLayout;
    EditText            mEdit;
    InputMethodManager  ipm;

    MainActivity        activityMain;

    public int x = 0, y = 1;

    public TopSearch(Context context) {
        super(context);
        this.mContext	= context;
    }

    public void init(MainActivity activity) {
        LOG("init()");
        this.activityMain = activity;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = (LinearLayout) inflater.inflate(R.layout.view_top_search, null);

        ipm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEdit = (EditText) mLayout.findViewById(R.id.edit_top_search);

        // Searches are started from this editor-action callback, not from the key listener below.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED (0) is also what a plain Enter key reports, so Enter starts
                // the search.
                // Returning false leaves the default editor handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        LOG("IME_onEditorAction_0");
                        searchSong();
                        break;

                    default:
                        break;
                }

                return false;
            }
        });

        // Acts only on ACTION_DOWN so that each press is handled once, and returns false so the
        // key still reaches the rest of the view system.
        mEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    LOG("IME_mETSearchWord_onKey");

                    if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) 			ipm.showSoftInput(mEdit,0);
                    else if(keyCode == KeyEvent.KEYCODE_BACK) {
                        // Records in App.KeyEventOnIME that the editor saw this BACK press, then
                        // closes the keyboard; the event itself still propagates.
                        App.KeyEventOnIME = true;
                        hideIME();
                    }
                }
                return false;
            }
        });

        // The bar starts with the keyboard hidden and the field not focusable until showIME is
        // called.
        hideIME();

    }

    public void setEditText(String msg) {
        LOG("setEditText()");
        mEdit.setText(msg, TextView.BufferType.EDITABLE);
    }

    // Marks the top bar as focused, highlights the search button, makes the field focusable,
    // focuses it and opens the keyboard.
    public void showIME() {
        LOG("showIME()");

        App.TopFocused = true;

        mLayout.findViewById(R.id.layout_top_search_btn).setBackgroundResource(R.drawable.btn_bg_title_focus_2);

        mEdit.setLongClickable(false);

        mEdit.setFocusable(true);
        mEdit.requestFocus();
        ipm.showSoftInput(mEdit, 0);

        // Puts the caret after the last character; for "abc", the length is 3, so the caret goes
        // to position 3.
        int position = mEdit.getText().toString().length();
        mEdit.setSelection(position);

    }

    // setFocusable(false) also drops focus from the field if it has it, so D-pad keys stop going
    // to the editor after the keyboard closes.
    public void hideIME() {
        LOG("hideIME()");
        mEdit.setLongClickable(false);

        mEdit.setFocusable(false);
        ipm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);

    }

    public void removeFocus() {
        LOG("removeFocus()");
        mLayout.findViewById(R.id.layout_top_search_btn).setBackgroundResource(R.drawable.blank);
    }

    protected void __________________NETWORK() {}

    public void searchSong() {
        LOG("searchSong()");

        // Empty text only shows a prompt popup and sends no request; hideIME below still runs in
        // both branches.
        if (mEdit.getText().toString().equals("")) {
            activityMain.showCommonPopup("검색어를 입력해주세요.", COMMON_CONFIRM);

        } else {
            // The loading indicator shown here is hidden by the handlers, either on an empty
            // result or after the last thumbnail has loaded.
            App.monitor.showMainLoading();

            // A new search always restarts paging at page 1.
            App.CurrentPage = 1;
            App.RequestPage = 1;

            try {
                String sSearchKeyword = mEdit.getText().toString();
                String sSearchResult = "";

                // Strip up to five leading zeros from the entered keyword
                if (sSearchKeyword.startsWith("0")) {
                    sSearchResult = sSearchKeyword.substring(1, sSearchKeyword.length());

                    if (sSearchResult.startsWith("0")) {
                        sSearchResult = sSearchResult.substring(1, sSearchResult.length());

                        if (sSearchResult.startsWith("0")) {
                            sSearchResult = sSearchResult.substring(1, sSearchResult.length());

                            if (sSearchResult.startsWith("0")) {
                                sSearchResult = sSearchResult.substring(1, sSearchResult.length());

                                if (sSearchResult.startsWith("0")) {
                                    sSearchResult = sSearchResult.substring(1, sSearchResult.length());

                                }
                            }
                        }
                    }

                } else {
                    sSearchResult = sSearchKeyword;
                }

                // If the text is all zeros, stripping leaves nothing, so the original text is
                // sent. For example, "00" becomes "" and "00" is sent, while "007" sends "7". Six
                // zeros strip to "0", because at most five are removed.
                if (sSearchResult.equals("")) {
                    // The keyword is URL-encoded as UTF-8 and sent as a query fragment starting
                    // with "&". App.SearchKeyword is set only after the request thread has
                    // started.
                    String sMessage = "&pageNo=" + App.CurrentPage + "&div=0&keyword=" + URLEncoder.encode(sSearchKeyword, "UTF-8");
                    requestGateway(REQ_SEARCH, sMessage);
                    App.SearchKeyword = sSearchKeyword;

                } else {
                    String sMessage = "&pageNo=" + App.CurrentPage + "&div=0&keyword=" + URLEncoder.encode(sSearchResult, "UTF-8");
                    requestGateway(REQ_SEARCH, sMessage);
                    App.SearchKeyword = sSearchResult;
                }

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                e.printStackTrace();
            }
        }

        hideIME();
    }

    Gateway gw					= null;
    // Each call creates a new Gateway, replacing gw; its result comes back as a message to
    // mainGatewayHandler.
    private void requestGateway(final int type, String reserve) {
        LOG("requestGateway()");

        gw = new Gateway(type, mainGatewayHandler);
        gw.setMainActivity(activityMain);
        gw.makeRequestURL(reserve);
        gw.start();
    }

    // Handler() binds to the looper of the thread that creates this object, so messages posted
    // from the Gateway thread are handled on that thread.
    final Handler mainGatewayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case COMP_LIST:
                    // A TotalPage of 0 means no results: the loading indicator is hidden and the
                    // server message in App.ReturnMsg is shown.
                    if (App.TotalPage == 0) {
                        App.monitor.hideMainLoading();

                        if (App.MainMenuPosition == SEARCH) {
                            activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);

                        } else {
                            activityMain.showCommonPopup(App.ReturnMsg, COMMON_CONFIRM);
                        }

                    } else {
                        // Starts the thumbnail chain at the first song.
                        App.LoadCount = 0;
                        loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    ImageLoader imageLoader		= null;
    int mLoadCount				= 0;
    int mSetCount				= 0;
    final Handler mainImageLoadHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case REQI_VOD_THUMB:
                    // Each finished load starts the next one. With three songs, indexes 0, 1 and 2
                    // load in turn; after index 2, the test 2 < 2 fails and the list is shown.
                    if (App.LoadCount < App.SongList.size() - 1) {
                        App.LoadCount ++;
                        loadImage(REQI_VOD_THUMB, App.SongList.get(App.LoadCount).thumbURL);

                    } else {
                        App.TopFocused = false;

                        removeFocus();

                        // If a search screen exists, it is swapped for the video list. Otherwise
                        // the visible list is refreshed in place, with x reset and mLoadForInit
                        // set before setSongListData.
                        if (activityMain.search != null) {
                            activityMain.hideSearch();
                            activityMain.showListVideo();

                        } else {
                            activityMain.listVideo.x = 0;
                            activityMain.listVideo.mLoadForInit = true;
                            activityMain.listVideo.setSongListData();
                        }

                        App.monitor.hideMainLoading();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // Creates a new ImageLoader for every URL. Only messages whose what equals REQI_VOD_THUMB, the
    // type passed here, advance the chain in mainImageLoadHandler.
    private void loadImage(final int type, String url) {
        LOG("loadImage() url : " + url);

        imageLoader = new ImageLoader(mainImageLoadHandler);
        imageLoader.setMainActivity(activityMain);
        imageLoader.setURL(url, type);
        imageLoader.start();
    }

    private void __________________COMMON() {}

    // Every message is logged at error level under one fixed tag.
    public void LOG(String msg) {
        Log.e("Pororo_TopSearch", msg);
    }

    public LinearLayout getLayout() {
        return this.mLayout;
    }

    public LinearLayout.LayoutParams getParam() {
        return new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
