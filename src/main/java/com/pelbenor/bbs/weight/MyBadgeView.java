/*
 * A BadgeView whose constructors all lead to the three-argument one, so every instance gets the
 * same background: the app's mainColor, with 9 passed as the first argument of setBackground.
 */
package com.pelbenor.bbs.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.jauker.widget.BadgeView;
import com.pelbenor.bbs.R;

public class MyBadgeView extends BadgeView {
    public MyBadgeView(Context context) {
        this(context, null);
    }

    public MyBadgeView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle when no style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MyBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackground(9, ContextCompat.getColor(getContext(), R.color.mainColor));
    }
}
