/*
 * Keeps one process-wide list of open screens in the order they were added, so the newest sits at
 * the end. getTopActivity reads that end, and killActivity finishes screens whose class matches
 * exactly.
 */
package com.pelbenor.bbs.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理已打开的 Activity，BaseActivity 在 onCreate 时加入、onDestroy 时移除
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    /**
     * Ordered by add time; ArrayList.remove drops only the first equal entry, so a screen added
     * twice stays listed once after one remove.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最近加入且尚未销毁的 Activity
     */
    public Activity getTopActivity() {
        // An empty list gives null; with [A, B] the result is B, the last one added.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭该类的所有 Activity
     */
    public void killActivity(Class<?> cls) {
        // Removes through the iterator so the loop does not hit ConcurrentModificationException.
        // Removing before finish means the later removeActivity from onDestroy finds nothing.
        // Subclasses of cls are kept because the classes are compared with ==.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() == cls) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
