/*
 * A horizontally scrolling strip of image thumbnails, loaded either from URLs or from local files.
 * Every thumbnail goes into one inner horizontal LinearLayout, which addChilderView creates on
 * first use and, when asked, empties. setColumnData and the list form of addSDColumnData replace
 * the strip's contents. The single-path addSDColumnData appends one local picture with a tap
 * handler and a delete control that removes it after confirmation. The IImageHorizontalScrollView
 * callback receives the file path for taps and for confirmed deletes.
 */
package com.pelbenor.bbs.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.view.dialog.ConfirmDialog;
import com.pelbenor.bbs.util.BitmapUtils;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.PictureUtil;

import java.util.List;

public class ImageHorizontalScrollView extends HorizontalScrollView {
    private Context          mContext;
    /**
     * Single direct child of the scroll view; it stays null until the first add, and every
     * thumbnail is placed inside it.
     */
    private LinearLayout     childerLinearLayout;

    public ImageHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageHorizontalScrollView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        this.setHorizontalScrollBarEnabled(false);
    }

    public void setColumnData(List<String> imgUrls) {
        addChilderView(true);
        LinearLayout.LayoutParams imageParams;
        // One 80x80dp params object is shared by every image in this call.
        imageParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 80),
                CommonUtil.dip2px(mContext, 80));
        int len = imgUrls.size();
        for (int i = 0; i < len; i++) {
            ImageView imageView = new ImageView(mContext);
            // setPadding takes pixels, so this is 15 raw px of right spacing; the last image gets
            // none.
            if (i != len - 1)
                imageView.setPadding(0, 0, 15, 0);
            imageView.setLayoutParams(imageParams);
            ImageUtil.loadImg(getContext(), imageView, imgUrls.get(i));
            childerLinearLayout.addView(imageView);
        }
    }

    /**
     * On first creation there is nothing to clear, so needRemove matters only when the row already
     * exists.
     */
    private void addChilderView(boolean needRemove) {
        if (null == childerLinearLayout) {
            childerLinearLayout = new LinearLayout(getContext());
            childerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            childerLinearLayout.setLayoutParams(params);
            addView(childerLinearLayout);
        } else if (needRemove) {
            childerLinearLayout.removeAllViews();
        }
    }

    /**
     * Keeps the inner row, so later adds reuse it instead of creating a new one.
     */
    public void removeAllImg() {
        if (null != childerLinearLayout)
            childerLinearLayout.removeAllViews();
    }

    public void addSDColumnData(final String filePath, final IImageHorizontalScrollView iImageHorizontalScrollView) {
        // Passing false keeps the pictures already shown, so repeated calls append.
        addChilderView(false);
        LinearLayout.LayoutParams imageParams;
        // Each cell is 90dp wide and 80dp high, while the bitmap is requested at 80x80dp.
        imageParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 90),
                CommonUtil.dip2px(mContext, 80));
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(filePath, CommonUtil.dip2px(mContext, 80), CommonUtil.dip2px(mContext, 80));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sd_picture, null);
        view.setLayoutParams(imageParams);
        ImageView img = (ImageView) view.findViewById(R.id.imgSD);
        int degree = PictureUtil.getBitmapDegree(filePath);
        // Rotates only for a positive degree; a value of 0 leaves the bitmap as decoded.
        if (degree > 0) {
            bitmap = PictureUtil.rotateBitmapByDegree(bitmap, degree);
        }
        img.setImageBitmap(bitmap);
        img.setOnClickListener(v -> iImageHorizontalScrollView.onImageClick(filePath));
        ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete tap only opens a dialog; nothing is removed unless the user confirms.
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnConfirm() {
                    @Override
                    public void onConfirm() {
                        // The owner is told the path first, then this cell's own captured view is
                        // removed from the row.
                        iImageHorizontalScrollView.onDeleteClick(filePath);
                        childerLinearLayout.removeView(view);
                    }
                });
                confirmDialog.setTitle(getContext().getString(R.string.delete));
                confirmDialog.setMessage(getContext().getString(R.string.delete_picture_confirm));
                confirmDialog.show();
            }
        });
        childerLinearLayout.addView(view);
    }

    public void addSDColumnData(List<String> imgPaths, IImageHorizontalScrollView iImageHorizontalScrollView) {
        // Clears the row once, then each path appends through the single-path form, which does not
        // clear.
        addChilderView(true);
        for(String path:imgPaths){
            addSDColumnData(path,iImageHorizontalScrollView);
        }
    }

    /**
     * Lets the host handle thumbnail taps and confirmed deletes by file path.
     */
    public interface IImageHorizontalScrollView {
        void onImageClick(String filePath);

        void onDeleteClick(String filePath);
    }

}
