/*
 * Supplies the cells for one page of an emoji grid: each string in the list becomes a text cell,
 * and one extra cell at the end shows the delete icon instead of text. Cells are inflated once and
 * then reused through a holder kept in the view's tag.
 */
package com.galravel.insurance.module.secret.ui.adapter.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galravel.insurance.R;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and to read the dimension for the delete cell's bottom margin.
     */
    private Context context;
    private List<String> emojis;

    public EmojiAdapter(Context context, List<String> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        // one extra cell for the delete button
        return emojis.size() + 1;
    }

    /**
     * Valid only for positions below the list size, because the last grid position is the delete
     * cell and has no string; List.get throws IndexOutOfBoundsException there.
     */
    public String getEmoji(int position) {
        return emojis.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getEmoji(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        EmojiViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            view = View.inflate(context, R.layout.item_emoji, null);
            viewHolder.emojiView = (TextView) view.findViewById(R.id.tv_emoji);
            view.setTag(viewHolder);

        } else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
            view = convertView;
        }
        // The delete cell is always the position after the last emoji. For example, with 20
        // emojis, cell 20 gets the icon and cells 0 to 19 get text.
        if (i == getCount() - 1) {
            viewHolder.emojiView.setBackgroundResource(R.mipmap.ic_emojis_delete);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.emojiView.getLayoutParams();
            // The margin is set on the existing params object, so the view's own layout params
            // change in place.
            params.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp12);
        } else {
            viewHolder.emojiView.setText(getEmoji(i));
        }
        return view;
    }

    private static class EmojiViewHolder {
        private TextView emojiView;
    }

}
