package com.pelbenor.bbs.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenor.bbs.R;

/**
 * A settings-style row: title, right text and right arrow; title and right text set from XML
 * (bv_title, bv_rightText). The whole row takes the clicks.
 */
public class BarView extends LinearLayout {
    private TextView barRightText;

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_bar, this, true);
        TextView barTitle = (TextView) findViewById(R.id.barTitle);
        barRightText = (TextView) findViewById(R.id.barRightText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarView);
        barTitle.setText(a.getString(R.styleable.BarView_bv_title));
        barRightText.setText(a.getString(R.styleable.BarView_bv_rightText));
        a.recycle();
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
