/*
 * Emoji picker panel: it reads emoji strings from the asset emoji.json and splits them into pages
 * of 20. Each page is a 7-column grid in a ViewPager, with an indicator that follows the selected
 * page. Tapping an emoji appends it to the bound EditText, and the last cell on each page sends a
 * delete key. bindEditText must be called to connect an EditText; it installs a 140-character
 * limit filter and forwards every text change to the TextChangeListener.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.widget.IndicatorView;
import com.galravel.insurance.module.secret.keyboard.DensityUtil;
import com.galravel.insurance.module.secret.ui.adapter.emoji.EmojiAdapter;
import com.galravel.insurance.module.secret.ui.adapter.emoji.EmotionPagerAdapter;
import com.galravel.insurance.util.StringUtils;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * 表情选择布局
 */
public class EmotiomComplateFragment extends FragmentBase {

    private ViewPager pager;
    private IndicatorView indicator;

    private EmotionPagerAdapter pagerAdapter;
    private EditText editText;

    private TextChangeListener listener;

    /**
     * Counts characters with StringUtils.getCharCount. When the current text plus the new input
     * would pass 140, it returns only the part of the combined text from position destLength up to
     * 140, so input is cut rather than rejected.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLength = StringUtils.getCharCount(dest.toString());
            int sourceLength = StringUtils.getCharCount(source.toString());
            if (destLength + sourceLength > 140) {
                return StringUtils.substringByCodePoints(dest.toString() + source.toString(), destLength, 140);
            }
            return source;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_complate_emotion, container, false);
        initViews(view);
        bindPageListener();
        return view;
    }

    /**
     * 初始化控件
     */
    protected void initViews(View view) {

        pager = (ViewPager)view.findViewById(R.id.vp_complate_emotion_layout);
        indicator = (IndicatorView) view.findViewById(R.id.ll_point_group);
        setupPages();

    }

    /**
     * 添加ViewPager分页的监听
     */
    protected void bindPageListener() {

        // 监听指示器跳转
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page, so the indicator can move its mark from the old
            // page to the new one.
            int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 选中状态跳转
                indicator.switchSelected(currentPosition, position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 配置ViewPager
     */
    private void setupPages() {

        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        int padding = DensityUtil.dpToPx(getActivity(),12);
        // Seven columns with eight gaps of 12 dp. For example, if the width is 1080 and dpToPx
        // gives 36, iconWidth is (1080 - 288) / 7 = 113 and height is 216 + 339 = 555.
        int iconWidth = (screenWidth - padding * 8) / 7;
        int height = padding * 6 + iconWidth*3;

        // 表情显示的GridView集合初始化
        List<GridView> pageViews = new ArrayList<GridView>();
        List<String> subList = new ArrayList<>();
        // 遍历所有集合的页面
        for (String emoji : Arrays.asList(loadEmojis())) {
            subList.add(emoji);
            // 达到一页的数量，配置一页
            if (subList.size() == 20) {
                // 配置一页
                pageViews.add(createGridPage(subList));
                // 重新new一个新页
                subList = new ArrayList<>();
            }
        }

        // 表情大小有多余的
        if (subList.size() > 0) {
            pageViews.add(createGridPage(subList));
        }

        // 指示器设置
        indicator.setCount(pageViews.size());

        // Pages设置
        pagerAdapter = new EmotionPagerAdapter(pageViews);

        pager.setAdapter(pagerAdapter);
       // The pager's height is fixed to the computed three-row height, and its parent must accept
       // LinearLayout params.
       LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(screenWidth,height);
        pager.setLayoutParams(params);
    }

    /**
     * Reads the whole asset and parses it as a JSON array of strings. It returns null if the array
     * is empty or if reading or parsing fails; any error is only printed.
     */
    public String[] loadEmojis(){
        BufferedReader reader = null;
        String[] array = null;
        try {
            InputStream is = getActivity().getAssets().open("emoji.json");
            StringBuffer sb = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while((line=reader.readLine())!=null){
                sb.append(line).append("\r\n");
            }
            JSONArray jsonArray = new JSONArray(sb.toString());



            if (jsonArray.length() > 0) {
                array = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString turns non-string elements into their string form instead of
                    // throwing.
                    array[i] = jsonArray.optString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The reader is closed on both the success path and the error path.
            if (null!=reader){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return array;
    }

    /**
     * 配置单个页面
     */
    private GridView createGridPage(List<String> subList) {
        // 创建表情的GridView
        GridView gridView = new GridView(getActivity());
        // 设置表情的平均分布
        gridView.setNumColumns(7);
        // The transparent selector and zero cache color hint stop the grid from drawing a
        // highlight or background behind its cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setCacheColorHint(0);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(30);
        // 获取单页数据
        EmojiAdapter emojiAdapter = new EmojiAdapter(getActivity(), subList);
        gridView.setAdapter(emojiAdapter);

        // 表情的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are ignored until bindEditText has been called.
                if (null == editText) {
                    return;
                }
                // 点击的为最后一个
                if (position == emojiAdapter.getCount()-1) {
                    // 如果是删除按钮，执行删除操作
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    int length = StringUtils.getCharCount(editText.getText().toString());
                    // No more emojis are appended once the text reaches the 140-character limit.
                    if (length >= 140) {
                        return;
                    }
                    // 添加
                    String emojiStr = emojiAdapter.getEmoji(position);
                    // Appended text also passes through lengthFilter.
                    editText.append(emojiStr);

                }
            }
        });

        return gridView;
    }

    /**
     * Must be called before the panel can change text. setFilters replaces any filters already on
     * the EditText with lengthFilter.
     */
    public void bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (null != listener) {
                    listener.onEditableChanged(s);
                }
            }
        });
        this.editText.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * Called after every text change, including clears and emoji inserts.
     */
    public void setTextChangeListener(TextChangeListener listener){
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onEditableChanged(Editable s);
    }
}
