/*
 * Backs a grid of local picture paths. Each cell shows its file and has a delete button and a
 * whole-cell click, and both report the cell's position through ImageActionListener. The adapter
 * keeps a reference to the list it is given rather than a copy. addPictures and removePicture
 * change that list and then call notifyDataSetChanged, so the grid redraws from it.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> pictures;
    /**
     * May be null; both click handlers check it before calling.
     */
    private ImageActionListener listener;

    public ImageGridAdapter(Context context, List<String> pictures, ImageActionListener listener) {
        this.context = context;
        this.pictures = pictures;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder = null;
        // Holder pattern: a newly inflated cell stores its looked-up views in its tag, and a
        // recycled cell reads them back instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            viewHolder = new GridViewHolder();
            viewHolder.pictureView = (SimpleDraweeView) convertView.findViewById(R.id.pic_iv);
            viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        String picture = pictures.get(position);
        viewHolder.pictureView.setImageURI("file://"+picture);

        // Both listeners are replaced on every bind, so the captured position always matches the
        // cell's current row even after recycling.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onRemove(position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == pictures.size()) {
                    // nothing happens for the slot past the last picture
                } else {
                    if (listener!=null){
                        // Below 9 pictures the second argument is 9 - size - 1 (4 pictures give
                        // 4). At 9 or more it is 1 when entry 8 is null and 0 otherwise.
                        listener.onPreviewPicture(position, 9 > pictures.size() ? (9 - pictures.size() - 1) : (null ==pictures.get(8)?1:0) );
                    }
                }
            }
        });

        return convertView;
    }

    private final class GridViewHolder {
        SimpleDraweeView pictureView;
        ImageView deleteView;
    }

    /**
     * 追加数据
     *
     * @param pictures
     */
    public void addPictures(List<String> pictures) {
        // With no list yet, the given list (even null) is adopted as is. Otherwise only a
        // non-empty list is appended.
        if (this.pictures == null) {
            this.pictures = pictures;
        } else {
            if (pictures != null && pictures.size() > 0) {
                this.pictures.addAll(pictures);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 移除数据
     */
    public void removePicture(int position) {
        // The position must be in range, or List.remove throws IndexOutOfBoundsException.
        this.pictures.remove(position);
        notifyDataSetChanged();
    }

    public interface ImageActionListener {
        void onRemove(int position);

        void onPreviewPicture(int position, int maxPickSize);
    }

    public int getPictureCount(){
        return pictures.size();
    }

    /**
     * Returns the live backing list, so a caller's changes show in the grid after the next notify.
     */
    public List<String> getPictures(){
        return pictures;
    }
}
