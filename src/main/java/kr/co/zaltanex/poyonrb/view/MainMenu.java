/*
 * Draws the top menu bar of eight entries and moves its highlight. The current entry is the shared
 * App.MainMenuPosition, which remote changes on left and right with wraparound before repainting
 * through moveFocus. Four parallel id arrays, indexed by that position, name each entry's
 * container, on and off icons and label. select marks the focused entry as chosen, and init must
 * run first because every method reads mLayout.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;

/**
 * Implements CommonConst so HOME, SEARCH, MY and the other position constants can be used
 * unqualified.
 */
public class MainMenu extends LinearLayout implements CommonConst {

	Context mContext; 
	LinearLayout mLayout;
	MainActivity mMainActivity = null;
	
    /**
     * The four arrays are parallel and are indexed directly by App.MainMenuPosition, so each
     * position constant must equal its entry's index here.
     */
    int[] LAYOUT_MENU = {
    		R.id.layout_main_menu_home, R.id.layout_main_menu_newhot, R.id.layout_main_menu_charactor, R.id.layout_main_menu_textbook,
    		R.id.layout_main_menu_english, R.id.layout_main_menu_special, R.id.layout_main_menu_search, R.id.layout_main_menu_my
    		};
    int[] VIEW_MENU_ON = {
    		R.id.view_main_menu_home_on, R.id.view_main_menu_newhot_on, R.id.view_main_menu_charactor_on, R.id.view_main_menu_textbook_on,
    		R.id.view_main_menu_english_on, R.id.view_main_menu_special_on, R.id.view_main_menu_search_on, R.id.view_main_menu_my_on
    		};
    int[] VIEW_MENU_OFF = {
    		R.id.view_main_menu_home_off, R.id.view_main_menu_newhot_off, R.id.view_main_menu_charactor_off, R.id.view_main_menu_textbook_off,
    		R.id.view_main_menu_english_off, R.id.view_main_menu_special_off, R.id.view_main_menu_search_off, R.id.view_main_menu_my_off
    		};
    int[] TEXT_MENU = {
    		R.id.text_main_menu_home, R.id.text_main_menu_newhot, R.id.text_main_menu_charactor, R.id.text_main_menu_textbook,
    		R.id.text_main_menu_english, R.id.text_main_menu_special, R.id.text_main_menu_search, R.id.text_main_menu_my
    		};

	public MainMenu(Context context) {
		super(context);
		mContext = context; 
	}

	@SuppressLint("InflateParams")
	public void init(MainActivity activity) {
		LOG("init()");
        LayoutInflater inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = (LinearLayout) inf.inflate(R.layout.view_main_menu, null);
        mMainActivity = activity;
	}

	public void setReservationIconVisible(boolean b) {
		LOG("setReservationIconVisible()");
		// INVISIBLE rather than GONE keeps the icon's space, so the menu does not shift when it
		// toggles.
		mLayout.findViewById(R.id.layout_main_menu_reserve_icon).setVisibility(b?View.VISIBLE:View.INVISIBLE);
	}



    /*******************************************************
	 * REMOTE 
	 *******************************************************/
    private void __________________REMOTE(){}

	/**
	 * Any call clears App.MenuSelected, and a left or right move also resets App.CategoryPosition.
	 * A direction of 0 only repaints, while every other key code, even one not handled by the
	 * switch, also calls changeMainMenu.
	 */
	public void remote(int direction) {
		LOG("remote()");
		App.MenuSelected = false;
		switch (direction) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// MY is the last index of the eight-entry arrays, so adding entries means changing both
			// bounds. Left from HOME goes to MY, and right from MY goes to HOME.
			if (App.MainMenuPosition == HOME) App.MainMenuPosition = MY;
			else App.MainMenuPosition--;
			App.CategoryPosition = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (App.MainMenuPosition == MY) App.MainMenuPosition = HOME;
			else App.MainMenuPosition++;
			App.CategoryPosition = 0;
			break;
		default:
			break;
		}
		moveFocus();
		if (direction != 0) mMainActivity.changeMainMenu();
	}
	
	
	
    /*******************************************************
	 * VIEW FOCUS 
	 *******************************************************/
    private void __________________VIEW_FOCUS(){}

    public void select() {
        LOG("select()");
		// The flag set here is cleared again by the next remote call.
		App.MenuSelected = true;
		LinearLayout layoutMenu = (LinearLayout)mLayout.findViewById(LAYOUT_MENU[App.MainMenuPosition]);
		// SEARCH and MY use the small select background; every other entry uses the full-size one.
		if ( (App.MainMenuPosition == SEARCH) || (App.MainMenuPosition == MY)) {
			layoutMenu.setBackgroundResource(R.drawable.btn_menu_bg_small_select);
		}
		else {
			layoutMenu.setBackgroundResource(R.drawable.btn_menu_bg_select);
		}
    }

    /**
     * Clearing every entry before highlighting one leaves exactly one entry focused.
     */
    private void moveFocus() {
    	LOG("moveFocus()");
        removeFocus();
        setFocus();
    }

    private void removeFocus() {
        LOG("removeFocus()");
        for (int i = 0; i < LAYOUT_MENU.length; i++) {
        	((LinearLayout)mLayout.findViewById(LAYOUT_MENU[i])).setBackgroundResource(R.drawable.blank);
        	mLayout.findViewById(VIEW_MENU_ON[i]).setVisibility(View.GONE);
        	mLayout.findViewById(VIEW_MENU_OFF[i]).setVisibility(View.VISIBLE);
        	TextView textMenu = (TextView)mLayout.findViewById(TEXT_MENU[i]);
    		textMenu.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private void setFocus() {
    	LOG("setFocus()");
    	// Giving focus to the menu also clears the shared TopFocused flag.
    	App.TopFocused = false;
    	((LinearLayout)mLayout.findViewById(LAYOUT_MENU[App.MainMenuPosition])).setBackgroundResource(R.drawable.btn_menu_bg_focus);
    	mLayout.findViewById(VIEW_MENU_ON[App.MainMenuPosition]).setVisibility(View.VISIBLE);
    	mLayout.findViewById(VIEW_MENU_OFF[App.MainMenuPosition]).setVisibility(View.GONE);
    	TextView textMenu = (TextView)mLayout.findViewById(TEXT_MENU[App.MainMenuPosition]);
    	// The focused label is drawn in a highlight colour, while removeFocus resets every label
    	// to white.
    	textMenu.setTextColor(Color.parseColor("#ffe851"));
    }

    
    
    /*******************************************************
     * COMMON 
     *******************************************************/
    private void __________________COMMON(){}
	
    public void LOG(String msg) {
        Log.e("Pororo_MainMenu", msg);
    }
    
    public LinearLayout getLayout() {
        // Returns the inflated menu layout, or null before init.
        return mLayout;
    }
    
    public LayoutParams getParam() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

}
