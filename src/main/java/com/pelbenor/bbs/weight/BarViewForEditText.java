package com.pelbenor.bbs.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenor.bbs.R;

/**
 * A labelled input row: label, EditText and an optional right icon (bve_rightImg) whose click goes
 * to setOnRightImgClickListener. Hint, inputType and maxLength are read from the row's XML.
 */
public class BarViewForEditText extends LinearLayout {
    private EditText bveInput;
    private ImageView bveRightImg;

    public BarViewForEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_bar_edit_text, this, true);
        TextView bveLabel = (TextView) findViewById(R.id.bveLabel);
        bveInput = (EditText) findViewById(R.id.bveInput);
        bveRightImg = (ImageView) findViewById(R.id.bveRightImg);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarViewForEditText);
        bveLabel.setText(a.getString(R.styleable.BarViewForEditText_bve_label));
        int rightImg = a.getResourceId(R.styleable.BarViewForEditText_bve_rightImg, 0);
        bveInput.setHint(a.getString(R.styleable.BarViewForEditText_android_hint));
        // setInputType also switches to the password transformation for textPassword.
        bveInput.setInputType(a.getInt(R.styleable.BarViewForEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
        int maxLength = a.getInt(R.styleable.BarViewForEditText_android_maxLength, -1);
        a.recycle();

        if (maxLength >= 0) {
            bveInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (rightImg != 0) {
            bveRightImg.setImageResource(rightImg);
            bveRightImg.setVisibility(View.VISIBLE);
        } else {
            bveRightImg.setVisibility(View.GONE);
        }
    }

    /**
     * The text as typed (not trimmed, passwords keep their spaces); "" when empty, never null.
     */
    public String getInputValue() {
        return bveInput.getText().toString();
    }

    public void setInputValue(String value) {
        bveInput.setText(value);
    }

    public void setOnRightImgClickListener(View.OnClickListener listener) {
        bveRightImg.setOnClickListener(listener);
    }
}
