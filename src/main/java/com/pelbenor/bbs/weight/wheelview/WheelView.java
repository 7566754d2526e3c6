package com.pelbenor.bbs.weight.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.pelbenor.bbs.weight.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. The current item is drawn in the middle between two lines, its
 * neighbours fade out above and below. Dragging moves the items; the current item follows the drag
 * (changing listeners are told at each step) and on release the wheel snaps onto it.
 */
public class WheelView extends View {
    private static final int SNAP_DURATION = 150;

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * How far the items are drawn off their rest position, in px; positive is downwards. Stays
     * within half an item, since the current item changes as soon as a neighbour is nearer.
     */
    private float scrollOffset;
    private float lastY;
    private ValueAnimator snapAnimator;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textShift = -(fm.ascent + fm.descent) / 2;
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
            textPaint.setColor(i == currentItem ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1 - 0.8f * distance)));
            canvas.drawText(adapter.getItemText(i), centerX, y + textShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                snap();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the items by dy px; the current item becomes whichever item is nearest the middle.
     * At the first and last item the wheel moves at most half an item past the end.
     */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        int index = currentItem;
        while (scrollOffset > itemHeight / 2f && index > 0) {
            index--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f && index < adapter.getItemsCount() - 1) {
            index++;
            scrollOffset += itemHeight;
        }
        scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
        changeCurrentItem(index);
        invalidate();
    }

    private void snap() {
        snapAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        snapAnimator.setDuration(SNAP_DURATION);
        snapAnimator.addUpdateListener(animation -> {
            scrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        snapAnimator.start();
    }
}
