/*
 * Shows a list of image paths as swipeable full-screen pages, with a "current/total" label, and
 * opens at a clamped start page. initView reads the list from the intent before it installs the
 * adapter, because the adapter reads the shared imagePaths field for its count and its items. A
 * page-change listener and one direct call keep the label in step with the pager.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.util.ImageUtil;

import java.util.List;

/**
 * Full-screen picture viewer. Extras: "imagePaths" (local paths or URLs) and "position", the
 * page to open. A tap or Back closes it; nothing is returned.
 */
public class PictureGalleryActivity extends BaseActivity {

    private List<String> imagePaths;
    @Bind(R.id.galleryIndex)
    TextView galleryIndex;
    @Bind(R.id.galleryPager)
    ViewPager galleryPager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_picture_gallery;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView() {
        // Paging sideways would fight with swipe-to-close.
        setSwipeBackEnable(false);
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        // Callers pass indexOf(...), which can be -1.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), imagePaths.size() - 1));
        galleryPager.setAdapter(new GalleryAdapter());
        galleryPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        galleryPager.setCurrentItem(position, false);
        // Set directly because selecting page 0 on a new adapter is no page change, so
        // onPageSelected does not fire when the start page is 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // The label is one-based: page index 2 of five reads "3/5".
        galleryIndex.setText((position + 1) + "/" + imagePaths.size());
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, which is also the returned page key. That lets
            // isViewFromObject compare by identity and lets destroyItem remove the view directly.
            ImageView imageView = new ImageView(PictureGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFinishActivity();
                }
            });
            ImageUtil.loadImg(PictureGalleryActivity.this, imageView, imagePaths.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
