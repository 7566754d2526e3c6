/*
 * Small static helpers for views: screen size in pixels, trimmed EditText text, sizing a GridView
 * to its full content, and clearing InputMethodManager's references to views of a finished
 * Activity.
 */
package com.pelbenor.bbs.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

/**
 * 视图工具
 */
public class ViewUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 去掉首尾空格的输入内容
     */
    public static String getEtText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 输入内容为空或只有空格
     */
    public static boolean etIsEmpty(EditText editText) {
        return TextUtils.isEmpty(getEtText(editText));
    }

    /**
     * 按子项高度设置 GridView 的高度，需在 setAdapter 之后调用
     *
     * @param numColumns 列数
     * @param spacing    行间距（px）
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns, int spacing) {
        ListAdapter adapter = gridView.getAdapter();
        // Rounds up to whole rows. For example 7 items in 3 columns gives (7+2)/3 = 3 rows.
        // numColumns must be at least 1.
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // Only the first item of each row is measured, at positions 0, 3 and 6 in the example,
            // so each row is taken to be as tall as its first item.
            View item = adapter.getView(i * numColumns, null, gridView);
            // measure(0, 0) uses UNSPECIFIED specs, so each item reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing is added between rows only. For example 3 rows of 100 px with 10 px spacing give
        // 320 px. With no items, rows is 0, and the max keeps the result at 0 instead of -10.
        params.height = totalHeight + spacing * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }

    /**
     * 解除 InputMethodManager 对已销毁 Activity 中 View 的引用，避免内存泄漏
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fields read by reflection. Their names come from InputMethodManager's internals and may
        // be absent on some platform versions.
        String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fieldNames) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose Context is the given one are cleared, so views of other, still
                // running activities keep their input connection.
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or inaccessible field is only logged, and the loop goes on with the
                // next name.
                LogUtil.i("ViewUtil", name + "：" + e);
            }
        }
    }
}
