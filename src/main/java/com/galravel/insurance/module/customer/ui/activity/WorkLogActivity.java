/*
 * Shows the user's work log in a ViewPager and, when the user has subordinates, a second page for
 * their logs, switched by two radio buttons. The radio buttons and the pager drive each other: a
 * check moves the pager, and a page change checks the matching button. The calendar button opens a
 * date picker for the fragment on the current page, and the picked date makes that fragment jump
 * to it. One theme request in onCreate only stores the theme, while another in initViews also
 * paints the radio buttons from its colours.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.customer.ui.widget.calendar.DatePickerDialog;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeManager;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.List;

public class WorkLogActivity extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = WorkLogActivity.class.getSimpleName();
    private Activity activity;
    private ViewPager viewPager;
    private RadioButton workLogRadio;
    private RadioButton subordinateRadio;
    private TextView workLogTitle;
    private RadioGroup radioGroup;
    private WorkLogPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklog);
        showActionBar(false);
        activity = this;
        initViews();

        // The pager gets its adapter once this request returns. On error only the user's own page
        // is shown, without tabs.
        ModuleRegistry.getInstance().getCustomerModule().requestSubordinateMembers(new HttpResponseListener<List<SubordinateMemberData>>() {
            @Override
            public void onSuccess(List<SubordinateMemberData> data) {
                Logger2.debug(TAG, "onResponse: " + data);
                // A null or empty list counts as no subordinates, giving one page and the plain
                // title instead of the tabs.
                boolean hasSubordinate = null != data && !data.isEmpty();
                setupPager(hasSubordinate);
            }

            @Override
            public void onError(int code, String msg) {
                setupPager(false);
            }
        });

        // Stores the fetched theme through ThemeManager.getInstance(); errors are ignored.
        ModuleRegistry.getInstance().getCustomerModule().requestTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onSuccess(Theme data) {
                ThemeManager.getInstance().setTheme(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

    }

    /**
     * The title and the tabs are exclusive: with subordinates the tabs replace the title. The page
     * change listener is registered only here, so onPageSelected runs only once an adapter exists.
     */
    private void setupPager(boolean hasSubordinate) {
        workLogTitle.setVisibility(hasSubordinate ? View.GONE : View.VISIBLE);
        radioGroup.setVisibility(hasSubordinate ? View.VISIBLE : View.GONE);
        pagerAdapter = new WorkLogPagerAdapter(hasSubordinate, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        ImageView calendar = (ImageView) findViewById(R.id.iv_calendar);
        workLogTitle = (TextView) findViewById(R.id.tv_workLog);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        workLogRadio = (RadioButton) findViewById(R.id.rb_workLog);
        subordinateRadio = (RadioButton) findViewById(R.id.rb_subordinateWorkLog);
        viewPager = (ViewPager) findViewById(R.id.vp_workLog);

        back.setOnClickListener(this);
        calendar.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // The theme's start and end colours fill the checked backgrounds of both buttons. The
        // unchecked backgrounds get a 1dp stroke in the theme text colour, and the text colour
        // list is built from that text colour and white. Each colour string goes through
        // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
        ModuleRegistry.getInstance().getCustomerModule().requestTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onSuccess(Theme data) {
                ThemeManager.getInstance().setTheme(data);
                int[] colors = {Color.parseColor(ThemeManager
                        .getInstance().getTheme().getBackgroundColor().getStartColor()), Color.parseColor(ThemeManager.getInstance().getTheme().getBackgroundColor().getEndColor())};

                GradientDrawable leftChecked = (GradientDrawable) getResources().getDrawable(R.drawable.bg_worklog_left_checked);
                leftChecked.setColors(colors);
                GradientDrawable leftUnchecked = (GradientDrawable) getResources().getDrawable(R.drawable.bg_worklog_left_unchecked);
                leftUnchecked.setStroke(StringUtils.dipToPx(getApplicationContext(), 1), Color.parseColor(ThemeManager
                        .getInstance().getTheme().getBackgroundColor().getTextColor()));
                StateListDrawable left = ThemeManager.getInstance().createStateDrawable(leftUnchecked, leftChecked);
                findViewById(R.id.rb_workLog).setBackground(left);

                GradientDrawable rightChecked = (GradientDrawable) getResources().getDrawable(R.drawable.bg_worklog_right_checked);
                rightChecked.setColors(colors);
                GradientDrawable rightUnchecked = (GradientDrawable) getResources().getDrawable(R.drawable.bg_worklog_right_unchecked);
                rightUnchecked.setStroke(StringUtils.dipToPx(getApplicationContext(), 1), Color.parseColor(ThemeManager
                        .getInstance().getTheme().getBackgroundColor().getTextColor()));
                StateListDrawable right = ThemeManager.getInstance().createStateDrawable(rightUnchecked, rightChecked);
                findViewById(R.id.rb_subordinateWorkLog).setBackground(right);

                ColorStateList colorStateList = ThemeManager.getInstance().createColorStateList(Color.parseColor(ThemeManager
                        .getInstance().getTheme().getBackgroundColor().getTextColor()), Color.WHITE);
                ((RadioButton) findViewById(R.id.rb_workLog)).setTextColor(colorStateList);
                ((RadioButton) findViewById(R.id.rb_subordinateWorkLog)).setTextColor(colorStateList);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Does nothing until setupPager has created the adapter. The dialog gets the current
            // fragment's first visible visit date, whether a page other than item 0 is showing,
            // and the fragment's subordinate ids.
            case R.id.iv_calendar:
                if (null != pagerAdapter) {
                    final WorkLogFragment fragment = (WorkLogFragment) pagerAdapter.getCurrentFragment();
                    DatePickerDialog dialog = DatePickerDialog.newInstance(fragment.getFirstVisibleVisitDate(),
                            viewPager.getCurrentItem() != 0, fragment.getSubordinateIds());
                    dialog.show(getSupportFragmentManager());
                    dialog.setDateSelectListener(new DatePickerDialog.DateSelectListener() {
                        @Override
                        public void onDateSelected(long date) {
                            fragment.jumpToDate(date);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Tab 0 shows the user's own log and tab 1 the subordinates' page. Setting the current item
     * triggers onPageSelected, which checks the already checked button again. That changes no
     * state, so the two listeners do not call each other in a loop.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        switch (id) {
            case R.id.rb_workLog:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_subordinateWorkLog:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Keeps the radio buttons in step when the user swipes between pages; only positions 0 and 1
     * exist.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            workLogRadio.setChecked(true);
        } else if (i == 1) {
            subordinateRadio.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Holds one page without subordinates and two with them. The count is fixed when setupPager
     * builds the adapter from the subordinate request's result.
     */
    private class WorkLogPagerAdapter extends FragmentPagerAdapter {
        private boolean hasSubordinate;
        FragmentBase currentFragment;

        public WorkLogPagerAdapter(boolean hasSubordinate, FragmentManager manager) {
            super(manager);
            this.hasSubordinate = hasSubordinate;
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance receives false for the first page and true for the second.
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
            // that position, so each page's fragment is created once and then reused.
            return WorkLogFragment.newInstance(position == 0 ? false : true);
        }

        @Override
        public int getCount() {
            return hasSubordinate ? 2 : 1;
        }

        /**
         * FragmentPagerAdapter calls this with the page now shown, so currentFragment follows the
         * visible page, and the calendar button acts on it. It stays null until the first call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (FragmentBase) object;
            super.setPrimaryItem(container, position, object);
        }

        public FragmentBase getCurrentFragment() {
            return currentFragment;
        }
    }
}
