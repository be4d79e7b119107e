/*
 * Shows a confirmation after a ticket purchase. `init` inflates the layout, gives the title its
 * stroke colors and fills the description from `App.TicketType`. The only key it handles is
 * `enter`, which asks `MainActivity` to close it. `App.TF` is applied only to the OK text. `init`
 * must run before `enter`, because `enter` uses the activity stored there.
 */
package kr.co.zaltanex.poyonrb.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.util.StrokeText;

public class TicketCompletePopup extends LinearLayout{
	public TicketCompletePopup(Context context) {
		super(context);
		mContext = context;
	}

	MainActivity activityMain;
	Context mContext;
	LinearLayout mLayoutPopup;
	
	public int position = 0;
	
	@SuppressLint("InflateParams")
	public void init(MainActivity activity) {
		LOG("init()");
		
		// The stored activity is the one `enter` asks to close the popup.
		activityMain = activity;
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inf.inflate(R.layout.popup_ticket_complete, null);
		setFont(mLayoutPopup);
		
		((StrokeText) mLayoutPopup.findViewById(R.id.text_ticket_complete_title)).init("#ffe900", "#014099", 5);
		
		TextView textDescription = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_complete_description);
		String description = "";
		// Each of the three known ticket types picks a fixed three-line text of product type,
		// amount and period; any other value keeps the empty string, so the description is
		// cleared.
		switch (App.TicketType) {
		case 0: //뽀요 월정액
			description =
				"상품 유형 : 뽀요 월정액\n" +
				"이용 금액 : 4,900원 /월\n" +
				"이용 기간 : ~ 해지시까지";
			break;
			
		case 1: //1년 약정
			description =
				"상품 유형 : 1년 약정\n" +
				"이용 금액 : 4,400원 /월\n" +
				"이용 기간 : 1년";
			break;
			
		case 2: //30일 이용권
			description =
				"상품 유형 : 30일 이용권\n" +
				"이용 금액 : 5,500원\n" +
				"이용 기간 : 30일";
			break;
		}
		
		textDescription.setText(description);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________REMOTE(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void enter() {
		// The popup offers a single confirm action, so enter just closes it.
		LOG("enter()");
		
		activityMain.hideTicketCompletePopup();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________COMMON(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void LOG(String msg) {
		// Logs at error level under one fixed tag.
		Log.e("Pororo_TCompletePopup", msg);
	}
	
	public LinearLayout getLayout() {
		// Null until `init` has run.
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam() {
		// Builds new match-parent parameters on each call.
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	public void setFont(View v) {
		ViewGroup root =(ViewGroup)v ;
		setGlobalFont(root);
	}

	public void setGlobalFont(ViewGroup root) {
	    // Walks the view tree recursively and sets `App.TF` only on the OK text; other texts keep
	    // their layout font.
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	        	if (child.getId() == R.id.text_ticket_complete_ok) {
	        		((TextView)child).setTypeface(App.TF);
	        	}
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	}
}
