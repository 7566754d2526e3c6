// A small working replacement of the "com.classic.adapter" list-adapter library, written from the
// app's calls: a BaseAdapter over its own copy of the rows, one layout per row, bound in onUpdate.
package com.classic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutResId;
    /**
     * The adapter's own list: callers hand over lists they keep changing (and subList views), so
     * the rows are copied in; null gives an empty list.
     */
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    public void replaceAll(List<T> elements) {
        data.clear();
        if (elements != null) {
            data.addAll(elements);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        onUpdate(helper, getItem(position), position);
        return helper.getConvertView();
    }
}
