/*
 * A Fragment base that reports a page event when it starts and when it stops. Each lifecycle
 * override runs Fragment's own method, then calls Fragment's declared method again on baseFragment
 * by reflection, then reports state 2 on start or 3 on stop. tracked becomes true after the first
 * report that does not throw.
 */
package com.za.hook;

import android.support.v4.app.Fragment;

import com.za.config.EventManager;
import com.za.log.LogUtil;

import java.lang.reflect.Method;

/**
 * <p/>
 * Description:自定义fragmeng父类
 *
 */
public class ZAFragment extends Fragment {
    // ----------------------------------------------------------------------
    // 11 VARIABLE DECLARATION
    // ----------------------------------------------------------------------
    private Fragment baseFragment;

    private String pageId;

    private EventManager reporter = EventManager.getInstance();

    public boolean tracked;

    // ----------------------------------------------------------------------
    // 20 CYCLE FUNCTIONS
    // ----------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
        try {
            // invoke the wrapped fragment's onStart reflectively
            Method onStart = Fragment.class.getDeclaredMethod("onStart");
            onStart.setAccessible(true);
            // Any reflection error here is printed, and the report below still runs.
            onStart.invoke(baseFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportState(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {

            Method onStop = Fragment.class.getDeclaredMethod("onStop");
            onStop.setAccessible(true);
            onStop.invoke(baseFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportState(3);
    }


    // ----------------------------------------------------------------------
    // 40 GENERAL PRIVATE FUNCTIONS
    // ----------------------------------------------------------------------
    private void reportState(int state) {
        try {
            // Every fragment reports the literal "pageId" as its page id, with no alias.
            pageId = "pageId";

            LogUtil.debug("ZAFragment", pageId);
            reporter.uploadAutoPointPage(pageId, 0, state, null);
            tracked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
