/*
 * Builds a two-button popup driven by the remote control and sends the chosen button back to the
 * activity that opened it. init (from MainActivity) or initForPlay (from PlayActivity) inflates
 * popup_common, sets the message and the button labels for the popup kind, and stores the kind in
 * mTarget. The host then adds getLayout() with getParam(). Left and right keys passed to remote
 * flip position between OK (0) and cancel (1) and repaint the highlight. enter then carries out
 * the action for that kind and position.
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
import kr.co.zaltanex.poyonrb.constant.CommonConst;

/**
 * <b>공통 팝업</b>
 */
public class CommonPopup extends LinearLayout implements CommonConst {

    Context mContext;
    LinearLayout mLayoutPopup;
    /**
     * Not reset by init or initForPlay, so a reused instance starts with its last selection.
     */
    public int position = 0;                    // 0 확인, 1 취소
    /**
     * Popup kind from CommonConst; remote and enter branch on it.
     */
    public int mTarget = 0;

    /**
     * Only one of these is set, by init or initForPlay; enter uses activityMain for exit, error
     * and shop kinds and activityPlay for stop.
     */
    MainActivity activityMain = null;
    PlayActivity activityPlay = null;


    /** 생성자 */
    public CommonPopup(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * <b>공통 팝업을 초기화</b>
     *
     * @param msg
     * @param target
     */
    @SuppressLint("InflateParams")
    public void init(MainActivity activity, String msg, int target) {

        LOG("init()");
        activityMain = activity;
        // Inflated with a null parent, so the root's XML layout params are not applied; getParam
        // supplies MATCH_PARENT for both sizes instead.
        mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_common, null);
        // Applies App.TF only to the OK and cancel texts, not to the description.
        setFont(mLayoutPopup);

        TextView textDescription = (TextView) mLayoutPopup.findViewById(R.id.text_common_description);
        textDescription.setText(msg);

        // 확인
        TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_ok);
        // 취소
        TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_cancel);

        // Unknown kinds keep the labels from the layout file and still show both buttons.
        switch (target) {

            case COMMON_EXIT:
                textOK.setText("종료");
                textCancel.setText("계속");
                break;

            case COMMON_CONFIRM:
            case COMMON_ERROR:
                textOK.setText("확인");
                // 취소 버튼 감춤
                mLayoutPopup.findViewById(R.id.layout_common_cancel).setVisibility(View.GONE);
                break;

            case COMMON_STOP:
                textOK.setText("확인");
                textCancel.setText("취소");
                break;

            case COMMON_SHOP:
                textOK.setText("이동");
                textCancel.setText("닫기");
                break;


            default:
                break;
        }
        mTarget = target;

        // An error popup from the main screen also calls App.monitor.hideMainLoading();
        // initForPlay has no such step.
        if (target == COMMON_ERROR) {
            App.monitor.hideMainLoading();
        }
    }



    /**
     * Same as init but for PlayActivity; it skips setFont and the loading-indicator call.
     */
    @SuppressLint("InflateParams")
    public void initForPlay(PlayActivity activity, String msg, int target) {

        LOG("initForPlay()");
        activityPlay = activity;
        mLayoutPopup = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_common, null);

        TextView textDescription = (TextView) mLayoutPopup.findViewById(R.id.text_common_description);
        textDescription.setText(msg);

        // 확인
        TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_ok);
        // 취소
        TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_cancel);

        switch (target) {
            case COMMON_EXIT:
                textOK.setText("종료");
                textCancel.setText("계속");
                break;

            case COMMON_CONFIRM:
            case COMMON_ERROR:
                textOK.setText("확인");
                // 취소 버튼 감춤
                mLayoutPopup.findViewById(R.id.layout_common_cancel).setVisibility(View.GONE);
                break;

            case COMMON_STOP:
                textOK.setText("확인");
                textCancel.setText("취소");
                break;

            case COMMON_SHOP:
                textOK.setText("이동");
                textCancel.setText("닫기");
                break;

            default:
                break;
        }
        mTarget = target;
    }




    /**
     * <b>리모컨</b><br>
     */
    private void __________________REMOTE() {}

    public void remote(int key) {
        LOG("remote()");

        // 확인 버튼만 있는 팝업은 포커스 이동 없음
        switch (mTarget) {
            case COMMON_CONFIRM:
            case COMMON_ERROR:
                return;
        }

        switch (key) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Either key toggles, 0 to 1 and 1 to 0, so with two buttons left and right act
                // the same.
                position = (position == 0) ? 1 : 0;
                break;

            default:
                break;
        }

        // Runs for every key that gets this far, so other keys just repaint the current highlight.
        moveFocus();
    }

    // 이벤트
    public void enter() {
        LOG("enter()");
        // For exit, stop and shop, position 0 is the main action and 1 closes the popup.
        switch (mTarget) {
            case COMMON_EXIT:
                if (position == 1) {
                    // 취소
                    activityMain.hideCommonPopup();
                } else {
                    // 확인 : 앱 종료
                    activityMain.exitProro();
                }
                break;

            case COMMON_ERROR:
                // Error popups show only OK, so enter exits whatever the position.
                activityMain.exitProro();
                break;

            case COMMON_STOP:
                if (position == 0) {
                    // 확인
                    activityPlay.stopPlayActivity();
                } else {
                    activityPlay.hideCommonPopup();
                }
                break;

            case COMMON_SHOP:
                if (position == 0) {
                    // With position 0 the center popup is shown first; this popup is then hidden
                    // for either position.
                    activityMain.showCenterPopup();
                }
                activityMain.hideCommonPopup();
                break;

            default:
                // Kinds without their own case close the popup on whichever activity opened it,
                // picked by which field is non-null.
                if (activityMain != null) {
                    activityMain.hideCommonPopup();
                } else {
                    activityPlay.hideCommonPopup();
                }
                break;

        }
    }



    /**
     * <b>VIEW FOCUS</b><br>
     */
    private void __________________VIEW_FOCUS() {}

    /** 리모콘 포지션 이동 */
    private void moveFocus() {
        LOG("moveFocus()");
        // Clearing both buttons before lighting one keeps exactly one button highlighted.
        removeFocus();
        setFocus();
    }


    /** Focus 제거 */
    private void removeFocus() {
        LOG("removeFocus()");

        // ok
        mLayoutPopup.findViewById(R.id.layout_common_ok).setBackgroundResource(R.drawable.popup_btn_bg_off);
        TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_ok);
        // "#ffffff" is the unfocused text color; setFocus uses "#ffe750" for the focused button.
        textOK.setTextColor(Color.parseColor("#ffffff"));

        // cancel
        mLayoutPopup.findViewById(R.id.layout_common_cancel).setBackgroundResource(R.drawable.popup_btn_bg_off);
        TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_cancel);
        textCancel.setTextColor(Color.parseColor("#ffffff"));

    }


    /** Focus 설정 */
    private void setFocus() {
        LOG("setFocus()");

        // Position 0 lights OK; any other value lights cancel.
        if (position == 0) {
            // ok
            mLayoutPopup.findViewById(R.id.layout_common_ok).setBackgroundResource(R.drawable.popup_btn_bg_on);
            TextView textOK = (TextView) mLayoutPopup.findViewById(R.id.text_common_ok);
            textOK.setTextColor(Color.parseColor("#ffe750"));

        } else {
            // cancel
            mLayoutPopup.findViewById(R.id.layout_common_cancel).setBackgroundResource(R.drawable.popup_btn_bg_on);
            TextView textCancel = (TextView) mLayoutPopup.findViewById(R.id.text_common_cancel);
            textCancel.setTextColor(Color.parseColor("#ffe750"));
        }

    }



    /**
     * <b>공통 기능</b>
     */
    private void __________________COMMON() {}

    public void LOG(String value) {
        Log.e("Pororo_CommonPopup", value);
    }


    /** 팝업 View 리턴 */
    public LinearLayout getLayout() {
        // Null until init or initForPlay has run.
        return mLayoutPopup;
    }


    /** LinearLayout.LayoutParams 리턴 */
    public LinearLayout.LayoutParams getParam() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


    /** <b>Font 설정</b><br> */
    public void setFont(View v) {
        // The cast needs a container view; any other view type throws ClassCastException.
        ViewGroup root = (ViewGroup) v;
        setGlobalFont(root);
    }

    public void setGlobalFont(ViewGroup root) {
        // Walks the view tree depth-first; only TextViews whose id is the OK or cancel text get
        // App.TF, and all other TextViews are left unchanged.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                if (child.getId() == R.id.text_common_ok || child.getId() == R.id.text_common_cancel) {
                    ((TextView) child).setTypeface(App.TF);
                }

            } else if (child instanceof ViewGroup) {
                setGlobalFont((ViewGroup) child);
            }
        }
    }

}
