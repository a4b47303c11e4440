/*
 * Shows notices in a single-row RecyclerView whose row holds a ViewFlipper that cycles through
 * them, and lets the user swipe the row sideways to dismiss the notice currently shown.
 * setMsgMarqueeDatas stores the list, shows the view and calls init, which attaches an
 * ItemTouchHelper and the adapter. The adapter's bind step stores the flipper and fills it with
 * one view per notice. As the adapter's swipe listener, this class pauses flipping while a swipe
 * starts, removes the shown notice when a swipe completes, and restores and advances the flipper
 * when the interaction ends. The listener is told about clicks, about each dismissed notice and
 * about the moment none are left.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends RecyclerView implements OnItemSwipeListener {

    /**
     * Assigned only when the adapter binds its row, and the swipe callbacks use it, so they depend
     * on that bind having happened.
     */
    private ViewFlipper flipper;
    private ItemSwipeAdapter adapter;
    /**
     * setMsgMarqueeDatas replaces this with the caller's list, so removals in onItemSwiped also
     * change the caller's list.
     */
    private List<HomeInfo.NoticeBean.NoticeData> notices=new ArrayList<>();
    private OnMarqueeListener listener;

    public interface OnMarqueeListener {
        void onItemClick(View view, HomeInfo.NoticeBean.NoticeData model, int index);

        void onNoticeSwiped(HomeInfo.NoticeBean.NoticeData model, int index);

        void onAllSwiped();
    }

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every setMsgMarqueeDatas call, each time creating a new adapter and attaching a new
     * ItemTouchHelper.
     */
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        adapter = new ItemSwipeAdapter(notices);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter) {
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only layout_content is translated with the finger, so the hint views underneath
                // stay in place and are revealed.
                ItemTouchUIUtil viewUtil = getDefaultUIUtil();
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                viewUtil.onDraw(c, recyclerView, holder.getView(R.id.layout_content), dX, dY, actionState, isCurrentlyActive);
                // A positive dX (dragging right) shows left_hint; any other value shows
                // right_hint.
                boolean isLeft = dX > 0;
                holder.setVisible(R.id.left_hint, isLeft).setVisible(R.id.right_hint, !isLeft);
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                ItemTouchUIUtil viewUtil = getDefaultUIUtil();
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                viewUtil.onDrawOver(c, recyclerView, holder.getView(R.id.layout_content), dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(this);
        // The row counts as swiped once it has moved a third of its width.
        itemDragAndSwipeCallback.setSwipeThreshold(0.33f);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        adapter.setOnItemSwipeListener(this);
        adapter.enableSwipeItem();
        setAdapter(adapter);
    }

    /**
     * A null list is ignored and leaves the current notices and visibility unchanged.
     */
    public void setMsgMarqueeDatas(List<HomeInfo.NoticeBean.NoticeData> bannerList) {
        if (bannerList != null) {
            notices = bannerList;
            setVisibility(VISIBLE);
            init();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOMarqueeViewListener(OnMarqueeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Stops auto-cycling so the notice being dragged is the one that onItemSwiped removes.
        flipper.stopFlipping();
    }

    /**
     * Runs when the swipe interaction ends. It resets the content translation and hides both
     * hints, then shows the next notice and restarts cycling.
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
        ItemTouchUIUtil viewUtil = ItemTouchHelper.Callback.getDefaultUIUtil();
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        viewUtil.clearView(holder.getView(R.id.layout_content));
        holder.setVisible(R.id.left_hint, false).setVisible(R.id.right_hint, false);
        flipper.showNext();
        flipper.startFlipping();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
        // Finds the flipper's current child. Since there is one child per notice, its position i
        // is that notice's index; with 3 notices and the second one showing, index 1 is reported
        // and removed.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View view = flipper.getChildAt(i);
            if (flipper.getCurrentView() == view) {
                int index = i % notices.size();
                if (listener != null) {
                    listener.onNoticeSwiped(notices.get(index), index);
                }
                notices.remove(index);
                if (notices.size() > 0) {
                    // the single adapter row rebinds and refills the flipper from notices
                    adapter.setNewData(new ArrayList<>(1));
                } else {
                    // The last notice is gone, so the view hides itself before telling the
                    // listener.
                    clearAnimation();
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onAllSwiped();
                    }
                }
                // Stops after the current child has been handled, so at most one notice is removed
                // per swipe.
                return;
            }
        }
    }

    @Override
    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder,
                                  float dX, float dY, boolean isCurrentlyActive) {

    }



    /**
     * Rebuilds every child from notices; a single notice is shown statically without cycling.
     */
    private void fillFlipper(ViewFlipper flipper) {
        flipper.removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            View itemView = createItemView(notices.get(i),i);
            flipper.addView(itemView);
        }

        if (notices.size() > 1) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }

    private View createItemView(HomeInfo.NoticeBean.NoticeData msgPromotion, final int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_marquee_view, null);
        TextView textView = view.findViewById(R.id.tv_content);
        TextView numView = view.findViewById(R.id.tv_num);

        textView.setText(msgPromotion.getTitle());
        // The counter shows only with more than one notice. index + 1 makes it start at 1, so with
        // 5 notices the second reads "2/5"; it is recomputed on every rebuild, so numbering closes
        // up after a removal.
        numView.setVisibility(notices.size() > 1 ? VISIBLE : GONE);
        numView.setText((index + 1) + "/" + notices.size());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, msgPromotion, index);
                }
            }
        });
        return view;
    }

    /**
     * An inner class, so bindFlipper can store the flipper in the enclosing view's field.
     */
    public class ItemSwipeAdapter extends BaseItemDraggableAdapter<HomeInfo.NoticeBean.NoticeData,BaseViewHolder> {
        public ItemSwipeAdapter(List<HomeInfo.NoticeBean.NoticeData> data) {
            super(R.layout.item_msg_view, data);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * There is always exactly one row, whatever the data size; all notices appear through the
         * flipper inside it.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeInfo.NoticeBean.NoticeData item) {
            bindFlipper(helper,item);
        }

        /**
         * Every bind replaces the stored flipper and refills it, which is how the notice list is
         * rebuilt after a swipe removes an item.
         */
        protected void bindFlipper(BaseViewHolder helper,HomeInfo.NoticeBean.NoticeData entity) {
            flipper = helper.getView(R.id.vf_marquee);
            fillFlipper(flipper);
        }
    }
}
