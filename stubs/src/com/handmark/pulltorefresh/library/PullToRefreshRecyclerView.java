// Stand-in for the app-customised PullToRefresh fork's com.handmark.pulltorefresh.library.PullToRefreshRecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** Pull to refresh around a RecyclerView. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The list takes the XML attributes (e.g. app:layoutManager); the id stays on this wrapper.
        RecyclerView list = new RecyclerView(context, attrs);
        list.setId(NO_ID);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
