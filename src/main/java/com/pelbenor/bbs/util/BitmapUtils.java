/*
 * Cuts image memory by decoding with a power-of-two sample size, and can write the decoded result
 * back out as a JPEG thumbnail.
 */
package com.pelbenor.bbs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtils {

    /**
     * 计算采样率，使解码后的图片宽高不小于要求的宽高
     */
    public static int getInSampleSize(int reqWidth, int reqHeight, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions; no pixels are decoded here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles while the next halving still meets both sizes. A 4000x3000 file with 1000x1000
        // required passes at 2 (2000x1500) but stops at 4 (1000x750), so the result is 2.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按采样率解码图片并保存为缩略图，返回解码后的图片；无法解码时返回 null
     */
    public static Bitmap saveThumbnaiImage(String srcPath, String thumbnailPath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(thumbnailPath)) {
                // Quality is 90, and the decoded bitmap is returned even if writing the file
                // fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                LogUtil.i("BitmapUtils", "缩略图保存失败：" + e);
            }
        }
        return bitmap;
    }

    /**
     * 按要求的宽高采样解码本地图片
     */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is read twice, once for the bounds and once for the pixels.
        options.inSampleSize = getInSampleSize(reqWidth, reqHeight, filePath);
        return BitmapFactory.decodeFile(filePath, options);
    }
}
