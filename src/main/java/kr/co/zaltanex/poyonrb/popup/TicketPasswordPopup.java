/*
 * Asks for a purchase password and buys the ticket type stored in App.TicketType. init inflates
 * popup_ticket_password, titles it, wires the EditText listeners and ends by opening the soft
 * keyboard. Focus then moves between the input field (mFocusOnInput true) and an OK/cancel button
 * row (position 0 or 1). Pressing OK sends the typed password to a Vass password check.
 * vassHandler receives the result and, on "Y", sends the purchase request for the ticket type. A
 * successful purchase sets App.HaveTicket, shows the completion popup and sends one Gateway
 * request. The handler closes this popup after the purchase step, whether it succeeded or failed.
 */
package kr.co.zaltanex.poyonrb.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.constant.NetworkConst;
import kr.co.zaltanex.poyonrb.constant.VassConst;
import kr.co.zaltanex.poyonrb.network.Gateway;
import kr.co.zaltanex.poyonrb.network.Vass;
import kr.co.zaltanex.poyonrb.util.StrokeText;

public class TicketPasswordPopup extends LinearLayout implements CommonConst, NetworkConst, VassConst{
	
	MainActivity activityMain;
	
	LinearLayout mLayoutPopup;
	
	/**
	 * Latest Vass request; vassHandler reads mResult from this field, so each requestVass replaces
	 * it before starting.
	 */
	Vass vass = null;
	
	/**
	 * Selected button on the row: 0 is OK, 1 is cancel.
	 */
	public int position = 0;
	
	/**
	 * Digits gathered by inputPassword, at most four; enter overwrites it with the EditText
	 * content before sending.
	 */
	String mPassword = "";
	EditText mEdit = null;
	/**
	 * True while the input field has focus; it starts true because init ends by calling showIME.
	 */
	boolean mFocusOnInput = true;
	
	Context mContext;
	
	InputMethodManager ipm;
	
	public TicketPasswordPopup(Context context) {
		super(context);
		mContext = context;
	}
	
	//-----------------------------------------------------------------------------//
	//	INIT
	//-----------------------------------------------------------------------------//
	
	@SuppressLint("InflateParams")
	public void init(MainActivity activity){
		
		LOG("init()");
		
		activityMain = activity;
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout)layoutInflater.inflate(R.layout.popup_ticket_password, null);
		ipm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		setFont(mLayoutPopup);
		
		StrokeText textTitle = (StrokeText)mLayoutPopup.findViewById(R.id.text_ticket_password_title);
		textTitle.init("#ffe900", "#014099", 5);
		
		// A TicketType outside 0 to 2 leaves the title as the layout defines it.
		switch(App.TicketType){
		case 0:
			textTitle.setText("뽀요 월정액");
		break;
		case 1:
			textTitle.setText("1년 약정");
		break;
		case 2:
			textTitle.setText("30일 이용권");
		break;
		}
		
		mEdit = (EditText)mLayoutPopup.findViewById(R.id.edit_password_input);
		
		// IME_ACTION_UNSPECIFIED (0) closes the keyboard and moves focus to OK; returning false
		// lets the default editor handling run as well.
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				LOG("actionId : "+actionId);
				
				switch(actionId){
				case EditorInfo.IME_ACTION_UNSPECIFIED : LOG("IME_onEditorAction_0"); hideIME();
				break;
				}
				
