/*
 * Builds and drives a row of six sub-menu slots for the main category held in
 * App.MainMenuPosition. The constructor fills a list whose first entry is a blank placeholder and
 * sets a visible window over it. init inflates the slot layout, applies the app typeface and
 * paints every slot unfocused. remote turns D-pad keys into moves of the focused slot x or shifts
 * of the window, and every key except down ends in moveFocus, which resets all slots and then
 * highlights slot x. The highlighted item's categories and title are written to App fields for use
 * elsewhere.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.zaltanex.poyonrb.App;
import kr.co.zaltanex.poyonrb.MainActivity;
import kr.co.zaltanex.poyonrb.R;
import kr.co.zaltanex.poyonrb.constant.CommonConst;
import kr.co.zaltanex.poyonrb.data.SubMenuItem;
import kr.co.zaltanex.poyonrb.util.StrokeText;

public class SubMenu extends LinearLayout implements CommonConst
{
    /**
     * Set by init and used by remote to go back on the down key, so init must run before remote.
     */
    MainActivity activityMain;
    LinearLayout mLayout;

    /**
     * Window bounds into mArrSubItem: showStart is the entry shown in slot 0, and showEnd moves in
     * step with it and limits scrolling to the right.
     */
    int showStart = 0;
    int showEnd = 5;

    /**
     * Focused slot, 0 to 5, indexing both the id arrays and mArrSubItemShow. It starts at 1
     * because slot 0 of the unscrolled list holds the blank placeholder, and the left key never
     * takes it below 1.
     */
    public int x = 1;

    /**
     * Slot view ids, where index i is slot i of the layout; the loops run 0 to 5, so each of these
     * arrays needs six entries.
     */
    int[] LAYOUT_ITEM = { R.id.layout_sub_menu_1, R.id.layout_sub_menu_2, R.id.layout_sub_menu_3, R.id.layout_sub_menu_4, R.id.layout_sub_menu_5, R.id.layout_sub_menu_6 };
    int[] LAYOUT_BG = { R.id.layout_sub_menu_bg_1, R.id.layout_sub_menu_bg_2, R.id.layout_sub_menu_bg_3, R.id.layout_sub_menu_bg_4, R.id.layout_sub_menu_bg_5, R.id.layout_sub_menu_bg_6 };
    /**
     * Per-category drawables indexed by the item's position within its category; only the
     * constructor reads them.
     */
    int[] DRAWABLE_BG_CHAR = { R.drawable.btn_bg_2_depth_circle, R.drawable.btn_bg_2_depth_circle, R.drawable.btn_bg_2_depth_circle, R.drawable.btn_bg_2_depth_circle, R.drawable.btn_bg_2_depth_circle };
    int[] DRAWABLE_BG_CHAR_FOCUS = { R.drawable.btn_bg_2_depth_circle_focus, R.drawable.btn_bg_2_depth_circle_focus, R.drawable.btn_bg_2_depth_circle_focus, R.drawable.btn_bg_2_depth_circle_focus, R.drawable.btn_bg_2_depth_circle_focus };
    int[] DRAWABLE_BG_TEXTBOOK = { R.drawable.btn_bg_2depth_circle_green, R.drawable.btn_bg_2depth_circle_pink, R.drawable.btn_bg_2depth_circle_blue };
    int[] DRAWABLE_BG_TEXTBOOK_FOCUS = { R.drawable.btn_bg_2depth_circle_yellogreen_focus, R.drawable.btn_bg_2depth_circle_pink_focus, R.drawable.btn_bg_2depth_circle_blue_focus };
    int[] DRAWABLE_BG_ENGLISH = { R.drawable.btn_bg_2depth_circle_yellow, R.drawable.btn_bg_2_depth_circle_green, R.drawable.btn_bg_2depth_circle_pink, R.drawable.btn_bg_2_depth_circle_orange };
    int[] DRAWABLE_BG_ENGLISH_FOCUS = { R.drawable.btn_bg_2_depth_circle_yellow_focus, R.drawable.btn_bg_2depth_circle_green_focus, R.drawable.btn_bg_2depth_circle_pink_focus, R.drawable.btn_bg_2depth_circle_orange_focus };
    int[] DRAWABLE_BG_SPECIAL = { R.drawable.btn_bg_2depth_circle_pink, R.drawable.btn_bg_2depth_circle_blue };
    int[] DRAWABLE_BG_SPECIAL_FOCUS = { R.drawable.btn_bg_2depth_circle_pink_focus, R.drawable.btn_bg_2depth_circle_blue_focus };
    int[] VIEW_ICON = { R.id.view_sub_menu_icon_1, R.id.view_sub_menu_icon_2, R.id.view_sub_menu_icon_3, R.id.view_sub_menu_icon_4, R.id.view_sub_menu_icon_5, R.id.view_sub_menu_icon_6 };
    int[] DRAWABLE_ICON_CHAR = { R.drawable.btn_icon_2depth_pororo, R.drawable.btn_icon_2depth_tayo, R.drawable.btn_icon_2depth_titipo, R.drawable.btn_icon_2depth_chiro, R.drawable.btn_icon_2depth_etc };
    int[] DRAWABLE_ICON_CHAR_FOCUS = { R.drawable.btn_icon_2depth_pororo_focus, R.drawable.btn_icon_2depth_tayo_focus, R.drawable.btn_icon_2depth_titipo_focus, R.drawable.btn_icon_2depth_chiro_focus, R.drawable.btn_icon_2depth_etc_focus };
    int[] DRAWABLE_ICON_TEXTBOOK = { R.drawable.btn_icon_2depth_nuri, R.drawable.btn_icon_2depth_motion, R.drawable.btn_icon_2depth_textbook };
    int[] DRAWABLE_ICON_TEXTBOOK_FOCUS = { R.drawable.btn_icon_2depth_nuri_focus, R.drawable.btn_icon_2depth_motion_focus, R.drawable.btn_icon_2depth_textbook_focus };
    int[] DRAWABLE_ICON_ENGLISH = { R.drawable.btn_icon_2depth_poyo, R.drawable.btn_icon_2depth_chant, R.drawable.btn_icon_2depth_hotenglish, R.drawable.btn_icon_2depth_rhythm };
    int[] DRAWABLE_ICON_ENGLISH_FOCUS = { R.drawable.btn_icon_2depth_poyo_focus, R.drawable.btn_icon_2depth_chant_focus, R.drawable.btn_icon_2depth_hotenglish_focus, R.drawable.btn_icon_2depth_rhythm_focus };
    int[] DRAWABLE_ICON_SPECIAL = { R.drawable.btn_icon_2depth_dance, R.drawable.btn_icon_2depth_cheer };
    int[] DRAWABLE_ICON_SPECIAL_FOCUS = { R.drawable.btn_icon_2depth_dance_focus, R.drawable.btn_icon_2depth_cheer_focus };
    int[] TEXT_TITLE = { R.id.text_sub_menu_title_1, R.id.text_sub_menu_title_2, R.id.text_sub_menu_title_3, R.id.text_sub_menu_title_4, R.id.text_sub_menu_title_5, R.id.text_sub_menu_title_6 };
    int[] TEXT_TITLE_V2 = { R.id.text_sub_menu_title_1_v2, R.id.text_sub_menu_title_2_v2, R.id.text_sub_menu_title_3_v2, R.id.text_sub_menu_title_4_v2, R.id.text_sub_menu_title_5_v2, R.id.text_sub_menu_title_6_v2 };
    int[] TEXT_TITLE_V3_1 = { R.id.text_sub_menu_title_1_v3_1, R.id.text_sub_menu_title_2_v3_1, R.id.text_sub_menu_title_3_v3_1, R.id.text_sub_menu_title_4_v3_1, R.id.text_sub_menu_title_5_v3_1, R.id.text_sub_menu_title_6_v3_1 };
    int[] TEXT_TITLE_V3_2 = { R.id.text_sub_menu_title_1_v3_1, R.id.text_sub_menu_title_2_v3_1, R.id.text_sub_menu_title_3_v3_1, R.id.text_sub_menu_title_4_v3_1, R.id.text_sub_menu_title_5_v3_1, R.id.text_sub_menu_title_6_v3_1 };

    Context mContext;

    /**
     * mArrSubItem is the full list; mArrSubItemShow is the slice starting at showStart that slots
     * 0 to 5 display.
     */
    ArrayList<SubMenuItem> mArrSubItem;
    ArrayList<SubMenuItem> mArrSubItemShow;

    public SubMenu(Context context)
    {
        super(context);
        mContext = context;
        mArrSubItem = new ArrayList<SubMenuItem>();
        // Each case adds a blank entry first so the first real item lands in slot 1. A position
        // matching no case leaves the list empty, so removeFocus hides every slot and setFocus has
        // no item at x.
        switch(App.MainMenuPosition)
        {
            case CHARACTOR: // 캐릭터 노래방
                mArrSubItem.add(new SubMenuItem("", 0, 0, 0, 0, 0,0));
                mArrSubItem.add(new SubMenuItem("뽀로로", 0, 0, DRAWABLE_BG_CHAR[0], DRAWABLE_BG_CHAR_FOCUS[0], DRAWABLE_ICON_CHAR[0], DRAWABLE_ICON_CHAR_FOCUS[0]));
                mArrSubItem.add(new SubMenuItem("타요", 0, 1, DRAWABLE_BG_CHAR[1], DRAWABLE_BG_CHAR_FOCUS[1], DRAWABLE_ICON_CHAR[1], DRAWABLE_ICON_CHAR_FOCUS[1]));
                mArrSubItem.add(new SubMenuItem("띠띠뽀 띠띠뽀", 0, 2, DRAWABLE_BG_CHAR[2], DRAWABLE_BG_CHAR_FOCUS[2], DRAWABLE_ICON_CHAR[2], DRAWABLE_ICON_CHAR_FOCUS[2]));
                mArrSubItem.add(new SubMenuItem("치로", 0, 3, DRAWABLE_BG_CHAR[3], DRAWABLE_BG_CHAR_FOCUS[3], DRAWABLE_ICON_CHAR[3], DRAWABLE_ICON_CHAR_FOCUS[3]));
                mArrSubItem.add(new SubMenuItem("기타", 0, 4, DRAWABLE_BG_CHAR[4], DRAWABLE_BG_CHAR_FOCUS[4], DRAWABLE_ICON_CHAR[4], DRAWABLE_ICON_CHAR_FOCUS[4]));
                break;
            case TEXTBOOK: // 유치원·교과서
                mArrSubItem.add(new SubMenuItem("", 0, 0, 0, 0, 0,0));
                mArrSubItem.add(new SubMenuItem("누리과정동요", 1, 0, DRAWABLE_BG_TEXTBOOK[0], DRAWABLE_BG_TEXTBOOK_FOCUS[0], DRAWABLE_ICON_TEXTBOOK[0], DRAWABLE_ICON_TEXTBOOK_FOCUS[0]));
                mArrSubItem.add(new SubMenuItem("율동 동요", 1, 1, DRAWABLE_BG_TEXTBOOK[1], DRAWABLE_BG_TEXTBOOK_FOCUS[1], DRAWABLE_ICON_TEXTBOOK[1], DRAWABLE_ICON_TEXTBOOK_FOCUS[1]));
                mArrSubItem.add(new SubMenuItem("교과서 동요", 1, 2, DRAWABLE_BG_TEXTBOOK[2], DRAWABLE_BG_TEXTBOOK_FOCUS[2], DRAWABLE_ICON_TEXTBOOK[2], DRAWABLE_ICON_TEXTBOOK_FOCUS[2]));
                break;
            case ENGLISH: // English
                mArrSubItem.add(new SubMenuItem("", 0, 0, 0, 0, 0,0));
                mArrSubItem.add(new SubMenuItem("뽀로로 타요\n영어동요", 2, 0, DRAWABLE_BG_ENGLISH[0], DRAWABLE_BG_ENGLISH_FOCUS[0], DRAWABLE_ICON_ENGLISH[0], DRAWABLE_ICON_ENGLISH_FOCUS[0]));
                mArrSubItem.add(new SubMenuItem("챈트", 2, 1, DRAWABLE_BG_ENGLISH[1], DRAWABLE_BG_ENGLISH_FOCUS[1], DRAWABLE_ICON_ENGLISH[1], DRAWABLE_ICON_ENGLISH_FOCUS[1]));
                mArrSubItem.add(new SubMenuItem("인기 영어 동요", 2, 2, DRAWABLE_BG_ENGLISH[2], DRAWABLE_BG_ENGLISH_FOCUS[2], DRAWABLE_ICON_ENGLISH[2], DRAWABLE_ICON_ENGLISH_FOCUS[2]));
                mArrSubItem.add(new SubMenuItem("율동 영어 동요", 2, 3, DRAWABLE_BG_ENGLISH[3], DRAWABLE_BG_ENGLISH_FOCUS[3], DRAWABLE_ICON_ENGLISH[3], DRAWABLE_ICON_ENGLISH_FOCUS[3]));
                break;
            case SPECIAL: // 스페셜
                mArrSubItem.add(new SubMenuItem("", 0, 0, 0, 0, 0,0));
                mArrSubItem.add(new SubMenuItem("댄스 동요", 3, 0, DRAWABLE_BG_SPECIAL[0], DRAWABLE_BG_SPECIAL_FOCUS[0], DRAWABLE_ICON_SPECIAL[0], DRAWABLE_ICON_SPECIAL_FOCUS[0]));
                mArrSubItem.add(new SubMenuItem("온 가족\n함께 부르기", 3, 1, DRAWABLE_BG_SPECIAL[1], DRAWABLE_BG_SPECIAL_FOCUS[1], DRAWABLE_ICON_SPECIAL[1], DRAWABLE_ICON_SPECIAL_FOCUS[1]));
                break;
        }

        // showEnd is the index of the last entry in the first window: 5 for six or more entries,
        // otherwise size - 1, e.g. 3 for the four TEXTBOOK entries.
        showStart = 0;
        if(mArrSubItem.size() >= 6)
        {
            showEnd = 5;
        }
        else
        {
            showEnd = mArrSubItem.size() - 1;
        }
        // The window starts as the same list object as the full list, not a copy.
        mArrSubItemShow = mArrSubItem;
    }

    @SuppressLint("InflateParams")
    public void init(MainActivity activity)
    {
        LOG("init()");
        activityMain = activity;
        // Inflated with no parent, so the host attaches getLayout() itself, for example with
        // getParam().
        mLayout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_sub_menu, null);
        setFont(mLayout);

        // Outside CHARACTOR the titles are drawn in the TEXT_TITLE_V2 views, so the plain title
        // views are hidden here once; removeFocus and setFocus do not touch them for those
        // categories.
        if(App.MainMenuPosition != CHARACTOR)
        {
            for(int i = 0; i < 6; i++)
            {
                StrokeText textTitle = (StrokeText)mLayout.findViewById(TEXT_TITLE[i]);
                textTitle.init("#ffffff", "#ffffff", 0);
                textTitle.setVisibility(View.INVISIBLE);
            }
        }

        // Paints every slot unfocused; nothing is highlighted until moveFocus runs.
        removeFocus();
    }

    private void ______________________________REMOTE()
    {

    }

    public void remote(int direction)
    {
        LOG("remote()");
        switch (direction)
        {
            // Down returns control to the activity and skips the repaint at the end.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                activityMain.back();
                return;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left moves the focus down to slot 1. At slot 1 it instead shifts the window one
                // entry back if it is scrolled, keeping x, so the focus lands on the previous
                // item.
                if(x > 1)
                {
                    x--;
                    moveFocus();
                }
                else
                {
                    if(showStart != 0)
                    {
                        showStart--;
                        showEnd--;

                        // Rebuilds the slice from showStart to the end of the full list;
                        // removeFocus hides any slot past the slice.
                        mArrSubItemShow = new ArrayList<SubMenuItem>();
                        for(int i = showStart; i < mArrSubItem.size(); i++)
                        {
                            mArrSubItemShow.add(mArrSubItem.get(i));
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves the focus up to slot 4. CHARACTOR always has six entries, so it
                // skips the bound check. Other categories stop at the last entry, size - 1:
                // TEXTBOOK (4 entries) stops at slot 3 and SPECIAL (3) at slot 2.
                if(x < 4)
                {
                    if(App.MainMenuPosition == CHARACTOR)
                    {
                        x++;
                        moveFocus();
                    }
                    else
                    {
                        if(x < (mArrSubItem.size() - 1))
                        {
                            x++;
                            moveFocus();
                        }
                    }

                }
                else
                {
                    // At slot 4 the window shifts forward only with six or more entries and while
                    // showEnd < size. For CHARACTOR (6 entries, showEnd 5), a right press at x = 4
                    // gives showStart 1, showEnd 6 and a slice of entries 1 to 5. Slot 4 then
                    // shows "기타" and slot 5 is hidden. The next right press fails 6 < 6, and left
                    // presses down to slot 1 shift back to showStart 0.
                    if(mArrSubItem.size() >= 6)
                    {
                        if(showEnd < mArrSubItem.size())
                        {
                            showStart++;
                            showEnd++;

                            mArrSubItemShow = new ArrayList<SubMenuItem>();
                            for(int i = showStart; i < mArrSubItem.size(); i++)
                            {
                                mArrSubItemShow.add(mArrSubItem.get(i));
                            }
                        }
                    }
                }
                break;
        }
        // Repaints after every key except down, whether or not anything changed; when x changed,
        // it has already repainted once.
        moveFocus();
    }

    private void ______________________________VIEW_FOCUS()
    {

    }

    public void moveFocus()
    {
        LOG("moveFocus()");
        removeFocus();
        setFocus();
    }

    /**
     * Resets all six slots to the unfocused look and reloads their text, drawables and visibility
     * from mArrSubItemShow, so it must follow any change to the window.
     */
    public void removeFocus()
    {
        LOG("removeFocus()");
        // Backgrounds use height 0 with weight 386, so the weight sets their height. The edge
        // slots get negative outer margins (-80 on the left of slot 0, -100 on the right of slot
        // 5) and push past the row's edges; inner slots get 10.
        LinearLayout.LayoutParams lpIconLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lpIconLeft.setMargins(-80, 20, 0, 20);
        lpIconLeft.weight = 386;

        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lpIcon.setMargins(10, 20, 10, 20);
        lpIcon.weight = 386;

        LinearLayout.LayoutParams lpIconRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lpIconRight.setMargins(10, 20, -100, 20);
        lpIconRight.weight = 386;

        for(int i = 0; i < 6; i++)
        {
            // The one lpIcon instance is shared by slots 1 to 4.
            if(i == 0)
            {
                mLayout.findViewById(LAYOUT_BG[i]).setLayoutParams(lpIconLeft);
            }
            else if(i == 5)
            {
                mLayout.findViewById(LAYOUT_BG[i]).setLayoutParams(lpIconRight);
            }
            else
            {
                mLayout.findViewById(LAYOUT_BG[i]).setLayoutParams(lpIcon);
            }

            // Slots holding the blank placeholder, or lying past the end of the slice, are made
            // invisible.
            if(i < mArrSubItemShow.size())
            {
                if(mArrSubItemShow.get(i).sTitle.equals(""))
                {
                    mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
                }
                else
                {
                    mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.VISIBLE);
                    // Character titles stay hidden until setFocus shows the focused one. Other
                    // categories always show a small title placed 90 from the top.
                    if(App.MainMenuPosition == CHARACTOR)
                    {
                        StrokeText textTitle = (StrokeText)mLayout.findViewById(TEXT_TITLE[i]);
                        textTitle.setText(mArrSubItemShow.get(i).sTitle);
                        textTitle.init("#ffffff", "#ffffff", 0);
                        textTitle.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        StrokeText textTitle = (StrokeText)mLayout.findViewById(TEXT_TITLE_V2[i]);
                        textTitle.setText(mArrSubItemShow.get(i).sTitle);
                        textTitle.init("#ffffff", "#ffffff", 0);
                        // Unfocused text size is 10 for a two-line title ("\n"), 15 for five
                        // characters or fewer, and 12 otherwise. "뽀로로" (3) gets 15 and "누리과정동요"
                        // (6) gets 12.
                        if(mArrSubItemShow.get(i).sTitle.contains("\n"))
                        {
                            textTitle.setTextSize(10);
                        }
                        else if(mArrSubItemShow.get(i).sTitle.length() <= 5)
                        {
                            textTitle.setTextSize(15);
                        }
                        else
                        {
                            textTitle.setTextSize(12);
                        }
                        textTitle.setVisibility(View.VISIBLE);

                        FrameLayout.LayoutParams lpText = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpText.setMargins(0, 90, 0, 0);
                        lpText.gravity = Gravity.CENTER_HORIZONTAL;
                        textTitle.setLayoutParams(lpText);
                    }

                    // Unfocused drawables; setFocus then overwrites slot x with the focus
                    // versions.
                    mLayout.findViewById(LAYOUT_BG[i]).setBackgroundResource(mArrSubItemShow.get(i).iDrawableBG);
                    mLayout.findViewById(VIEW_ICON[i]).setBackgroundResource(mArrSubItemShow.get(i).iDrawableIcon);
                }
            }
            else
            {
                mLayout.findViewById(LAYOUT_ITEM[i]).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Highlights slot x. It needs mLayout inflated and x < mArrSubItemShow.size(), so it is only
     * reached through moveFocus after removeFocus has reset the slots. The title gets an orange
     * stroke of width 5, against width 0 when unfocused.
     */
    private void setFocus()
    {
        LOG("setFocus()");

        if(App.MainMenuPosition == CHARACTOR)
        {
            StrokeText textTitle = (StrokeText)mLayout.findViewById(TEXT_TITLE[x]);
            textTitle.init("#ffffff", "#ed6d01", 5);
            textTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            StrokeText textTitle = (StrokeText)mLayout.findViewById(TEXT_TITLE_V2[x]);
            textTitle.init("#ffffff", "#ed6d01", 5);
            // Same length thresholds as removeFocus with larger sizes (15, 25, 20). The text is
            // also raised to a top margin of 60 from 90, so a six-letter title like "누리과정동요" grows
            // from 12 to 20.
            if(mArrSubItemShow.get(x).sTitle.contains("\n"))
            {
                textTitle.setTextSize(15);
            }
            else if(mArrSubItemShow.get(x).sTitle.length() <= 5)
            {
                textTitle.setTextSize(25);
            }
            else
            {
                textTitle.setTextSize(20);
            }

            FrameLayout.LayoutParams lpText = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpText.setMargins(0, 60, 0, 0);
            lpText.gravity = Gravity.CENTER_HORIZONTAL;
            textTitle.setLayoutParams(lpText);
        }

        // Zero margins drop the 10-pixel or negative margins set by removeFocus, so the focused
        // background fills its whole weighted cell.
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lpIcon.setMargins(0, 0, 0, 0);
        lpIcon.weight = 386;
        mLayout.findViewById(LAYOUT_BG[x]).setLayoutParams(lpIcon);

        mLayout.findViewById(LAYOUT_BG[x]).setBackgroundResource(mArrSubItemShow.get(x).iDrawableBGFocus);
        mLayout.findViewById(VIEW_ICON[x]).setBackgroundResource(mArrSubItemShow.get(x).iDrawableIconFocus);

        // Published to static App fields on every moveFocus, so they always describe the currently
        // highlighted entry.
        App.Category0 = mArrSubItemShow.get(x).iCategory0;
        App.Category1 = mArrSubItemShow.get(x).iCategory1;

        App.SubMenuTitle = mArrSubItemShow.get(x).sTitle;
    }

    private void ______________________________COMMON()
    {

    }

    /**
     * Logs at error level under a fixed tag.
     */
    public void LOG(String msg)
    {
        Log.e("Pororo_SubMenu", msg);
    }

    /**
     * Null until init has run.
     */
    public LinearLayout getLayout()
    {
        return mLayout;
    }

    public LinearLayout.LayoutParams getParam()
    {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The view must be a ViewGroup, or the cast throws ClassCastException.
     */
    public void setFont(View v)
    {
        setGlobalFont((ViewGroup) v);
    }

    /**
     * Walks the tree depth-first, setting App.TF on every TextView at any depth and recursing into
     * other ViewGroups; views of any other type are left as they are.
     */
    public void setGlobalFont(ViewGroup root)
    {
        for (int i = 0; i < root.getChildCount(); i++)
        {
            View child = root.getChildAt(i);
            if (child instanceof TextView)
            {
                ((TextView) child).setTypeface(App.TF);
            }
            else if (child instanceof ViewGroup)
            {
                setGlobalFont((ViewGroup) child);
            }
        }
    }
}
