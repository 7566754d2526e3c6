/*
 * Uploads a batch of local images: for each path it asks the server for an upload URL, then a
 * worker thread makes a screen-sized, rotation-corrected thumbnail and posts its stream with the
 * URL on EventBus, where uploadInputStream on the main thread sends it. The count of finished
 * uploads decides when OnUpload.onSuccess gets the URL list, while any failed step resets the
 * count, clears the list and calls onFailure. The constructor registers with EventBus, so each
 * instance stays subscribed until onStop unregisters it, closes HTTP for the context and stops
 * further URL requests.
 */
package com.pelbenor.bbs.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.data.SystemApi;
import com.pelbenor.bbs.mvp.data.inf.ISystemApi;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.HttpUtil;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传图片功能
 */

@SuppressWarnings("IfCanBeSwitch")
public class UploadImageUtil {

    public UploadImageUtil(OnUpload onUpload) {
        this.onUpload = onUpload;
        systemApi = new SystemApi();
        EventBus.getDefault().register(this);
    }

    /**
     * Paths of the current batch; its size is the number of successes needed before onSuccess.
     */
    public List<String> imgPaths;
    /**
     * Uploads finished in the current batch; set back to 0 on completion or any failure.
     */
    private int count = 0;
    /**
     * Upload URLs of the current batch, replaced by a new list when each batch starts.
     */
    private List<String> imgOsslList = new CopyOnWriteArrayList<>();
    private Context context;
    public OnUpload onUpload;
    private ISystemApi systemApi;
    /**
     * Set by onStop and stays set, so every later loop breaks before asking for a URL.
     */
    private boolean isStop;

    public void uploadImg(Context context, List<String> imgPaths) {
        this.imgPaths = imgPaths;
        this.context = context;
        // A new list each batch, so URLs of an earlier batch no longer match in uploadInputStream.
        imgOsslList = new CopyOnWriteArrayList<>();
        checkPathExist();
        for (String imgPath : imgPaths) {
            if (!isStop) {
                systemApi.getUploadUrl("image", new HttpCallback() {
                    @Override
                    public <T> void success(T data) {
                        // The returned data's string form is the upload URL, paired with the local
                        // path whose image it will receive.
                        uploadImg(data.toString(), imgPath);
                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {
                        // A failed URL request fails the whole batch for the caller: count and URL
                        // list are reset and onFailure is called, once per failing request.
                        count = 0;
                        imgOsslList.clear();
                        onUpload.onFailure();
                    }
                });
            } else {
                break;
            }
        }
    }

    public void uploadImgToBbs(Context context, List<String> imgPaths) {
        this.imgPaths = imgPaths;
        this.context = context;
        imgOsslList = new CopyOnWriteArrayList<>();
        checkPathExist();
        for (String imgPath : imgPaths) {
            if (!isStop) {
                // Same flow as uploadImg, except the URL comes from getBbsUploadUrl.
                systemApi.getBbsUploadUrl("image", new HttpCallback() {
                    @Override
                    public <T> void success(T data) {
                        uploadImg(data.toString(), imgPath);
                    }

                    @Override
                    public void failure(ResultCodeMode resultCodeMode) {
                        count = 0;
                        imgOsslList.clear();
                        onUpload.onFailure();
                    }
                });
            } else {
                break;
            }
        }
    }

    private void checkPathExist() {
        FileUtil.creatMoreFiles("/Ybkj/Bbs/Cache/Upload");
    }

    private void uploadImg(final String url, final String filePath) {
        new Thread(() -> {
            // Name after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg" and a thumbnail at the
            // SD path plus /Ybkj/Bbs/Cache/Upload/thumbnail_a.jpg, in the folder checkPathExist
            // creates.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String thumbnailPath = FileUtil.getSdCardPath() + "/Ybkj/Bbs/Cache/Upload/thumbnail_" + fileName;
            // The sample size comes from BitmapUtils.getInSampleSize using screen width, screen
            // height and the source file.
            Bitmap bitmap = BitmapUtils.saveThumbnaiImage(filePath, thumbnailPath, BitmapUtils.getInSampleSize(ViewUtil.getScreenWidth(context), ViewUtil.getScreenHeight(context), filePath));
            int degree = PictureUtil.getBitmapDegree(filePath);
            if (degree > 0) {   // 补回处理图片被旋转了的操作
                bitmap = PictureUtil.rotateBitmapByDegree(bitmap, degree);
            }
            // URLs are added as thumbnails finish, so their order can differ from imgPaths; the
            // list is safe for these worker threads.
            imgOsslList.add(url);
            InputStream inputStream = null;
            // A GIF under 1,024,000 bytes is sent as the original file so its frames survive; a
            // larger one, and every other image, is sent as the decoded, rotated bitmap.
            if (fileName.toLowerCase().endsWith("gif")) {
                File file = new File(filePath);
                if (file.length() < 1024000) {
                    inputStream = FileUtil.getInputStream(filePath);
                } else {
                    inputStream = FileUtil.getInputStream(bitmap);
                }
            } else {
                inputStream = FileUtil.getInputStream(bitmap);
            }
            // EventBus carries the stream and URL to uploadInputStream on the main thread.
            EventBus.getDefault().post(new Empty.UploadImg(inputStream, url));
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadInputStream(Empty.UploadImg uploadImg) {
        // Every live instance gets every upload; each answers only for the URLs of its own batch.
        if (!imgOsslList.contains(uploadImg.url)) {
            return;
        }
        // A null stream counts as a failure of the whole batch.
        if (uploadImg.inputStream != null) {
            systemApi.uploadImg(uploadImg.url, uploadImg.inputStream, new HttpCallback() {
                @Override
                public <T> void success(T data) {
                    // Each upload ends on its own worker thread; one at a time counts.
                    synchronized (UploadImageUtil.this) {
                        count++;
                        // onSuccess fires only once every path has uploaded; the next batch counts from 0.
                        if (count == imgPaths.size()) {
                            count = 0;
                            onUpload.onSuccess(imgOsslList);
                        }
                    }
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    count = 0;
                    imgOsslList.clear();
                    onUpload.onFailure();
                }
            });
        } else {
            count = 0;
            imgOsslList.clear();
            onUpload.onFailure();
        }
    }

    /**
     * Unregisters first so no further upload events reach this instance; isStop then makes later
     * uploadImg calls request no URLs.
     */
    public void onStop(Context context) {
        EventBus.getDefault().unregister(this);
        HttpUtil.closeHttp(context);
        isStop = true;
    }

    public interface OnUpload {
        public void onSuccess(List<String> imgPaths);

        public void onFailure();
    }

}
