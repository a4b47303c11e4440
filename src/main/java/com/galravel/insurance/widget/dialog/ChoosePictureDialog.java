/*
 * Built by one of two factories that store their texts in the fragment arguments, which initViews
 * reads back once the views exist. One onClick serves the camera, album and cancel views: it calls
 * the listener for the first two and dismisses in every case. The listener itself lives only in
 * the field that setListener sets.
 */
package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet offering camera or album. Each choice tells the listener and closes the sheet.
 */
public class ChoosePictureDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Argument keys; each factory fills only its own, and keys left unset read back as null.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CAMERA_TEXT = "cameraText";
    private static final String KEY_ALBUM_TEXT = "albumText";

    private OnPictureChooseListener listener;

    public interface OnPictureChooseListener {
        void onCameraClick();

        void onAlbumClick();
    }

    /**
     * An empty title hides the title line; the buttons keep their default texts.
     */
    public static ChoosePictureDialog newInstance(String title) {
        ChoosePictureDialog dialog = new ChoosePictureDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Leaves the title unset, so the title line is hidden; an empty text keeps that button's
     * layout default.
     */
    public static ChoosePictureDialog newInstance(String cameraText, String albumText) {
        ChoosePictureDialog dialog = new ChoosePictureDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CAMERA_TEXT, cameraText);
        args.putString(KEY_ALBUM_TEXT, albumText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnPictureChooseListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_picture;
    }

    @Override
    protected void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_choosePictureTitle);
        TextView cameraView = (TextView) view.findViewById(R.id.tv_chooseCamera);
        TextView albumView = (TextView) view.findViewById(R.id.tv_chooseAlbum);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        Bundle args = getArguments();
        // A dialog built without a factory gets an empty Bundle, so every lookup below returns
        // null and the layout defaults stay.
        if (args == null) {
            args = new Bundle();
        }
        String title = args.getString(KEY_TITLE);
        titleView.setText(title);
        // TextUtils.isEmpty is true for null as well as "", so either hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        String cameraText = args.getString(KEY_CAMERA_TEXT);
        // Only a non-empty value replaces the layout's text.
        if (!TextUtils.isEmpty(cameraText)) {
            cameraView.setText(cameraText);
        }
        String albumText = args.getString(KEY_ALBUM_TEXT);
        if (!TextUtils.isEmpty(albumText)) {
            albumView.setText(albumText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chooseCamera) {
            if (listener != null) {
                listener.onCameraClick();
            }
        } else if (id == R.id.tv_chooseAlbum) {
            if (listener != null) {
                listener.onAlbumClick();
            }
        }
        // Cancel, or a tap with no listener set, still closes the sheet.
        dismiss();
    }
}
