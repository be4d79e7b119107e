/*
 * Builds a two-button intro screen for one of three ticket types and relays remote-control keys to
 * it. init inflates the popup_ticket_intro layout into mLayoutPopup, sets fonts, and fills the
 * title, price and description for the chosen target. The inflated tree is handed out through
 * getLayout and getParam instead of being added to this view. After that, remote toggles position
 * between the OK (0) and cancel (1) buttons and repaints them. enter asks MainActivity to open the
 * next popup or simply close this one. init must run first, because every other method uses
 * mLayoutPopup and activityMain.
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
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.util.StrokeText;

public class TicketIntroPopup extends LinearLayout{
	
	MainActivity activityMain;
	
	LinearLayout mLayoutPopup;
	
	/**
	 * Selected button: 0 is OK, 1 is cancel; left and right keys keep it in that range.
	 */
	public int position = 0;
	
	Context mContext;
	
	public TicketIntroPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	//-----------------------------------------------------------------------------//
	//	INIT
	//-----------------------------------------------------------------------------//
	
	@SuppressLint("InflateParams")
	public void init(MainActivity activity, int target){
		
		LOG("init()");
		
		activityMain = activity;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null parent means the root is not attached anywhere, so the tree stays detached until
		// a caller adds the result of getLayout.
		mLayoutPopup = (LinearLayout)layoutInflater.inflate(R.layout.popup_ticket_intro, null);
		
		// Runs before the texts are set; it only changes typefaces, so the order does not affect
		// the content below.
		setFont(mLayoutPopup);
		
		StrokeText textTitle = (StrokeText)mLayoutPopup.findViewById(R.id.text_ticket_intro_title);
		textTitle.init("#ffe900", "#014099", 5);
		
		TextView textPrice = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_price);
		
		TextView textDescription = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_description);
		
		// Any target other than 0, 1 or 2 leaves the three texts as the layout defines them.
		switch(target){
		case 0:
			textTitle.setText("뽀요 월정액");
			textPrice.setText("4,900원");
			textDescription.setText(" / 매월 자동 연장");
		break;
		case 1:
			textTitle.setText("1년 약정");
			textPrice.setText("4,400원");
			textDescription.setText(" / 매월 자동 연장 (1년)");
		break;
		case 2:
			textTitle.setText("30일 이용권");
			textPrice.setText("5,500원");
			textDescription.setText(" / 30일 (VAT별도)");
		break;
		}
		
	}
	
	//-----------------------------------------------------------------------------//
	//	REMOTE
	//-----------------------------------------------------------------------------//
	
	private void __________________REMOTE(){}
	
	public void remote(int direction){
		
		LOG("remote()");
		
		switch(direction){
		// With only two buttons, left and right both flip position (0 becomes 1, 1 becomes 0); any
		// other key leaves it unchanged.
		case KeyEvent.KEYCODE_DPAD_LEFT : case KeyEvent.KEYCODE_DPAD_RIGHT : position = position==0?1:0;
		break;
		}
		
		// Repaints for every key, handled or not; init never calls this, so neither button is
		// highlighted until the first remote call.
		moveFocus();
		
	}
	
	public void enter(){
		
		LOG("enter()");
		
		// Only OK opens the provision popup; the intro popup is hidden in both cases.
		switch(position){
		case 0:
			activityMain.showTicketProvisionPopup();
		break;
		}
		
		activityMain.hideTicketIntroPopup();
		
	}
	
	//-----------------------------------------------------------------------------//
	//	VIEW FOCUS
	//-----------------------------------------------------------------------------//
	
	private void __________________VIEW_FOCUS(){}
	
	private void moveFocus(){
		LOG("moveFocus()");
		// removeFocus resets both buttons first, so setFocus leaves exactly one highlighted.
		removeFocus(); setFocus();
	}
	
	private void removeFocus(){
		
		LOG("removeFocus()");
		
		// Both buttons go back to the off background and white text, whatever was highlighted
		// before.
		mLayoutPopup.findViewById(R.id.layout_ticket_intro_ok).setBackgroundResource(R.drawable.popup_btn_bg_off);
		final TextView textOK = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_ok);
		textOK.setTextColor(Color.parseColor("#ffffff"));
		
		mLayoutPopup.findViewById(R.id.layout_ticket_intro_cancel).setBackgroundResource(R.drawable.popup_btn_bg_off);
		final TextView textCancel = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_cancel);
		textCancel.setTextColor(Color.parseColor("#ffffff"));
		
	}
	
	private void setFocus(){
		
		LOG("setFocus()");
		
		// Any position other than 0 highlights cancel.
		if(position==0){
			mLayoutPopup.findViewById(R.id.layout_ticket_intro_ok).setBackgroundResource(R.drawable.popup_btn_bg_on);
			final TextView textOK = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_ok);
			textOK.setTextColor(Color.parseColor("#ffe750"));
		}
		else{
			mLayoutPopup.findViewById(R.id.layout_ticket_intro_cancel).setBackgroundResource(R.drawable.popup_btn_bg_on);
			final TextView textCancel = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_intro_cancel);
			textCancel.setTextColor(Color.parseColor("#ffe750"));
		}
		
	}
	
	//-----------------------------------------------------------------------------//
	//	COMMON
	//-----------------------------------------------------------------------------//
	
	private void __________________COMMON(){}
	
	public void LOG(final String msg){
		Log.e("Pororo_TicketIntroPopup", msg);
	}
	
	/**
	 * Returns null until init has run.
	 */
	public LinearLayout getLayout(){
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam(){
		
		// Fresh full-width, full-height params on each call, for use when the caller attaches
		// getLayout.
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
	}
	
	public void setFont(View v){
	    ViewGroup root = (ViewGroup)v;
	    setGlobalFont(root);
	}
	
	/**
	 * Walks the tree depth-first; only the title, OK and cancel texts get App.TF, and every other
	 * TextView keeps its typeface.
	 */
	public void setGlobalFont(ViewGroup root) {
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	            if(child.getId()==R.id.text_ticket_intro_title || child.getId()==R.id.text_ticket_intro_ok || child.getId()==R.id.text_ticket_intro_cancel) ((TextView)child).setTypeface(App.TF);
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	}

}
