/*
 * Shows a notice that a ticket is already in use, with texts chosen by the `target` passed to
 * `init`. The target "COUPON" shows `App.CouponEndDate` and an OK/cancel pair that left and right
 * switch between. Any other target shows a fixed period text and its own description and comment,
 * and hides cancel. `mIsCouponMenu` must be set before `init`, because `init` reads it. When it is
 * true, `init` replaces the comment and hides cancel, and `remote` ignores every key.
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
import kr.co.zaltanex.poyonrb.R;

public class TicketAlreadyPopup extends LinearLayout{
	public TicketAlreadyPopup(Context context) {
		super(context);
		mContext = context;
	}

	Context mContext;
	LinearLayout mLayoutPopup;
	
	/**
	 * Read by `init` and `remote`; setting it after `init` changes only key handling, not the
	 * texts already shown.
	 */
	public boolean mIsCouponMenu = false;
	/**
	 * 0 means OK, 1 means cancel.
	 */
	public int position = 0;
	
	public String target = "";
	
	@SuppressLint("InflateParams")
	public void init(String target) {
		// Inflates the layout, applies the font and stores `target` for `remote`; no focus is
		// drawn here, so the buttons keep the layout's own look until the first key.
		LOG("init()");
		
		LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutPopup = (LinearLayout) inf.inflate(R.layout.popup_ticket_already, null);
		setFont(mLayoutPopup);
		this.target = target;
		
		TextView text = (TextView) mLayoutPopup.findViewById(R.id.text_coupon_enddate);
		TextView textComment = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_comment);
		if (target.equals("COUPON")) {
			text.setText(App.CouponEndDate);
			if (mIsCouponMenu) {
				textComment.setText("무료쿠폰 이용 기간이 종료된 후 사용해주세요.");
				// In the coupon menu only OK stays on screen.
				mLayoutPopup.findViewById(R.id.layout_ticket_already_cancel).setVisibility(View.GONE);
			}
		}
		else {
			text.setText("해지 전까지");
			// Outside the coupon case only OK is shown, and `remote` never moves the focus.
			mLayoutPopup.findViewById(R.id.layout_ticket_already_cancel).setVisibility(View.GONE);
			
			TextView textDescription = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_description);
			textDescription.setText("앗, 사용 중인 이용권이 있어요!");
			
			textComment.setText("※문의: BTV고객센터 (국번없이 106번)");
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________REMOTE(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void remote(int direction) {
		LOG("remote()");
		
		// In the coupon menu no key moves focus or redraws.
		if (mIsCouponMenu) return;
		if (target.equals("COUPON")) {
			//확인, 취소버튼
			switch (direction) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Left and right both toggle, since there are only two buttons.
					position = (position == 0) ? 1 : 0;
					break;
			}
			// Runs for every key in the coupon case, including keys that did not change
			// `position`.
			moveFocus();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________VIEW_FOCUS(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void moveFocus() {
		LOG("moveFocus()");
		
		// Both buttons are reset first, so only the one chosen by `position` ends up highlighted.
		removeFocus();
		setFocus();
	}
	
	private void removeFocus() {
		LOG("removeFocus()");
		
		//ok
		mLayoutPopup.findViewById(R.id.layout_ticket_already_ok).setBackgroundResource(R.drawable.popup_btn_bg_off);
		TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_ok);
		textOK.setTextColor(Color.parseColor("#ffffff"));
		//cancel
		mLayoutPopup.findViewById(R.id.layout_ticket_already_cancel).setBackgroundResource(R.drawable.popup_btn_bg_off);
		TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_cancel);
		textCancel.setTextColor(Color.parseColor("#ffffff"));
	}
	
	private void setFocus() {
		// The chosen button gets the "on" background and the highlight text color; the other keeps
		// the reset look.
		LOG("setFocus()");
		
		if (position == 0) {
			mLayoutPopup.findViewById(R.id.layout_ticket_already_ok).setBackgroundResource(R.drawable.popup_btn_bg_on);
			TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_ok);
			textOK.setTextColor(Color.parseColor("#ffe750"));
		}
		else {
			mLayoutPopup.findViewById(R.id.layout_ticket_already_cancel).setBackgroundResource(R.drawable.popup_btn_bg_on);
			TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_ticket_already_cancel);
			textCancel.setTextColor(Color.parseColor("#ffe750"));
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void __________________COMMON(){}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void LOG(String msg) {
		// Logs at error level under one fixed tag.
		Log.e("Pororo_TicketAlreadyP", msg);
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
	    // Walks the view tree recursively and sets `App.TF` only on the OK and cancel texts; every
	    // other text keeps its layout font.
	    for (int i = 0; i < root.getChildCount(); i++) {
	        View child = root.getChildAt(i);
	        if (child instanceof TextView) {
	        	if (child.getId() == R.id.text_ticket_already_ok
	        		|| child.getId() == R.id.text_ticket_already_cancel) {
	        		((TextView)child).setTypeface(App.TF);
	        	}
	        } else if (child instanceof ViewGroup) {
	            setGlobalFont((ViewGroup)child);
	        }
	    }
	}
}
