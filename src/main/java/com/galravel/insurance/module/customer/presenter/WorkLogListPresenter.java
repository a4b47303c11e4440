/*
 * Loads work logs for calendar ranges and hands them to the view, keeping the loaded range in
 * weekStart and weekEnd. loadVisitLogs and loadWorkLogs reset the range to two weeks around a date
 * and request it as one group. loadMoreWorkLogs widens the range one week forward and
 * refreshWorkLogs one week back, and each requests only the added week. Every request goes through
 * fetchWorkLogs, which reads filterEnabled when it is called to choose the own-log or
 * subordinate-log call, then routes the result to a view method by its type code.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.base.BasePresenterImpl;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.contract.WorkLogContract;
import com.galravel.insurance.module.customer.repository.CustomerService;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ThemeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkLogListPresenter extends BasePresenterImpl<WorkLogContract.WorkLogViewContract>
        implements WorkLogContract.WorkLogPresenterContract {

    private final CustomerService workLogApi;
    /**
     * Subordinate ids sent with the subordinate query. They are read only while filterEnabled is true.
     */
    private List<String> subordinateIds;
    /**
     * First day of the loaded range. Both bounds stay null until loadVisitLogs or loadWorkLogs
     * runs. loadMoreWorkLogs and refreshWorkLogs dereference them, so one of those two must be
     * called first.
     */
    private Calendar weekStart;
    private Calendar weekEnd;
    private boolean filterEnabled;

    public WorkLogListPresenter() {
        this.subordinateIds = new ArrayList<>();
        this.workLogApi = ModuleRegistry.getInstance().getCustomerModule();
    }

    /**
     * 获取指定周范围的手记(type 为 -1-则是获取更多 -2-则是刷新手记 -3-则是重新定周)
     */
    private void fetchWorkLogs(final int type, final String groupName, long timeFrom, long timeTo) {
        // Type picks the view callback: -1 goes to showWorkLogs, -2 to showMoreWorkLogs and -3 to
        // showGroupedWorkLogs with groupName. Any other value still sends the request but shows
        // nothing. The listener gets type != -1, so -1 is the only type built with false. Both
        // branches handle results the same way and differ only in the endpoint and the subordinate
        // ids.
        if (!filterEnabled) {
            workLogApi.getWorkLogs("1", DateUtils.formatDate(timeFrom), DateUtils.formatDate(timeTo),
                    new HttpResponseListener<List<WorkLogData>>(context, type != -1) {
                        @Override
                        public void onSuccess(List<WorkLogData> data) {
                            if (-1 == type) {
                                getView().showWorkLogs(data);
                            } else if (-2 == type) {
                                getView().showMoreWorkLogs(data);
                            } else if (-3 == type) {
                                getView().showGroupedWorkLogs(groupName, data);
                            }
                        }

                        @Override
                        public void onError(int errcode, String errmsg) {
                            getView().showPromptInfo(errmsg);
                        }
                    });
        } else {
            workLogApi.getSubordinateWorkLogs("1",
                    DateUtils.formatDate(timeFrom),
                    DateUtils.formatDate(timeTo),
                    subordinateIds,
                    new HttpResponseListener<List<WorkLogData>>(context, type != -1) {
                        @Override
                        public void onSuccess(List<WorkLogData> data) {
                            if (-1 == type) {
                                getView().showWorkLogs(data);
                            } else if (-2 == type) {
                                getView().showMoreWorkLogs(data);
                            } else if (-3 == type) {
                                getView().showGroupedWorkLogs(groupName, data);
                            }
                        }

                        @Override
                        public void onError(int errcode, String errmsg) {
                            getView().showPromptInfo(errmsg);
                        }
                    });
        }
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        this.filterEnabled = selectMode;
    }

    @Override
    public void setSubordinateIds(List<String> subordinateIds) {
        // Keeps the caller's list reference, so later changes to that list affect the next
        // subordinate query.
        this.subordinateIds = subordinateIds;
    }


    public void fetchWorkLogsFrom(int type, long timeFrom, long timeTo) {
        // The group name is empty because only type -3 reads it.
        fetchWorkLogs(type, "", timeFrom, timeTo);
    }

    @Override
    public void loadVisitLogs() {
        setWeekContaining(System.currentTimeMillis());
        fetchWorkLogs(-3,
                DateUtils.formatDate(System.currentTimeMillis()),
                weekStart.getTimeInMillis(),
                weekEnd.getTimeInMillis());
    }

    //设置指定时间所在星期的第一天和下一星期的最后一天
    private void setWeekContaining(long time) {

        // Moves a copy of the time back to the Monday of its Monday-to-Sunday week and keeps the
        // time of day. For a Wednesday, DAY_OF_WEEK is 4 and MONDAY is 2, so the step is 2 - 4 =
        // -2 days.
        Calendar cal = Calendar.getInstance();
        //根据时间设置当前周
        cal.setTime(new Date(time));

        //周日算前一周的最后一天
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            // DAY_OF_WEEK numbers Sunday 1, before Monday's 2. Without this step a Sunday would
            // give an offset of +1 and jump to the next Monday. After it the offset is always 0 to
            // -5.
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }

        //设置一周的起始天
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        //获取指定日期处于星期几（国际）
        int specDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        //获取指定日期的所在周的第一天
        cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - specDayOfWeek);

        weekStart = Calendar.getInstance();
        weekStart.setTime(cal.getTime());

        // 13 days after the Monday is the Sunday of the following week, so the range covers two
        // full weeks; Monday the 3rd gives Sunday the 16th.
        weekEnd = Calendar.getInstance();
        //获取指定日期的下一周的最后一天
        cal.add(Calendar.DAY_OF_MONTH, 13);
        weekEnd.setTime(cal.getTime());
    }

    /**
     * 获取手记
     */
    @Override
    public void loadMoreWorkLogs() {
        // Adds the week after weekEnd: with weekEnd on Sunday the 16th, it fetches Monday the 17th
        // to Sunday the 23rd and leaves weekEnd on the 23rd. weekEnd moves before the request is
        // sent, whatever the outcome.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(weekEnd.getTimeInMillis());
        startCal.add(Calendar.DAY_OF_MONTH, 1);
        weekEnd.setTimeInMillis(startCal.getTimeInMillis());
        weekEnd.add(Calendar.DAY_OF_MONTH, 6);
        fetchWorkLogsFrom(-1, startCal.getTimeInMillis(), weekEnd.getTimeInMillis());
    }

    /**
     * 获取手记
     */
    @Override
    public void refreshWorkLogs() {
        // Same step backwards: with weekStart on Monday the 10th, it fetches Monday the 3rd to
        // Sunday the 9th and leaves weekStart on the 3rd.
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(weekStart.getTimeInMillis());
        endCal.add(Calendar.DAY_OF_MONTH, -1);
        weekStart.setTimeInMillis(endCal.getTimeInMillis());
        weekStart.add(Calendar.DAY_OF_MONTH, -6);
        fetchWorkLogsFrom(-2, weekStart.getTimeInMillis(), endCal.getTimeInMillis());
    }

    /**
     * 获取手记
     */
    @Override
    public void loadWorkLogs(long timeMillis) {
        // Its formatted date becomes the group name.
        setWeekContaining(timeMillis);
        fetchWorkLogs(-3,
                DateUtils.formatDate(timeMillis),
                weekStart.getTimeInMillis(),
                weekEnd.getTimeInMillis());
    }

    @Override
    public void loadTheme() {
        workLogApi.getTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onSuccess(Theme data) {
                // The theme is stored before applyTheme runs.
                ThemeManager.getInstance().setTheme(data);
                getView().applyTheme();
            }

            // A failed fetch neither stores a theme nor calls applyTheme.
            @Override
            public void onError(int errcode, String errmsg) {
            }
        });
    }
}
