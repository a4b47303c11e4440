/*
 * Shows a work log as a scrolling list with a floating day header, and lets the user browse their
 * own entries or those of chosen subordinates. The presenter loads day records through the
 * contract calls, and the fragment receives them in the show callbacks. toSections flattens each
 * day into a header row followed by one row per visit, and those rows feed a WorkLogAdapter. The
 * scroll listener keeps currentPosition on the first visible row, redraws the floating header from
 * that row's day, and refreshes when the list rests at its very top. Taps open the add or detail
 * screens or the subordinate picker, and onActivityResult feeds the picked subordinates or a
 * picked date back to the presenter.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.module.customer.contract.WorkLogContract;
import com.galravel.insurance.module.customer.presenter.WorkLogListPresenter;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.adapter.WorkLogAdapter;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.IntentUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeManager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the work log contract, and as its own click, item click and load-more
 * listener.
 */
public class WorkLogFragment extends MVPBaseFragment implements View.OnClickListener, WorkLogContract.WorkLogViewContract, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private LinearLayout todayLayout;
    private RecyclerView recyclerView;
    private ImageView addWorkLogButton;
    private ImageView addWorkLogIcon;
    private LinearLayoutManager layoutManager;
    private TextView subordinateName;
    private WorkLogAdapter adapter;
    /**
     * Adapter position of the first visible row; the floating header always shows this row's day.
     */
    private int currentPosition = 0;
    private Activity activity;
    private TextView dateHint;
    private TextView dayOfWeek;
    private TextView visitTime;      //时间
    private TextView phoneVisit;     //电访
    private TextView visit;          //拜访
    private View divider;
    /**
     * Floating header height, read again on every scroll state change so that it reflects the
     * header after layout.
     */
    private int suspensionHeight;
    /**
     * Header view drawn over the list; onScrolled moves it vertically to make room for the next
     * day's header.
     */
    private View suspensionView;
    /**
     * True selects subordinate mode, which shows the picker and hides the add controls and the
     * address and phone actions.
     */
    boolean showSubordinate;
    /**
     * Picked subordinates, null until a selection comes back; passed to the picker again so it can
     * start from them.
     */
    private List<ContactsEntity> subordinates;
    /**
     * Ids from the last selection, handed to the presenter and exposed through getSubordinateIds.
     */
    private List<String> subordinateIds;

    //isShowSubordinate:true：选择下属模式 false:自己工作日志模式
    public static WorkLogFragment newInstance(boolean isShowSubordinate) {
        WorkLogFragment fragment = new WorkLogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowSubordinate", isShowSubordinate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createWorkLogPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.fragment_worklog);
        // Expects arguments to be set, as newInstance does; the mode is read once here and used by
        // every later view setup.
        showSubordinate = getArguments().getBoolean("isShowSubordinate");
    }

    protected WorkLogContract.WorkLogPresenterContract createWorkLogPresenter() {
        return new WorkLogListPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // Views and the adapter are built before the presenter is asked for data, so its callbacks
        // find them ready.
        initViews(view);
        ((WorkLogContract.WorkLogPresenterContract) presenter).setSelectMode(showSubordinate);
        ((WorkLogContract.WorkLogPresenterContract) presenter).loadVisitLogs();
        ((WorkLogContract.WorkLogPresenterContract) presenter).loadTheme();
    }

    private void initViews(View view) {
        suspensionView = view.findViewById(R.id.suspensionView);
        dateHint = suspensionView.findViewById(R.id.tv_dateHint);
        dayOfWeek = suspensionView.findViewById(R.id.tv_dayOfWeek);
        visitTime = suspensionView.findViewById(R.id.tv_visitTime);
        phoneVisit = suspensionView.findViewById(R.id.tv_phoneVisit);
        visit = suspensionView.findViewById(R.id.tv_visit);
        divider = suspensionView.findViewById(R.id.devideView);
        addWorkLogIcon = suspensionView.findViewById(R.id.iv_addWorkLog);
        // The header's add icon and the add button at 118 follow the same rule: both show only in
        // own-log mode.
        addWorkLogIcon.setVisibility(!showSubordinate ? View.VISIBLE : View.GONE);
        todayLayout = view.findViewById(R.id.ll_toToday);
        todayLayout.setOnClickListener(this);
        RelativeLayout subordinateLayout = view.findViewById(R.id.rl_selectSubordinate);
        subordinateName = view.findViewById(R.id.tv_subordinateName);
        View lineView = view.findViewById(R.id.subordinateDivider);
        subordinateLayout.setVisibility(showSubordinate ? View.VISIBLE : View.GONE);
        lineView.setVisibility(showSubordinate ? View.VISIBLE : View.GONE);
        subordinateLayout.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_workLog);
        addWorkLogButton = view.findViewById(R.id.addWorkLog);
        addWorkLogButton.setVisibility(!showSubordinate ? View.VISIBLE : View.GONE);
        addWorkLogButton.setOnClickListener(this);

        // The custom manager makes every smoothScrollToPosition end with the target's top at the
        // list top.
        layoutManager = new SmoothLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkLogAdapter(showSubordinate, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);   //一级点击
        adapter.setOnItemChildClickListener(this);  //二级点击
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                suspensionHeight = suspensionView.getHeight();
                // A refresh runs only when scrolling stops with the first item's top exactly at
                // the list top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        View firstVisibleItem = recyclerView.getChildAt(0);
                        if (firstVisibleItem != null && firstVisibleItem.getTop() == 0) {
                            ((WorkLogContract.WorkLogPresenterContract) presenter).refreshWorkLogs();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The row after the current one, when it is a day header, pushes the floating
                // header up as it nears the top.
                WorkLogSection nextSection = adapter.getItem(currentPosition + 1);
                if (nextSection != null && nextSection.isHeader) {
                    View view = layoutManager.findViewByPosition(currentPosition + 1);
                    if (view != null) {
                        // Example: with a header height of 60 and the next header's top at 40,
                        // setY(-20) hides 20 pixels of the floating header, so the two never
                        // overlap.
                        if (view.getTop() <= suspensionHeight) {
                            suspensionView.setY(-(suspensionHeight - view.getTop()));
                        } else {
                            suspensionView.setY(0);
                        }
                    }
                }
                int firstCompleteVisible = layoutManager.findFirstVisibleItemPosition();
                // Once the first visible row changes, the offset is reset and the header is
                // redrawn for the new day.
                if (currentPosition != firstCompleteVisible) {
                    currentPosition = firstCompleteVisible;
                    suspensionView.setY(0);
                    updateSuspension();
                }
                boolean isToToday = false;
                WorkLogSection workLogSection = adapter.getItem(firstCompleteVisible);
                // The gap between today and the first visible row's day, as computed by
                // daysBetween from the current time and the parsed visit date.
                int daysBetween = DateUtils.daysBetween(System.currentTimeMillis(), DateUtils.parseDateToMillis(workLogSection.getWorkLogData().getVisitDate()));
                // The back-to-today shortcut stays hidden within 21 days either way of today; a
                // row 30 days away makes it visible.
                if (daysBetween <= 21 && daysBetween >= -21) {
                    isToToday = true;
                }
                todayLayout.setVisibility(isToToday ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Replaces all rows, then scrolls to the first row whose day matches selectVisitDate. That
     * first match is the day's header, since toSections puts each header before its visits.
     */
    private void scrollToDate(String selectVisitDate, List<WorkLogData> workLogDataList) {
        // Reset before the new data goes in, so the header is redrawn from row 0 rather than from
        // a position in the old list.
        currentPosition = 0;
        adapter.setNewData(toSections(workLogDataList));
        for (int i = 0; i < adapter.getData().size(); i++) {
            WorkLogSection workLog = adapter.getItem(i);
            if (workLog.getWorkLogData().getVisitDate().equals(selectVisitDate)) {
                // Because of SmoothLayoutManager this brings the matched header to the top; if no
                // day matches, the list stays where it is.
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
        // Draws the floating header for row 0 right away, because the scroll listener updates it
        // only as scrolling moves rows.
        updateSuspension();
    }

    /**
     * Fills the floating header from the WorkLogData of the row at currentPosition; header and
     * visit rows of a day carry the same day record.
     */
    private void updateSuspension() {
        WorkLogData workLogData = adapter.getItem(currentPosition).getWorkLogData();
        //是否是最近日期
        if (DateUtils.isNearToday(workLogData.getVisitDate())) {
            dateHint.setText(DateUtils.getRelativeDayName(workLogData.getVisitDate()));
            dayOfWeek.setVisibility(View.VISIBLE);
        } else {
            dateHint.setText(DateUtils.getChineseWeekday(workLogData.getVisitDate()));
            dayOfWeek.setVisibility(View.GONE);
        }
        // The divider follows the phone visit count only, and hides when there were no phone
        // visits that day.
        divider.setVisibility(workLogData.getPhoneVisCount() > 0 ? View.VISIBLE : View.GONE);
        dayOfWeek.setText(DateUtils.getChineseWeekday(workLogData.getVisitDate()));
        visitTime.setText(DateUtils.toMonthDay(workLogData.getVisitDate()));
        phoneVisit.setText("电访 " + workLogData.getPhoneVisCount());
        visit.setText("拜访 " + workLogData.getAccVisCount());
        // Each count label hides when its count is zero, so a day with 0 phone visits and 3 visits
        // shows only the visit label.
        phoneVisit.setVisibility(workLogData.getPhoneVisCount() > 0 ? View.VISIBLE : View.GONE);
        visit.setVisibility(workLogData.getAccVisCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: day A with two visits and day B with none give [header A, A visit 0, A visit 1,
     * header B]. The index is the visit's place within its own day, not its list position.
     */
    public List<WorkLogSection> toSections(List<WorkLogData> workLogDataList) {
        List<WorkLogSection> result = new ArrayList<>();
        for (int i = 0; i < workLogDataList.size(); i++) {
            WorkLogData workLogData = workLogDataList.get(i);
            result.add(new WorkLogSection(true, workLogData));
            // A null or empty visit list still yields the day's header row.
            if (workLogData.getVisitList() != null && !workLogData.getVisitList().isEmpty()) {
                for (int j = 0; j < workLogData.getVisitList().size(); j++) {
                    VisitData visitData = workLogData.getVisitList().get(j);
                    WorkLogSection workLogSection = new WorkLogSection(workLogData, visitData);
                    workLogSection.setIndex(j);
                    result.add(workLogSection);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selectSubordinate:
                // The current selection is passed in, and the picker's reply is handled in
                // onActivityResult.
                ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_SELECT_SUBORDINATE, subordinates);
                break;
            case R.id.addWorkLog:
                // 点击+ 日期取第一个可见日期
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The new entry defaults to the date of the first visible day, or today when no day
                // is shown. Request code 10 is for adding, as in onItemChildClick.
                VisitData visitData = new VisitData();
                WorkLogSection firstVisibleSection = adapter.getItem(firstVisibleItemPosition);
                visitData.setVisitTime(firstVisibleSection != null ? DateUtils.parseDateToMillis(firstVisibleSection.getWorkLogData().getVisitDate()) : System.currentTimeMillis());
                AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_ADDWORKLOG, firstVisibleItemPosition, visitData);
                break;
            case R.id.ll_toToday:
                ((WorkLogContract.WorkLogPresenterContract) presenter).loadVisitLogs();
                break;
        }
    }

    /**
     * Null until a subordinate selection has come back.
     */
    public List<String> getSubordinateIds() {
        return subordinateIds;
    }

    /**
     * Returns the day of the first visible row in millis, as parsed from its visit date by
     * DateUtils.
     */
    public long getFirstVisibleVisitDate() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        WorkLogSection workLogSection = adapter.getItem(firstVisibleItemPosition);
        return DateUtils.parseDateToMillis(workLogSection.getWorkLogData().getVisitDate());
    }

    @Override
    public void showGroupedWorkLogs(String selectVisitDate, List<WorkLogData> workLogDataList) {
        scrollToDate(selectVisitDate, workLogDataList);
    }

    @Override
    public void showWorkLogs(List<WorkLogData> workLogDataList) {
        // Appends the converted days after the current rows and ends the adapter's loading state.
        List<WorkLogSection> workLogs = toSections(workLogDataList);
        adapter.addData(workLogs);
        adapter.loadMoreComplete();
    }

    @Override
    public void showMoreWorkLogs(List<WorkLogData> workLogDataList) {
        List<WorkLogSection> workLogs = toSections(workLogDataList);
        // Inserts the converted days before the existing rows, which moves every existing row down
        // by the number of inserted rows.
        adapter.addData(0, workLogs);
    }

    public void jumpToDate(long millis) {
        ((WorkLogContract.WorkLogPresenterContract) presenter).loadWorkLogs(millis);
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        ((WorkLogContract.WorkLogPresenterContract) presenter).loadMoreWorkLogs();
    }

    //一级点击
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A header tap brings its day to the top; a visit tap opens the detail screen with the
        // visit, its position and the current mode.
        WorkLogSection workLogSection = (WorkLogSection) adapter.getItem(position);
        if (workLogSection.isHeader) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_WORKLOGINFO, position, workLogSection.t, showSubordinate);
        }
    }

    //二级点击
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorkLogSection workLogSection = (WorkLogSection) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_addWorkLog:
                VisitData visitData = new VisitData();
                // The new entry takes the date of the tapped row's day.
                visitData.setVisitTime(DateUtils.parseDateToMillis(((WorkLogSection) adapter.getItem(position)).getWorkLogData().getVisitDate()));
                AddWorkLogActivity.show(WorkLogFragment.this, AddWorkLogActivity.TYPE_ADDWORKLOG, position, visitData);
                break;
            case R.id.tv_address:
                // Copying works only for a non-empty place and only in own-log mode; the phone
                // case below follows the same rule.
                if (!com.minofen.appbasemodule.utils.StringUtils.isEmpty(workLogSection.t.getVisitPlace()) && !showSubordinate) {
                    IntentUtils.copyToClipboard((ActivityBase) getActivity(), workLogSection.t.getVisitPlace());
                }
                break;
            case R.id.tv_phone:
                if (!com.minofen.appbasemodule.utils.StringUtils.isEmpty(workLogSection.t.getCustomerPhone()) && !showSubordinate) {
                    IntentUtils.dialPhone(activity, workLogSection.t.getCustomerPhone());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes back from the subordinate picker with the selection, and result code 100
        // comes back with a date string to jump to.
        if (resultCode == Activity.RESULT_OK && data != null) {
            subordinates = (List<ContactsEntity>) data.getSerializableExtra("subordinateIdList");
            List<String> subordinateNameList = new ArrayList<>();
            subordinateIds = new ArrayList<>();
            for (ContactsEntity subordinate : subordinates) {
                subordinateNameList.add(subordinate.getName());
                subordinateIds.add(subordinate.getId());
            }
            // An empty selection shows a fixed label instead of names, and its empty id list is
            // still passed to the presenter.
            subordinateName.setText(subordinates.isEmpty() ? "全部下属" : StringUtils.joinWithComma(subordinateNameList));
            ((WorkLogContract.WorkLogPresenterContract) presenter).setSubordinateIds(subordinateIds);
            ((WorkLogContract.WorkLogPresenterContract) presenter).loadVisitLogs();
        } else if (resultCode == 100 && data != null) {
            String dateTime = data.getStringExtra("dateTime");
            ((WorkLogContract.WorkLogPresenterContract) presenter).loadWorkLogs(DateUtils.parseWithPattern(dateTime, "yyyy年MM月dd日"));
        }
    }

    @Override
    public void applyTheme() {
        // The theme's icon replaces the add button's image, and the rows are drawn again.
        Glide.with(this)
                .load(ThemeManager.getInstance().getTheme().getWorklogStone().getIcon_addworklog())
                .crossFade().dontAnimate().into(addWorkLogButton);
        adapter.notifyDataSetChanged();
    }

    /**
     * The override replaces the default scroller, so any smooth scroll through this manager, from
     * this class or from the adapter's use of the list, uses TargetScroller.
     */
    private class SmoothLayoutManager extends LinearLayoutManager {

        public SmoothLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            final LinearSmoothScroller linearSmoothScroller = new TargetScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        // Scrolls so that the target item's top aligns with the top of the list
        private class TargetScroller extends LinearSmoothScroller {
            TargetScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and the box end. Example: a view starting at 300 with the
                // box starting at 0 gives -300, which moves the view up until its top meets the
                // list top.
                return boxStart - viewStart;
            }
        }
    }
}
