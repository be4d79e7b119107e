/*
 * Shows the header title for the current main menu. init inflates the header layout and fills the
 * title from App.MainMenuPosition. setTitle later replaces the title with a given string, and
 * resetTitle restores the category name.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;

@SuppressLint("InflateParams")
public class TopCommon extends LinearLayout
{
    LinearLayout mLayout;
    Context mContext;

    public TopCommon(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * Must run before resetTitle or setTitle, since both look up the title view in mLayout.
     */
    public void init()
    {
        LOG("init()");

        mLayout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_top_common, null);
        resetTitle();
    }

    public void resetTitle()
    {
        LOG("resetTitle()");
        TextView textTitle = (TextView)mLayout.findViewById(R.id.text_top_common_title);
        String title = "";
        // Positions outside CHARACTOR to SPECIAL leave the title empty.
        switch(App.MainMenuPosition)
        {
            case CommonConst.CHARACTOR:
                title = "캐릭터 노래방";
                break;
            case CommonConst.TEXTBOOK:
                title = "유치원·교과서";
                break;
            case CommonConst.ENGLISH:
                title = "English";
                break;
            case CommonConst.SPECIAL:
                title = "스페셜";
                break;
        }
        textTitle.setText(title);
    }

    /**
     * title must be non-null because equals is called on it. Only this exact two-line string is
     * shortened to its single-line form; any other title is shown unchanged.
     */
    public void setTitle(String title)
    {
        LOG("setTitle()");

        if(title.equals("온 가족 함께 부르기\n(응원송)")){title = "온 가족 함께 부르기";}

        TextView textTitle = (TextView)mLayout.findViewById(R.id.text_top_common_title);
        textTitle.setText(title);
    }

    private void ______________________________COMMON()
    {

    }

    public void LOG(String msg)
    {
        Log.e("Pororo_TopCommon", msg);
    }

    public LinearLayout getLayout()
    {
        return mLayout;
    }

    public LinearLayout.LayoutParams getParam()
    {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
