// A small working replacement of the GalleryFinal photo picker, written from the app's calls: the
// system album picker and camera are driven by the invisible PhotoPickActivity, results come back
// as local file paths on the main thread, and a crop is the centre square done in code.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    /**
     * The callback of the request in progress; one picker is open at a time.
     */
    private static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(PhotoPickActivity.MODE_ALBUM, requestCode, 1, false, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoPickActivity.MODE_ALBUM, requestCode, config.getMutiSelectMaxSize(), config.isCrop(), callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(PhotoPickActivity.MODE_CAMERA, requestCode, 1, config.isCrop(), callback);
    }

    public static void openCrop(final int requestCode, final String photoPath, OnHanlderResultCallback callback) {
        GalleryFinal.callback = callback;
        final Context context = coreConfig.getContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String cropped = PhotoPickActivity.cropSquare(context, photoPath);
                handler.post(() -> deliver(requestCode, Collections.singletonList(cropped), null));
            } catch (IOException e) {
                handler.post(() -> deliver(requestCode, null, "图片裁剪失败"));
            }
        }).start();
    }

    private static void open(String mode, int requestCode, int maxSize, boolean crop, OnHanlderResultCallback callback) {
        GalleryFinal.callback = callback;
        Context context = coreConfig.getContext();
        Intent intent = new Intent(context, PhotoPickActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PhotoPickActivity.EXTRA_MODE, mode)
                .putExtra(PhotoPickActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PhotoPickActivity.EXTRA_MAX_SIZE, maxSize)
                .putExtra(PhotoPickActivity.EXTRA_CROP, crop);
        context.startActivity(intent);
    }

    /**
     * Drops the waiting callback without calling it (the user cancelled the pick).
     */
    static void cancel() {
        callback = null;
    }

    /**
     * Hands the result to the waiting callback, on the main thread: the paths on success, or the
     * message when paths is null.
     */
    static void deliver(int requestCode, List<String> paths, String errorMsg) {
        OnHanlderResultCallback current = callback;
        callback = null;
        // None is waiting when the process was restarted while the system picker was open.
        if (current == null) {
            return;
        }
        if (paths == null) {
            current.onHanlderFailure(requestCode, errorMsg);
            return;
        }
        List<PhotoInfo> resultList = new ArrayList<>();
        for (String path : paths) {
            resultList.add(new PhotoInfo(path));
        }
        current.onHanlderSuccess(requestCode, resultList);
    }
}
