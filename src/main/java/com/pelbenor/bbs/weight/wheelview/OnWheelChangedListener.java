package com.pelbenor.bbs.weight.wheelview;

/**
 * Called when a WheelView's current item changes, by setCurrentItem or by the user scrolling.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
