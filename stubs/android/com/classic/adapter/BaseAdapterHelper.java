// A small working replacement of the "com.classic.adapter" row helper, written from the app's
// calls: it inflates one row, caches the row's child views by id and offers the setters the app uses.
package com.classic.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseAdapterHelper(View convertView, int layoutResId) {
        this.convertView = convertView;
        // Kept under the layout id as key, so the row root's plain tag stays free for the app.
        convertView.setTag(layoutResId, this);
    }

    /**
     * The helper of a recycled row, or a new one around a freshly inflated row. The row is inflated
     * against its parent without attaching, so the root's XML layout params are kept.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            View row = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            return new BaseAdapterHelper(row, layoutResId);
        }
        return (BaseAdapterHelper) convertView.getTag(layoutResId);
    }

    View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
    }

    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }
}
