/*
 * Opens GalleryFinal's single picker, multi picker, camera or cropper, and routes every result
 * through one callback that turns the PhotoInfo list into file paths for a
 * SelectImgDialog.OnSelectType. Builder carries the multi-select limit and the crop flag, read
 * each time openMuti or openCamera runs, so a change through setMaxLength affects the next open.
 * Each open uses its own request code, but the callback ignores the code, so success and failure
 * are reported the same way for all of them.
 */
package com.pelbenor.bbs.util;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.pelbenor.bbs.mvp.view.dialog.SelectImgDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectImgHelper {

    private static final int REQUEST_CODE_GALLERY = 0x1;
    private static final int REQUEST_CODE_GALLERY_MUTI = 0x2;
    private static final int REQUEST_CODE_CAMERA = 0x3;
    private static final int REQUEST_CODE_CROP = 0x4;
    private Builder builder;
    private MyOnHanlderResultCallback myOnHanlderResultCallback;

    public SelectImgHelper(Builder builder, SelectImgDialog.OnSelectType onSelectType) {
        this.builder = builder;
        this.myOnHanlderResultCallback = new MyOnHanlderResultCallback(onSelectType);
    }

    @SuppressWarnings("unused")
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Ignored when no builder is set; openMuti and openCamera have no such check and need a
     * builder.
     */
    public void setMaxLength(int maxLength) {
        if (builder != null) {
            builder.setMaxLength(maxLength);
        }
    }

    public void openSingle() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, myOnHanlderResultCallback);
    }

    public void openMuti() {
        // The limit comes from Builder.maxLength, which is 0 until set.
        FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(builder.getMaxLength()).build();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY_MUTI, config, myOnHanlderResultCallback);
    }

    public void openCamera() {
        // With crop on, cropping is both enabled and forced, to a square; editing stays off either
        // way.
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(builder.isCrop())
                .setEnableEdit(false)
                .setCropSquare(true)
                .setForceCrop(builder.isCrop()).build(); // 设置强制裁剪
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, config, myOnHanlderResultCallback);
    }

    @SuppressWarnings("unused")
    public void openCrop(String imgPath) {
        GalleryFinal.openCrop(REQUEST_CODE_CROP, imgPath, myOnHanlderResultCallback);
    }

    /**
     * Keeps the result order; an empty result gives an empty list.
     */
    private static List<String> formatList(List<PhotoInfo> resultList) {
        List<String> imgList = new ArrayList<>();
        for (PhotoInfo info : resultList) {
            imgList.add(info.getPhotoPath());
        }
        return imgList;
    }

    private static class MyOnHanlderResultCallback implements GalleryFinal.OnHanlderResultCallback {

        private SelectImgDialog.OnSelectType onSelectType;

        public MyOnHanlderResultCallback(SelectImgDialog.OnSelectType onSelectType) {
            this.onSelectType = onSelectType;
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            onSelectType.onSelectImg(formatList(resultList));
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // GalleryFinal's errorMsg is dropped; the listener always gets the same fixed message.
            onSelectType.onSelectFiler("图片选择失败");
        }
    }

    public static class Builder {
        /**
         * Stored and exposed, but not read by SelectImgHelper itself.
         */
        private boolean isSingle = false;
        private boolean isCrop = false;
        private int maxLength = 0;

        @SuppressWarnings("unused")
        public boolean isSingle() {
            return isSingle;
        }

        @SuppressWarnings("unused")
        public void setSingle(boolean single) {
            isSingle = single;
        }

        public boolean isCrop() {
            return isCrop;
        }

        @SuppressWarnings("unused")
        public void setCrop(boolean crop) {
            isCrop = crop;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }
    }

}
