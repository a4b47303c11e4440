package com.za.log;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.za.model.ViewInfo;
import com.za.res.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes clicked views for auto-tracking: the chain of view classes from the page content down
 * to the view, the index of each in its parent (set by HookManager), and what the view shows.
 */
public class EventUtil {
    /**
     * 1 while the app is in the foreground, 2 after it went to the background.
     */
    public static int appState = 1;

    /**
     * While true, each started page opens the VisualManager tagging dialog.
     */
    public static boolean isRecording = false;

    private static final String[] FRAMEWORK_PREFIXES = {
            "android.widget.", "android.view.", "android.support.v7.widget.", "android.support.v4.widget.",
            "android.support.design.widget."};

    /**
     * The classes from the page's content view (android.R.id.content, not included) down to view.
     * Null for a null view.
     */
    public static ViewInfo getViewPath(View view) {
        if (view == null) {
            return null;
        }
        ViewInfo info = new ViewInfo();
        View current = view;
        while (current != null && current.getId() != android.R.id.content) {
            info.addParent(current.getClass().getName());
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return info;
    }

    /**
     * Shortens framework class names ("android.widget.Button" gives "Button") and writes inner
     * classes with '.', since '$' separates the path from the view info in a recorded event.
     */
    public static String filterViewPath(String path) {
        String result = path;
        for (String prefix : FRAMEWORK_PREFIXES) {
            result = result.replace(prefix, "");
        }
        return result.replace('$', '.');
    }

    /**
     * The view's id name, text and content description, whichever it has; null when none.
     */
    public static JSONObject getViewInfo(View view) {
        JSONObject info = new JSONObject();
        try {
            if (view.getId() != View.NO_ID) {
                try {
                    info.put("id", view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception e) {
                    info.put("id", String.valueOf(view.getId()));
                }
            }
            if (view instanceof TextView && ((TextView) view).getText() != null
                    && ((TextView) view).getText().length() > 0) {
                info.put("text", ((TextView) view).getText().toString());
            }
            if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
                info.put("desc", view.getContentDescription().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.length() == 0 ? null : info;
    }

    /**
     * path followed by "#" and the index of each view of the chain in its parent, top first,
     * e.g. "LinearLayout/Button#0-2". A view HookManager has not indexed counts as 0.
     */
    public static String getViewPathWithIndex(View view, String path) {
        StringBuilder indexes = new StringBuilder();
        View current = view;
        while (current != null && current.getId() != android.R.id.content) {
            Object tag = current.getTag(ResourceIds.ThemeIds.alertTheme);
            int index = tag instanceof Integer ? (Integer) tag : 0;
            indexes.insert(0, indexes.length() == 0 ? String.valueOf(index) : index + "-");
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return path + "#" + indexes;
    }
}
