/*
 * Runs lazyLoad once per created view, as soon as the view exists and the fragment is marked
 * visible, whichever of the two happens last. Subclasses put their loading in lazyLoad.
 */
package com.galravel.insurance.module.base;

import android.os.Bundle;
import android.view.View;

import com.minofen.appbasemodule.ui.FragmentBase;

/**
 * 懒加载FM：视图已创建且对用户可见时，才进行一次data加载
 */
public class LazyLoadFragment extends FragmentBase {

    private boolean dataLoaded = false;
    private boolean viewReady = false;
    private boolean visibleToUser = false;
    private View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        rootView = view;
        tryLoadData(rootView, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Under a ViewPager this can arrive before the view exists. viewReady is still false then,
        // so loading waits for onViewCreated; when it fires from here, savedInstanceState is null.
        visibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData(rootView, null);
    }

    /**
     * 条件满足：visibleToUser、viewReady，且尚未加载
     */
    private void tryLoadData(View rootView, Bundle savedInstanceState) {
        if (visibleToUser && !dataLoaded && viewReady) {
            lazyLoad(rootView, savedInstanceState);
            dataLoaded = true;
        }
    }

    public void lazyLoad(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing dataLoaded lets a recreated view load again, while visibleToUser keeps its last
        // value.
        viewReady = false;
        dataLoaded = false;
    }
}
