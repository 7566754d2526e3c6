/*
 * Builds alpha animations, and every one of them reports its end to the single listener given to
 * the constructor.
 */
package com.pelbenor.bbs.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画工具，动画结束时回调 OnMyAnimationEnd
 */
public class AnimationUtil {
    private OnMyAnimationEnd onMyAnimationEnd;

    public AnimationUtil(OnMyAnimationEnd onMyAnimationEnd) {
        this.onMyAnimationEnd = onMyAnimationEnd;
    }

    /**
     * 透明度动画，结束后保持最终状态
     */
    public Animation getAlphaAnimation(float fromAlpha, float toAlpha, long durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        // Keeps the final alpha once the run ends, so a fade from 1 to 0 leaves the view
        // transparent instead of snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Called once per run when the animation finishes; start and repeat events are
                // ignored.
                onMyAnimationEnd.onMyAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public interface OnMyAnimationEnd {
        void onMyAnimationEnd();
    }
}
