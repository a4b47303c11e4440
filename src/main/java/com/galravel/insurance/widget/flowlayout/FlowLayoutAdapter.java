package com.galravel.insurance.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the items of a FlowLayout: one view per data entry, built by getView. The list is kept
 * as given, so a caller holding it sees the same list FlowLayout reads.
 */
public abstract class FlowLayoutAdapter<T> {

    private final List<T> datas;

    public FlowLayoutAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(T data, int position);
}
