package com.za.visual;

import android.app.Activity;
import android.view.View;

import com.za.config.EventManager;
import com.za.dialog.VisualManagerDialog;
import com.za.res.ResourceIds;

/**
 * Page tagging while EventUtil.isRecording: a started page opens VisualManagerDialog, where the
 * page gets an alias (input) and a description (sub input). Confirm records them through
 * EventManager.uploadVisualTag; cancel just closes the dialog.
 */
public class VisualManager {
    private static final VisualManager instance = new VisualManager();

    private VisualManagerDialog dialog;

    private VisualManager() {
    }

    public static VisualManager getInstance() {
        return instance;
    }

    public void init(final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final String pageId = activity.getPackageName() + "." + activity.getLocalClassName();
        dialog = new VisualManagerDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ResourceIds.ViewIds.confirmButtonId) {
                    EventManager.getInstance().uploadVisualTag(pageId, dialog.getInputText(), dialog.getSubInputText());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitleText(pageId);
    }
}
