// Stand-in for the ResideMenu library, which is not served here: a plain side menu with only the
// members that this app calls, its views built in code.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Sits behind the activity's content in the window. Opening it shrinks the content towards the
 * right and shows the left items on the menu's background.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private LinearLayout mLeftMenu;
    private View mContent;
    private OnMenuListener mMenuListener;
    private float mScaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        mLeftMenu = new LinearLayout(context);
        mLeftMenu.setOrientation(LinearLayout.VERTICAL);
        mLeftMenu.setGravity(Gravity.CENTER_VERTICAL);
        mLeftMenu.setVisibility(View.GONE);
        addView(mLeftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    /**
     * Moves the activity's content from the window into this menu, on top of the items, and puts
     * the menu in its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(mContent);
        decor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        if (direction == DIRECTION_LEFT) {
            mLeftMenu.addView(menuItem);
        }
    }

    /**
     * This stand-in opens and closes by calls only: it has no swipe to turn off.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        mLeftMenu.setVisibility(View.VISIBLE);
        mContent.setPivotX(mContent.getWidth());
        mContent.setPivotY(mContent.getHeight() / 2f);
        mContent.setScaleX(mScaleValue);
        mContent.setScaleY(mScaleValue);
        if (mMenuListener != null) {
            mMenuListener.openMenu();
        }
    }

    public void closeMenu() {
        mContent.setScaleX(1f);
        mContent.setScaleY(1f);
        mLeftMenu.setVisibility(View.GONE);
        if (mMenuListener != null) {
            mMenuListener.closeMenu();
        }
    }

    public interface OnMenuListener {

        void openMenu();

        void closeMenu();
    }
}
