/*
 * Shows a remote-driven popup with terms text and two buttons, OK at position 0 and cancel at
 * position 1. The caller must call init(activity) first, because it inflates the layout that every
 * other method reads, and then place getLayout() using getParam(). Left and right keys go to
 * remote(), which flips the shared position field and repaints both buttons. enter() then acts on
 * position and always asks the activity to hide this popup.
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

public class TicketProvisionPopup extends LinearLayout
{
    Context  mContext;
    /**
     * Only remote() changes this within the class; starting at 0 means OK is the default choice.
     */
    public int      position = 0;
    LinearLayout    mLayoutPopup;
    MainActivity    activityMain;

    /**
     * Used when App.TicketType is 0.
     */
    final String TEXT_PROVISION_MONTH = "1.본 서비스는 월정액제 요금으로 청구되며, 콘텐츠 단위당 요금은 부과하지 않습니다.\n" +
            "2. 본 서비스에 가입하시면 별도의 해지요청 전까지 매월 자동결제로 연장됩니다.\n" +
            "3. 서비스 이용요금은 해당 월 Btv의 사용요금에 포함되어 합산 청구됩니다.\n" +
            "4. 본 서비스는 표기/광고된 내용과 다를 시, 전자상거래법의 규정(콘텐츠를 공급받은\n" +
            "   날로 부터 3개월, 그 사실을 안 날로부터 30일)에 따라 청약철회 등을 하실 수 있습니다.\n" +
            "5. 본 서비스는 부가세가 별도로 부과됩니다.\n" +
            "6. 본 서비스는 회사의 사정에 따라 서비스 제공조건이 변경 될 수 있으며\n" +
            "홈페이지, BTV 서비스 등을 통해 이 사실을 사전 고지합니다.\n" +
            "7. 본 서비스에 가입하시면 가입자에 한하여 이벤트의 제공 및 \n" +
            "당첨자의 경품 배송을 위하여 Btv 가입 시 제공한 고객 정보를 활용할 수 있습니다.\n" +
            "8. 서비스 해지문의는 Btv 고객센터(국번없이 106번)를 통해서 가능합니다.";

    /**
     * Used for every other App.TicketType value. It has one more numbered clause than the monthly
     * text, so the clauses after it are renumbered one higher.
     */
    final String TEXT_PROVISION_YEAR = "1.본 서비스는 월정액제 요금으로 청구되며, 콘텐츠 단위당 요금은 부과하지 않습니다.\n" +
            "2. 본 서비스에 가입하시면 별도의 해지요청 전까지 매월 자동결제로 연장됩니다.\n" +
            "3. 서비스 이용요금은 해당 월 Btv의 사용요금에 포함되어 합산 청구됩니다.\n" +
            "4.의무사용기간 12개월 전 해지 시 위약금(할인받은 금액)이 부과됩니다.\n" +
            "5. 본 서비스는 표기/광고된 내용과 다를 시, 전자상거래법의 규정(콘텐츠를 공급받은\n" +
            "   날로 부터 3개월, 그 사실을 안 날로부터 30일)에 따라 청약철회 등을 하실 수 있습니다.\n" +
            "6. 본 서비스는 부가세가 별도로 부과됩니다.\n" +
            "7. 본 서비스는 회사의 사정에 따라 서비스 제공조건이 변경 될 수 있으며\n" +
            "홈페이지, BTV 서비스 등을 통해 이 사실을 사전 고지합니다.\n" +
            "8. 본 서비스에 가입하시면 가입자에 한하여 이벤트의 제공 및 \n" +
            "당첨자의 경품 배송을 위하여 Btv 가입 시 제공한 고객 정보를 활용할 수 있습니다.\n" +
            "9. 서비스 해지문의는 Btv 고객센터(국번없이 106번)를 통해서 가능합니다.";

    /**
     * Only the context is stored here; until init() runs, mLayoutPopup is null and getLayout()
     * returns null.
     */
    public TicketProvisionPopup(Context context)
    {
        super(context);
        mContext = context;
    }

    @SuppressLint("InflateParams")
    public void init(MainActivity activity)
    {
        LOG("init()");

        activityMain = activity;
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are not applied; callers supply
        // them through getParam().
        mLayoutPopup = (LinearLayout)layoutInflater.inflate(R.layout.popup_ticket_provision, null);
        // Runs right after inflation, so fonts are set before any text or focus styling.
        setFont(mLayoutPopup);

        StrokeText title = mLayoutPopup.findViewById(R.id.text_ticket_provision_title);
        title.init("#ffe900", "#014099", 5);

        TextView msg = mLayoutPopup.findViewById(R.id.text_ticket_provision_msg);
        // Any value other than 0 falls through to the yearly text.
        if(App.TicketType == 0)
        {
            msg.setText(TEXT_PROVISION_MONTH);
        }
        else
        {
            msg.setText(TEXT_PROVISION_YEAR);
        }
    }

    private void __________________REMOTE(){}
    /**
     * Only the left and right d-pad codes flip position, and they wrap rather than clamp: 0 →
     * RIGHT → 1 → RIGHT → 0. Any other code leaves position as it is but still repaints focus.
     */
    public void remote(int direction)
    {
        LOG("remote()");

        switch (direction)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT :
            case KeyEvent.KEYCODE_DPAD_RIGHT : position = position == 0 ? 1 : 0; break;
        }

        moveFocus();
    }

    /**
     * At position 0, the password popup is requested before this one is hidden. At position 1, the
     * popup is only hidden.
     */
    public void enter()
    {
        LOG("enter()");

        switch (position)
        {
            case 0 : //확인
                activityMain.showTicketPasswordPopup();
                break;

            case 1 : //취소
                break;
        }

        activityMain.hideTicketProvisionPopup();
    }


    private void __________________VIEW_FOCUS(){}
    /**
     * Both buttons are reset first, so that after a toggle only the newly selected one stays
     * highlighted.
     */
    private void moveFocus()
    {
        LOG("moveFocus()");

        removeFocus();
        setFocus();
    }

    private void removeFocus()
    {
        LOG("removeFocus()");
        mLayoutPopup.findViewById(R.id.layout_ticket_provision_ok).setBackgroundResource(R.drawable.popup_btn_bg_off);
        TextView textOK = mLayoutPopup.findViewById(R.id.text_ticket_provision_ok);
        textOK.setTextColor(Color.parseColor("#ffffff"));

        mLayoutPopup.findViewById(R.id.layout_ticket_provision_cancel).setBackgroundResource(R.drawable.popup_btn_bg_off);
        TextView textCancel = mLayoutPopup.findViewById(R.id.text_ticket_provision_cancel);
        textCancel.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setFocus()
    {
        LOG("setFocus()");
        // Any position other than 0 highlights cancel.
        if(position == 0)
        {
            mLayoutPopup.findViewById(R.id.layout_ticket_provision_ok).setBackgroundResource(R.drawable.popup_btn_bg_on);
            TextView textOK = mLayoutPopup.findViewById(R.id.text_ticket_provision_ok);
            textOK.setTextColor(Color.parseColor("#ffe750"));
        }
        else
        {
            mLayoutPopup.findViewById(R.id.layout_ticket_provision_cancel).setBackgroundResource(R.drawable.popup_btn_bg_on);
            TextView textCancel = mLayoutPopup.findViewById(R.id.text_ticket_provision_cancel);
            textCancel.setTextColor(Color.parseColor("#ffe750"));
        }
    }


    /***************************  COMMON ***************************/
    private void __________________COMMON(){}
    public void LOG(String msg)
    {
        // Every trace is written at error level under one fixed tag.
        Log.e("Pororo_TProvisionPopup", msg);
    }

    public LinearLayout getLayout()
    {
        return mLayoutPopup;
    }

    public LinearLayout.LayoutParams getParam()
    {
        // A new full-size params object is built on each call.
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setFont(View v)
    {
        // Throws ClassCastException if v is not a ViewGroup.
        ViewGroup root = (ViewGroup)v;
        setGlobalFont(root);
    }

    /**
     * Walks the tree depth-first and gives App.TF only to the title, OK and cancel TextViews,
     * leaving the message text alone. The ViewGroup branch sits in an else, so the children of a
     * view that is a TextView are never visited.
     */
    public void setGlobalFont(ViewGroup root)
    {
        for(int i = 0; i < root.getChildCount(); i++)
        {
            View child = root.getChildAt(i);
            if(child instanceof TextView)
            {
                if(child.getId() == R.id.text_ticket_provision_title
                || child.getId() == R.id.text_ticket_provision_ok
                || child.getId() == R.id.text_ticket_provision_cancel)
                {
                    ((TextView) child).setTypeface(App.TF);
                }
            }
            else if(child instanceof ViewGroup)
            {
                setGlobalFont((ViewGroup) child);
            }
        }
    }
}
