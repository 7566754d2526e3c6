package com.pelbenor.bbs.mvp.view.dialog;

import android.content.Context;
import android.view.View;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.util.SelectImgHelper;

import java.util.List;

/**
 * Bottom sheet offering 拍照, 相册 and 取消. The picked pictures go to OnSelectType; setBuilder
 * must be called before show.
 */
public class SelectImgDialog extends BaseAnimDialog implements View.OnClickListener {

    private OnSelectType onSelectType;
    private SelectImgHelper.Builder builder;
    private SelectImgHelper selectImgHelper;

    public SelectImgDialog(Context context, OnSelectType onSelectType) {
        super(context);
        this.onSelectType = onSelectType;
    }

    @Override
    protected View setView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_img, null);
        view.findViewById(R.id.clickView).setOnClickListener(this);
        view.findViewById(R.id.takePhoto).setOnClickListener(this);
        view.findViewById(R.id.album).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    /**
     * Configuration for picking up to maxLength pictures from the album.
     */
    public SelectImgHelper.Builder createMuti(int maxLength) {
        SelectImgHelper.Builder builder = new SelectImgHelper.Builder();
        builder.setMaxLength(maxLength);
        return builder;
    }

    public void setBuilder(SelectImgHelper.Builder builder) {
        this.builder = builder;
        if (selectImgHelper == null) {
            selectImgHelper = new SelectImgHelper(builder, onSelectType);
        } else {
            selectImgHelper.setBuilder(builder);
        }
    }

    /**
     * Caps the next album pick, e.g. at what is left of the maximum.
     */
    public void setMaxLength(int maxLength) {
        selectImgHelper.setMaxLength(maxLength);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.takePhoto:
                selectImgHelper.openCamera();
                break;
            case R.id.album:
                if (builder.isSingle()) {
                    selectImgHelper.openSingle();
                } else {
                    selectImgHelper.openMuti();
                }
                break;
        }
        // Every choice, cancel and a tap on the dim area close the sheet.
        dismiss();
    }

    public static interface OnSelectType {

        /**
         * Absolute paths of the picked pictures, in order, on the main thread.
         */
        void onSelectImg(List<String> imgList);

        void onSelectFiler(String msg);
    }
}
