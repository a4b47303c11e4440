/*
 * Work-log screen contract. The presenter loads logs for a time in milliseconds, loads visit logs,
 * loads more, refreshes, and takes subordinate ids and a select mode. The view receives lists
 * directly, grouped under a title, or as more logs, and has a hook for the theme.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.MvpView;
import com.galravel.insurance.module.customer.bean.WorkLogData;

import java.util.List;

public interface WorkLogContract {
    interface WorkLogViewContract extends MvpView {
        void showWorkLogs(List<WorkLogData> workLogDataList);

        void showGroupedWorkLogs(String title, List<WorkLogData> workLogDataList);

        void showMoreWorkLogs(List<WorkLogData> workLogDataList);

        void applyTheme();
    }

    interface WorkLogPresenterContract extends MvpPresenter<WorkLogViewContract> {
        void loadWorkLogs(long timeMillis);

        void loadVisitLogs();

        void loadMoreWorkLogs();

        void refreshWorkLogs();

        void setSubordinateIds(List<String> subordinateIds);

        void loadTheme();

        void setSelectMode(boolean selectMode);

    }
}
