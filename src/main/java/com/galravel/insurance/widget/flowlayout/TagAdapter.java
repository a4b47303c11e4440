package com.galravel.insurance.widget.flowlayout;

import java.util.List;

/**
 * The FlowLayout adapter under the name the tag screens use.
 */
public abstract class TagAdapter<T> extends FlowLayoutAdapter<T> {

    public TagAdapter(List<T> datas) {
        super(datas);
    }
}