				return false;
			}
		});
		
		mEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // Only ACTION_DOWN is handled, so each press acts once rather than again on
	            // release; returning false never consumes the key.
	            if((event.getAction()==KeyEvent.ACTION_DOWN)) {
	                LOG("IME_mETSearchWord_onKey");
	                switch(keyCode){
	                case KeyEvent.KEYCODE_DPAD_CENTER : ipm.showSoftInput(mEdit, 0);
	                break;
	                // The shared App.KeyEventOnIME flag is set before the keyboard closes, so
	                // other code can tell that this back press came from the input field.
	                case KeyEvent.KEYCODE_BACK : App.KeyEventOnIME = true; hideIME();
	                break;
	                }
	            }
	            
	            return false;
	         }
	      });
		
		showIME();
		
	}
	
	//-----------------------------------------------------------------------------//
	//	REMOTE
	//-----------------------------------------------------------------------------//
	
	private void __________________REMOTE(){}
	
	public void remote(int direction){

		LOG("remote()");
		
		switch(direction){
		// Up returns to the input field and down moves to the button row; each guard skips the
		// call when focus is already there.
		case KeyEvent.KEYCODE_DPAD_UP : if(!mFocusOnInput) showIME();
		break;
		case KeyEvent.KEYCODE_DPAD_DOWN : if(mFocusOnInput) hideIME();
		break;
		// Left and right only switch buttons while the button row has focus.
		case KeyEvent.KEYCODE_DPAD_LEFT : case KeyEvent.KEYCODE_DPAD_RIGHT : if(!mFocusOnInput){ position = position==0?1:0; moveFocus(); }
		break;
		}
		
	}
	
	public void enter(){
		
		LOG("enter()");
		
		// Presses while the input field has focus do nothing here.
		if(!mFocusOnInput){
			
			switch(position){
			case 0:
				// The EditText content replaces any digits gathered by inputPassword.
				mPassword = mEdit.getText().toString();
				
				// Uri.encode percent-escapes the password so characters such as & or spaces cannot
				// split the query string; the result comes back in vassHandler under the same
				// code.
				requestVass(18061404, "http://purchase.example:8080/service/serviceAction.hm?m=checkPurchasePw&purchase_passwd="+Uri.encode(mPassword)+"&stb_id="+App.STB_ID);
				
			break;
			case 1:
				// Cancel closes the popup without any network request.
				activityMain.hideTicketPasswordPopup();
			break;
			}
			
		}
		
	}
	
	public void inputPassword(final int keyCode){
		
		LOG("inputPassword()");
		
		// Keys other than 0 to 9 and star leave mPassword unchanged, but setPasswordText still
		// runs.
		switch(keyCode){
		case KeyEvent.KEYCODE_0 : addPasswordNumber("0");
		break;
		case KeyEvent.KEYCODE_1 : addPasswordNumber("1");
		break;
		case KeyEvent.KEYCODE_2 : addPasswordNumber("2");
		break;
		case KeyEvent.KEYCODE_3 : addPasswordNumber("3");
		break;
		case KeyEvent.KEYCODE_4 : addPasswordNumber("4");
		break;
		case KeyEvent.KEYCODE_5 : addPasswordNumber("5");
		break;
		case KeyEvent.KEYCODE_6 : addPasswordNumber("6");
		break;
		case KeyEvent.KEYCODE_7 : addPasswordNumber("7");
		break;
		case KeyEvent.KEYCODE_8 : addPasswordNumber("8");
		break;
		case KeyEvent.KEYCODE_9 : addPasswordNumber("9");
		break;
		// the star key deletes the last digit
		case KeyEvent.KEYCODE_STAR : if(mPassword.length()==1){ mPassword=""; } else if(mPassword.length()!=0){ mPassword = mPassword.substring(0,mPassword.length()-1); }
		break;
		}
		
		setPasswordText();
		
	}
	
	private void addPasswordNumber(final String num){
		
		// a fifth digit starts a new password
		if(mPassword.length()==4) mPassword="";
		
		// For example, "123" plus "4" gives "1234"; a following "7" first clears it and gives "7",
		// so the length stays between 1 and 4.
		mPassword = mPassword+num;
		
	}
	
	private void setPasswordText(){
		
		LOG("setPasswordText() mPassword length : "+mPassword.length());
		
		String star = "";
		
		// One asterisk per digit, for example "12" gives "**"; here the masked string only goes to
		// the log.
		for(int i=0; i<mPassword.length(); i++) star = star+"*";
		
		LOG("setPasswordText() star : "+star);

	}
	
	//-----------------------------------------------------------------------------//
	//	VIEW FOCUS
	//-----------------------------------------------------------------------------//
	
	private void __________________VIEW_FOCUS(){}
	
	private void moveFocus(){
		LOG("moveFocus()");
		// Clearing both buttons first leaves only the selected one highlighted.
		removeFocus(); setFocus();
	}
	
	private void removeFocus(){
		
		LOG("removeFocus()");
		
		mLayoutPopup.findViewById(R.id.layout_ticket_password_ok).setBackgroundResource(R.drawable.popup_btn_bg_off);
		final TextView textOK = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_password_ok);
		textOK.setTextColor(Color.parseColor("#ffffff"));
		
		mLayoutPopup.findViewById(R.id.layout_ticket_password_cancel).setBackgroundResource(R.drawable.popup_btn_bg_off);
		final TextView textCancel = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_password_cancel);
		textCancel.setTextColor(Color.parseColor("#ffffff"));
		
	}
	
	private void setFocus(){
		
		LOG("setFocus()");
		
		if(position==0){
			mLayoutPopup.findViewById(R.id.layout_ticket_password_ok).setBackgroundResource(R.drawable.popup_btn_bg_on);
			final TextView textOK = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_password_ok);
			textOK.setTextColor(Color.parseColor("#ffe750"));
		}
		else{
			mLayoutPopup.findViewById(R.id.layout_ticket_password_cancel).setBackgroundResource(R.drawable.popup_btn_bg_on);
			final TextView textCancel = (TextView)mLayoutPopup.findViewById(R.id.text_ticket_password_cancel);
			textCancel.setTextColor(Color.parseColor("#ffe750"));
		}
		
	}
	
	public void showIME(){
		
		LOG("showIME()");
		
		// Clears the button highlights so that nothing on the row looks selected while typing.
		removeFocus();
		
		mLayoutPopup.findViewById(R.id.layout_ticket_password_input_bg).setBackgroundResource(R.drawable.popup_bg_input_on);
		mEdit.setTextColor(Color.parseColor("#ffe750"));
		mEdit.setLongClickable(false);
		// hideIME makes the field unfocusable, so it must become focusable again before
		// requestFocus, and it needs focus before showSoftInput can attach the keyboard.
		mEdit.setFocusable(true);
		mEdit.requestFocus();
		
		ipm.showSoftInput(mEdit, 0);
		
		mFocusOnInput = true;
		
	}
	
	public void hideIME(){
		
		LOG("hideIME()");
		
		mLayoutPopup.findViewById(R.id.layout_ticket_password_input_bg).setBackgroundResource(R.drawable.popup_bg_input);
		mEdit.setTextColor(Color.parseColor("#006ebc"));
		mEdit.setLongClickable(false);
		// Making the field unfocusable stops it from taking D-pad focus back while the button row
		// is active.
		mEdit.setFocusable(false);
		
		ipm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		
		mFocusOnInput = false;
		
		// Leaving the input always selects OK; showIME already cleared both buttons, so setFocus
		// alone is enough here.
		position = 0;
		
		setFocus();
		
	}
	
	//-----------------------------------------------------------------------------//
	//	NETWORK
	//-----------------------------------------------------------------------------//
	
	protected void __________________NETWORK(){}
	
	Gateway gw = null;
	
	/**
	 * Only reads the message code; Gateway results are not acted on in this class.
	 */
	final Handler gatewayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			int what = msg.what;
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	final Handler vassHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			
			// msg.what is the target code passed to requestVass, so each case matches one request.
			switch(msg.what){
			// A result other than exactly "Y" shows the common popup with a message, and this
			// branch does not hide the password popup.
			case 18061404 : 
				// password check result: on success purchase the selected ticket
				
				if(vass.mResult.equals("Y")){
					
					// TicketType 0 and 1 both call purchasePpxProduct with different product ids
					// and result codes; any other value, including 2, calls purchasePpvProduct.
					if(App.TicketType==0)
						requestVass(18061406, "http://purchase.example:8080/service/serviceAction.hm?m=purchasePpxProduct&stb_id="+App.STB_ID+"&id_product=6484007&mac_address="+App.STB_MAC);
					else if(App.TicketType==1)
						requestVass(18061405, "http://purchase.example:8080/service/serviceAction.hm?m=purchasePpxProduct&stb_id="+App.STB_ID+"&id_product=2837473&mac_address="+App.STB_MAC);
					else
						requestVass(18061407, "http://purchase.example:8080/service/serviceAction.hm?m=purchasePpvProduct&stb_id="+App.STB_ID+"&id_product=6484047&mac_address="+App.STB_MAC);
				}
				else activityMain.showCommonPopup("비밀번호를 올바르게 입력해주세요.", 18061502);
				
			break;
			// All three purchase results share this handling, whichever ticket type was bought.
			case 18061405 : case 18061406 : case 18061407 : 
				
				if(vass.mResult.equals("Y")){
					
					// Set before the completion popup opens, so code run from that popup already
					// sees the ticket.
					App.HaveTicket = true;
					
					activityMain.showTicketCompletePopup();
					// This Gateway request carries the same pcode for every ticket type.
					requestGateway(18051410, "&pcode=6484007");
					
				}
				else activityMain.showCommonPopup("이용권 구매에 실패했습니다.", 18061502);
				
				// Runs after both success and failure, so the password popup closes once a
				// purchase attempt has answered.
				activityMain.hideTicketPasswordPopup();
				
			break;
			}
			
		}
	};
	
	private void requestGateway(final int target, final String reserve){
		LOG("requestGateway()");
		// A new Gateway per call, with its handler set here; the activity is set and the URL built
		// before start.
		gw = new Gateway(target, gatewayHandler);
		gw.setMainActivity(activityMain);
		gw.makeRequestURL(reserve);
		gw.start();
	}
	
	private void requestVass(final int target, final String reserve){
		LOG("requestVass()");
		// The field is replaced before start, so when vassHandler runs it reads the result from
		// this request.
		vass = new Vass(target, vassHandler);
		vass.makeRequestURL(reserve);
		vass.start();
	}
	
	//-----------------------------------------------------------------------------//
	//	COMMON
	//-----------------------------------------------------------------------------//
	
	private void __________________COMMON(){}
	
	public void LOG(final String msg){
		// Logs at error level under a fixed tag.
		Log.e("Pororo_TPasswordPopup", msg);
	}
	
	/**
	 * Returns null until init has run.
	 */
	public LinearLayout getLayout(){
		return mLayoutPopup;
	}
	
	public LinearLayout.LayoutParams getParam(){
		
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
	}
	
	public void setFont(View v){
	    ViewGroup root = (ViewGroup)v;
	    setGlobalFont(root);
	}
	
	public void setGlobalFont(ViewGroup root) {
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	            // The title and both button texts get App.TF; the EditText is itself a TextView,
	            // so the walk does not descend into it and it keeps its typeface.
	            if(child.getId()==R.id.text_ticket_password_title) ((TextView)child).setTypeface(App.TF);
	            else if(child.getId()==R.id.text_ticket_password_ok || child.getId()==R.id.text_ticket_password_cancel) ((TextView)child).setTypeface(App.TF);
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	}

}
