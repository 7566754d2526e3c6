package com.pelbenor.bbs;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Lets a frame pass for every scroll step, as on a device: the pull-to-refresh layout re-posts its
 * scroll step until the Scroller finishes, which under Robolectric's paused clock never happens.
 */
@Implements(Scroller.class)
public class FrameScrollerShadow {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
