/*
 * Repeats a callback on a Handler every time milliseconds, and separately maps a birth timestamp
 * to a zodiac sign name. The Runnable reposts itself before calling OnTimerCallback, so ticks
 * continue until stopTimer removes the pending post; startTimer is ignored while running.
 * destroyTimer clears the handler and runnable for good.
 */
package com.pelbenor.bbs.util;

import android.os.Handler;

import java.util.Calendar;
import java.util.Date;

/**
 * 计时器
 */

public class TimerUtil {

    private OnTimerCallback onTimerCallback;
    /**
     * Delay in milliseconds; a change takes effect at the next repost, since run reads the field
     * each time.
     */
    private int time = 1000;
    private boolean isStart = false;
    /**
     * A Handler made with no Looper argument runs its posts on the thread that created this
     * object, which needs a Looper.
     */
    private Handler handler = new Handler();
    private boolean isDestroy = false;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroy) {
                // Posting before the callback lets a callback call stopTimer and cancel the next
                // tick.
                handler.postDelayed(runnable, time);
                if (onTimerCallback != null) {
                    onTimerCallback.onTimer();
                }
            } else {
                if (runnable != null && handler != null) {
                    handler.removeCallbacks(runnable);
                }
            }
        }
    };

    public void setTime(int time) {
        this.time = time;
    }

    public void setOnTimerCallback(OnTimerCallback onTimerCallback) {
        this.onTimerCallback = onTimerCallback;
    }

    public void startTimer() {
        if (!isStart) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(runnable, time);
        }
        isStart = true;
    }

    public void stopTimer() {
        if (isStart) {
            handler.removeCallbacks(runnable);
            isStart = false;
        }
    }

    @SuppressWarnings("unused")
    public void destroyTimer() {
        if (handler != null && runnable != null) {
            isDestroy = true;
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
            isStart = false;
        }
    }

    public static final String[] constellationArr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * First day of each sign by 0-based month; index i pairs with constellationArr[i], the sign
     * that begins in month i.
     */
    public static final int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public static String getConstellation(long birthday) {
        String con;
        // A zero or negative timestamp returns the first sign; others are read in the default time
        // zone.
        if (birthday <= 0) {
            con = "水瓶座";
        } else {
            Date date = new Date(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Before the edge day the date belongs to the previous month's sign: Feb 10 has month
            // 1 and 10 < 19, so index 0; Jan 5 gives month -1, which wraps to index 11.
            if (day < constellationEdgeDay[month]) {
                month = month - 1;
            }
            if (month >= 0) {
                con = constellationArr[month];
            } else {
                con = constellationArr[11];
            }
        }
        return con;
    }

    public interface OnTimerCallback {
        public void onTimer();
    }

}
