/*
 * Reads a picture's rotation from its EXIF data and turns a bitmap upright. A caller takes the
 * angle from getBitmapDegree and passes it to rotateBitmapByDegree, which hands back the bitmap to
 * use from then on.
 */
package com.pelbenor.bbs.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转处理
 */
public class PictureUtil {

    /**
     * 读取图片 EXIF 中的旋转角度，读取失败时为 0
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle. Mirrored or transposed orientations,
            // and files without the tag, fall to 0, so the picture is left as it is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 按角度旋转图片，返回新图片并回收原图
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filter set to true the rotated pixels are smoothed. For 90 or 270 the result's
        // width and height are swapped, for example 400x300 becomes 300x400.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source object itself, for example for a 0-degree turn.
        // Recycling it then would also kill the returned bitmap. Callers must not touch the passed
        // bitmap afterwards.
        if (rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }
}
