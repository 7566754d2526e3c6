/*
 * Wraps Glide calls that load images into an ImageView from a URL, a local file or a resource id,
 * each with its own placeholder, size and transform choices. Several variants append height and
 * width to the URL as "@{height}h_{width}w_1e", so the request URL differs from the plain one.
 * loadDetailImg measures the bitmap first, sizes the view, then loads the image a second time. All
 * methods are static except resourceIdToUri.
 */
package com.pelbenor.bbs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.weight.CircleTransform;

import java.io.File;

/**
 * 使用Glide加载图片
 */

public class ImageUtil {

    public static void loadImg(Context context, ImageView ImgView, String imgUrl) {
        // dontAnimate drops Glide's fade, so the placeholder is replaced by the image at once.
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.loading_img).dontAnimate().into(ImgView);
    }

    public static void loadImgOrGifFirstFrame(Context context, ImageView ImgView, String imgUrl, int defaultImg, int width, int height) {
        // asBitmap decodes one still frame, so a GIF shows only its first frame; width 200 and
        // height 100 request imgUrl + "@100h_200w_1e".
        Glide.with(context).load(imgUrl + "@" + height + "h" + "_" + width + "w_1e").asBitmap().placeholder(defaultImg).error(defaultImg).dontAnimate().into(ImgView);
    }

    // 按图片比例自适应高度
    public static void loadDetailImg(final Context context, final ImageView ImgView, final String imgUrl) {
        // This first load goes to a target of original size only to read the bitmap's width and
        // height.
        Glide.with(context).load(imgUrl).asBitmap().placeholder(R.mipmap.loading_img).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                int screemWidth = ViewUtil.getScreenWidth(context);
                // Height keeps the image's aspect ratio at full screen width, then is capped at
                // 1.3 screen widths and raised to at least 240 dp. For a 1080 screen, a 1000x2000
                // image gives 2160, capped to 1404; an 800x600 image gives 810, kept if that is
                // above the 240 dp floor.
                int height = screemWidth * imageHeight / imageWidth;
                if (height > screemWidth * 1.3) {
                    height = (int) (screemWidth * 1.3);
                } else if (height < CommonUtil.dip2px(context, 240)) {
                    height = CommonUtil.dip2px(context, 240);
                }
                ViewGroup.LayoutParams para = ImgView.getLayoutParams();
                para.height = height;
                ImgView.setLayoutParams(para);
                // The image is loaded through Glide again once the view's height is set, so it is
                // fitted into the resized view.
                Glide.with(context).load(imgUrl).asBitmap().placeholder(R.mipmap.loading_img).into(ImgView);
            }
        });
    }

    /**
     * 圆形头像
     */
    public static void loadHeadImg(Context context, ImageView ImgView, String imgUrl, int width, int height) {
        Glide.with(context).load(imgUrl + "@" + height + "h" + "_" + width + "w_1e").placeholder(R.mipmap.personal_touxiang_circle).transform(new CircleTransform(context)).dontAnimate().into(ImgView);
    }

    /**
     * 圆形头像
     */
    public static void loadHeadImg(Context context, ImageView ImgView, String imgUrl) {
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.personal_touxiang_circle).transform(new CircleTransform(context)).dontAnimate().into(ImgView);
    }

    public static void loadImg(Context context, ImageView ImgView, String imgUrl, int defaultImg) {
        Glide.with(context).load(imgUrl).placeholder(defaultImg).dontAnimate().into(ImgView);
    }

    /**
     * 加载本地图片
     */
    public static void loadSdImg(Context context, ImageView ImgView, String imgUrl) {
        Glide.with(context).load(new File(imgUrl)).placeholder(R.mipmap.loading_img).into(ImgView);
    }

    /**
     * 加载资源图片
     */
    public static void loadImg(Context context, ImageView ImgView, int imgId) {
        Glide.with(context).load(imgId).into(ImgView);
    }

    /*******指定图片大小*******/
    public static void loadBigImg(Context context, ImageView ImgView, String imgUrl, int defaultImg, int width, int height) {
        // override makes Glide decode to width x height pixels, where the sized loadImg instead
        // changes the URL.
        Glide.with(context).load(imgUrl).placeholder(defaultImg).error(defaultImg).override(width, height).dontAnimate().into(ImgView);
    }

    public static void loadImg(Context context, ImageView ImgView, String imgUrl, int defaultImg, int width, int height) {
        Glide.with(context).load(imgUrl + "@" + height + "h" + "_" + width + "w_1e").placeholder(defaultImg).error(defaultImg).dontAnimate().into(ImgView);
    }

    // 加载本地图片，每次都不使用缓存
    public static void loadSdImgNoCache(Context context, ImageView ImgView, String imgUrl) {
        // The current time as signature gives each call a new cache key, so a file changed under
        // the same path is read again rather than served from Glide's caches.
        Glide.with(context).load(new File(imgUrl)).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).placeholder(R.mipmap.loading_img).into(ImgView);
    }

    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";

    public Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
    }

}
