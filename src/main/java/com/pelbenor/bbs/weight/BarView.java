package com.pelbenor.bbs.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenor.bbs.R;

/**
 * A settings-style row: optional left icon, title, right text and right arrow, all set from XML
 * (bv_title, bv_icon, bv_rightText, bv_showArrow). The whole row takes the clicks.
 */
public class BarView extends LinearLayout {
    private TextView barRightText;

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Pressed feedback, unless the XML gives the row its own background.
        if (getBackground() == null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE5E5E5));
            background.addState(new int[]{}, new ColorDrawable(0xFFFFFFFF));
            setBackground(background);
        }
        LayoutInflater.from(context).inflate(R.layout.view_bar, this, true);
        ImageView barIcon = (ImageView) findViewById(R.id.barIcon);
        TextView barTitle = (TextView) findViewById(R.id.barTitle);
        barRightText = (TextView) findViewById(R.id.barRightText);
        ImageView barArrow = (ImageView) findViewById(R.id.barArrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarView);
        barTitle.setText(a.getString(R.styleable.BarView_bv_title));
        int icon = a.getResourceId(R.styleable.BarView_bv_icon, 0);
        barRightText.setText(a.getString(R.styleable.BarView_bv_rightText));
        barArrow.setVisibility(a.getBoolean(R.styleable.BarView_bv_showArrow, true) ? View.VISIBLE : View.GONE);
        a.recycle();

        if (icon != 0) {
            barIcon.setImageResource(icon);
            barIcon.setVisibility(View.VISIBLE);
        } else {
            barIcon.setVisibility(View.GONE);
        }
    }

    /**
     * null shows an empty text.
     */
    public void setRightText(String text) {
        barRightText.setText(text);
    }

    /**
     * The text last set (or the XML value), "" when there is none; never null.
     */
    public String getRightText() {
        return barRightText.getText().toString();
    }
}
