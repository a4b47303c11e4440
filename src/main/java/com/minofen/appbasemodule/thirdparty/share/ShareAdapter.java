/*
 * RecyclerView adapter that shows each ShareOption as an icon and a title inflated from
 * share_item. Tapping a row runs that option's execute.
 */
package com.minofen.appbasemodule.thirdparty.share;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minofen.appbasemodule.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    private List<ShareOption> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast relies on onCreateViewHolder always returning an ItemHolder from createHolder.
        bindHolder((ItemHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params without adding the view; the RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false);
        return new ItemHolder(v);
    }

    public void bindHolder(ItemHolder holder, int position) {

        // The option is final so the anonymous click listener can capture it.
        final ShareOption option = items.get(position);
        holder.icon.setImageResource(option.getIconRes());
        holder.title.setText(option.getTitleRes());
        // A new listener is set on every bind, so a recycled row always runs the option for its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option.execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ItemHolder(View itemView) {
            super(itemView);
            // The two child views are looked up once per holder and then reused on each bind.
            this.icon = (ImageView) itemView.findViewById(R.id.share_icon);
            this.title = (TextView) itemView.findViewById(R.id.share_title);
        }
    }

}
