/*
 * Shows one guide page per entry of the guide_pages string array in a ViewPager, with the enter
 * button shown only on the last page. The page listener and the first call in onCreate both go
 * through updateEnterButton, and the adapter builds each page as a TextView when the pager asks
 * for it.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.SecureStorage;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * First-run guide: a few swipeable pages, the last with an enter button. Entering records that
 * the guide was seen (the "isFirst" key SplashActivity checks) and goes back through
 * SplashActivity, which then opens login or the main screen as usual.
 */
public class GuideActivity extends ActivityBase implements View.OnClickListener {

    private View enterButton;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the full-screen setting is in place
        // before any content is laid out.
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        showActionBar(false);

        pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        enterButton = findViewById(R.id.guide_enter);
        enterButton.setOnClickListener(this);

        pager.setAdapter(new GuidePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterButton(position);
            }
        });
        // onPageSelected does not fire for the first page, so the button state is set here; with
        // only one page the button shows at once.
        updateEnterButton(0);
    }

    private void updateEnterButton(int position) {
        // With 3 pages, position 2 is the last and shows the button, while positions 0 and 1 hide
        // it; with an empty array no position matches.
        enterButton.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_enter) {
            SecureStorage.instance.put("", "isFirst", Boolean.FALSE);
            startActivity(new Intent(this, SplashActivity.class));
            // finish removes the guide from the back stack, so Back from the next screen does not
            // return here.
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setGravity(Gravity.CENTER);
            page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            page.setText(pages[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
