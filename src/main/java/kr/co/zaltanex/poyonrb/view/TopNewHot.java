/*
 * Builds a two-tab bar at the top of the screen and moves between its tabs with D-pad keys. init
 * inflates the layout and sets the labels from App.MainMenuPosition. remote updates
 * App.CategoryPosition, asks MainActivity to reload the matching list, and then redraws the tabs
 * through moveFocus. DOWN instead hands focus to the list below. All state lives in static App
 * fields, and init must run before remote, moveFocus or removeFocus, since all three read mLayout.
 */
package kr.co.zaltanex.poyonrb.view;

import android.annotation.SuppressLint;
import android.content.Context;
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

@SuppressLint("InflateParams")
public class TopNewHot extends LinearLayout implements CommonConst {

    Context             mContext;

    LinearLayout        mLayout;

    MainActivity        activityMain;

    /**
     * x and y are public and are not read anywhere in this class.
     */
    public int x = 0, y = 1;

    public TopNewHot(Context context) {
        super(context);
        this.mContext	= context;
    }

    public void init(MainActivity activity) {
        LOG("init()");

        // Resetting to tab 0 means a freshly built bar always opens on the left tab, which is case
        // 0 in moveFocus.
        App.CategoryPosition = 0;
        this.activityMain = activity;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so it is not a child of this LinearLayout; the
        // caller attaches it using getLayout() and getParam().
        mLayout = (LinearLayout) inflater.inflate(R.layout.view_top_newhot, null);

        TextView tvLeft1 = (TextView) mLayout.findViewById(R.id.text_top_newhot_left_new);
        TextView tvLeft2 = (TextView) mLayout.findViewById(R.id.text_top_newhot_left_hot);
        TextView tvRight1 = (TextView) mLayout.findViewById(R.id.text_top_newhot_right_new);
        TextView tvRight2 = (TextView) mLayout.findViewById(R.id.text_top_newhot_right_hot);

        // Only NEWHOT gets the first pair of labels; every other menu gets the second
        // pair. The left and right sets carry the same texts because moveFocus shows only one set
        // at a time.
        if (App.MainMenuPosition == NEWHOT) {
            // The NEWHOT labels read "latest" and "popular"; the other menu's labels read "saved
            // songs" and "my score".
            tvLeft1.setText("최신");
            tvLeft2.setText("인기");
            tvRight1.setText("최신");
            tvRight2.setText("인기");
        } else {
            tvLeft1.setText("찜한 노래");
            tvLeft2.setText("내 점수");
            tvRight1.setText("찜한 노래");
            tvRight2.setText("내 점수");
        }
    }

    /**
     * Takes a key code from the owning activity. LEFT, RIGHT and any other key end in moveFocus,
     * which redraws the tabs. DOWN returns early, so the highlight cleared by removeFocus is not
     * drawn again while the list holds focus.
     */
    public void remote(int key) {
        LOG("remote()");
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // A TotalPage of 0 means the current list has no pages, so DOWN goes back instead
                // of moving into an empty list.
                if (App.TotalPage == 0) {
                    activityMain.back();

                } else {
                    // TopFocused is cleared before the list takes focus. NEWHOT always uses the
                    // video list; other menus use the video list on tab 0 and the score list on
                    // tab 1.
                    App.TopFocused = false;

                    removeFocus();

                    if (App.MainMenuPosition == NEWHOT) {
                        // x is reset so the list starts at its first column. remote(0) passes key
                        // code 0, which is KeyEvent.KEYCODE_UNKNOWN, not a D-pad key.
                        activityMain.listVideo.x = 0;
                        activityMain.listVideo.remote(0);

                    } else {
                        if (App.CategoryPosition == 0) {
                            activityMain.listVideo.x = 0;
                            activityMain.listVideo.remote(0);

                        } else {
                            activityMain.listScore.x = 0;
                            activityMain.listScore.remote(0);
                        }
                    }
                }
                return;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // LEFT acts only from tab 1. On tab 0 it changes nothing, and the bar is simply
                // redrawn.
                if (App.CategoryPosition == 1) {
                    App.CategoryPosition = 0;

                    if (App.MainMenuPosition == NEWHOT) {
                        activityMain.changeListNewHot("NEW");

                    } else {
                        activityMain.changeListJJIMScore("JJIM");
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Under NEWHOT, RIGHT reloads only when moving off tab 0. Under other menus every
                // RIGHT press requests the score list again.
                if (App.MainMenuPosition == NEWHOT) {
                    if (App.CategoryPosition == 0) {
                        App.CategoryPosition = 1;

                        activityMain.changeListNewHot("HOT");
                    }

                } else {
                    App.CategoryPosition = 1;

                    activityMain.changeListJJIMScore("SCORE");
                }
                break;

            default:
                break;
        }

        moveFocus();
    }

    /**
     * Hides all four tab views and clears both highlights, then shows only the pair for the
     * current tab. Tab 0 shows the left pair with left-new highlighted and the first background.
     * Tab 1 shows the right pair with right-hot highlighted and the second background. Any other
     * CategoryPosition leaves all four hidden.
     */
    public void moveFocus() {
        LOG("moveFocus()");

        LinearLayout layout_bg = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_bg);
        LinearLayout layout_left_new = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_left_new);
        LinearLayout layout_left_hot = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_left_hot);
        LinearLayout layout_right_new = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_right_new);
        LinearLayout layout_right_hot = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_right_hot);

        layout_left_new.setVisibility(View.GONE);
        layout_left_hot.setVisibility(View.GONE);
        layout_right_new.setVisibility(View.GONE);
        layout_right_hot.setVisibility(View.GONE);

        // Only these two views ever receive the focus drawable, so only they need clearing.
        layout_left_new.setBackgroundResource(R.drawable.blank);
        layout_right_hot.setBackgroundResource(R.drawable.blank);

        switch(App.CategoryPosition) {
            case 0:
                layout_bg.setBackgroundResource(R.drawable.btn_bg_title_select_1);
                layout_left_new.setBackgroundResource(R.drawable.btn_bg_title_focus);

                layout_left_new.setVisibility(View.VISIBLE);
                layout_left_hot.setVisibility(View.VISIBLE);
                break;

            case 1:
                layout_bg.setBackgroundResource(R.drawable.btn_bg_title_select_2);
                layout_right_hot.setBackgroundResource(R.drawable.btn_bg_title_focus);

                layout_right_new.setVisibility(View.VISIBLE);
                layout_right_hot.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Clears only the highlights and leaves visibility and the background untouched, so the
     * selected tab stays visible while the list below has focus.
     */
    public void removeFocus() {
        LOG("removeFocus()");
        LinearLayout layout_left_new = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_left_new);
        LinearLayout layout_right_hot = (LinearLayout) mLayout.findViewById(R.id.layout_top_newhot_right_hot);

        layout_left_new.setBackgroundResource(R.drawable.blank);
        layout_right_hot.setBackgroundResource(R.drawable.blank);
    }

    private void __________________COMMON() {}

    /**
     * Every message is logged at error level under one fixed tag.
     */
    public void LOG(String msg) {
        Log.e("Pororo_TopNewHot", msg);
    }

    public LinearLayout getLayout() {
        return this.mLayout;
    }

    /**
     * Returns a new params object on each call, filling the parent in both directions.
     */
    public LinearLayout.LayoutParams getParam() {
        return new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT ,
                        LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
