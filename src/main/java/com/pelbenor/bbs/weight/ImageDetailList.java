/*
 * Adds one image view per URL to this LinearLayout, each full width with content height and
 * center-cropped, loading the image through ImageUtil.
 */
package com.pelbenor.bbs.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;

import java.util.List;

public class ImageDetailList extends LinearLayout {

    private Context context;

    public ImageDetailList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Appends without clearing existing children, so a second call adds to the first; an empty
     * list adds nothing. With three URLs, the first two get a 15dp bottom margin and the last gets
     * none.
     */
    public void showImageList(List<String> urlList) {
        LayoutParams layoutParams;
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            ImageView img = new ImageView(context);
            layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (i != urlList.size() - 1)
                layoutParams.bottomMargin = CommonUtil.dip2px(context, 15);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(layoutParams);
            ImageUtil.loadDetailImg(context, img, url);
            this.addView(img);
        }
    }
}
