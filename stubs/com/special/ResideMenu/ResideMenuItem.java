// Stand-in for the ResideMenu library, which is not served here: a plain side menu with only the
// members that this app calls, its views built in code.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the menu, its icon beside its title; the whole row takes the click.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(16), dp(8), dp(16), dp(8));
        setMinimumHeight(dp(40));
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(icon);
        addView(imageView, new LayoutParams(dp(24), dp(24)));
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setPadding(dp(8), 0, 0, 0);
        addView(textView);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
