/*
 * Builds a paged emoji picker: names are read from a JSON array in the app's assets, cut into
 * pages of 20, and each page is shown as a seven-column grid inside a ViewPager with a dot
 * indicator below it. onCreateView inflates the layout, initViews finds the pager and indicator
 * and fills the pages, and only then does setupPageListener attach the listener that moves the
 * selected dot. Taps on a grid cell edit the EditText given through setInputEditText: the last
 * cell sends a delete key, and any other cell appends that emoji's name while the text is shorter
 * than 140.
 */
package com.galravel.insurance.miyixia;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.galravel.insurance.miyixia.adapter.EmotionGridAdapter;
import com.galravel.insurance.miyixia.adapter.EmotionPagerAdapter;
import com.galravel.insurance.util.PhoneValidator;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class EmotiomComplateFragment extends FragmentBase {

    private ViewPager viewPager;
    private EmojiIndicatorView pointIndicator;
    private EmotionPagerAdapter emotionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complate_emotion, container, false);
        // initViews must come first because it assigns viewPager and pointIndicator, which the
        // listener setup uses.
        initViews(v);
        setupPageListener();
       return v;
    }
    /**
     * Target of emoji taps; while it is null, taps on the grids do nothing.
     */
    EditText inputEditText;




    /**
     * Builds one page as a seven-column grid whose cells come from an adapter sized by emojiEdge.
     */
    private GridView createEmotionPage(List<String> subData,int screenWidth, int vPadding,int emojiEdge,int pageHeight) {
        GridView subView = new GridView(getActivity());
        subView.setNumColumns(7);
        subView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        subView.setCacheColorHint(0);
        subView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        subView.setGravity(Gravity.CENTER);
        subView.setVerticalSpacing(30);
        final EmotionGridAdapter adapter = new EmotionGridAdapter(getActivity(), subData, emojiEdge);
        subView.setAdapter(adapter);
        subView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                if (inputEditText!=null){
                    // The last adapter position acts as a backspace: a synthetic ACTION_DOWN
                    // KEYCODE_DEL is dispatched to the EditText, which handles it like a key
                    // press.
                    if (position == adapter.getCount() - 1) {
                        inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));//删除
                    }else {

                        // Length is measured by PhoneValidator.getTextLength rather than
                        // String.length, and no more names are added once it reaches 140.
                        if (PhoneValidator.getTextLength(inputEditText.getText().toString())<140){
                            String emotionName = adapter.getEmotionName(position);
                            int index = inputEditText.getSelectionStart();
                            StringBuilder stringBuilder = new StringBuilder(inputEditText.getText().toString());
                            stringBuilder.insert(index,emotionName);
                            Log.e("zzz","emotionName");

                            // The name is appended at the end of the text, whatever the cursor
                            // position.
                            inputEditText.append(emotionName);
                            Log.e("zzz",inputEditText.getText().toString());

                        }
                    }

                }
            }
        });
        return subView;
    }

    /**
     * 填充整个表情页面
     */
    private void initEmotionPages() {
        int screenWidth=DimenUtils.getScreenWidth(getActivity());
        int vPadding=DimenUtils.dp2px(getActivity(),12.0F);
        // Fits seven cells and eight gaps across the screen. For example, a width of 1080 with
        // vPadding 36 gives (1080 − 288) / 7 = 113 by integer division, and the page height is 113
        // × 3 + 36 × 6 = 555, room for three rows.
        int expectEdge=(screenWidth-vPadding*8)/7;
        int pageRawHeight=expectEdge*3+vPadding*6;
        List<GridView> pagers = new ArrayList<>();
        List<String> page=new ArrayList<>();
        // Each time the current page reaches 20 names it becomes a grid and a fresh list starts;
        // for example, 45 names give pages of 20, 20 and 5.
        for (String name:Arrays.asList(loadEmojiNames())){
            page.add(name);
            if (page.size()==20){
                GridView gridView=createEmotionPage(page,screenWidth,vPadding,expectEdge,pageRawHeight);
                pagers.add(gridView);
                page=new ArrayList<>();
            }
        }
        // Keeps a final partial page; when the count is a multiple of 20 this list is empty and no
        // extra page is added.
        if (page.size()>0){
            GridView gridView=createEmotionPage(page,screenWidth,vPadding,expectEdge,pageRawHeight);
            pagers.add(gridView);
        }

        // One dot per page, with dot 0 selected, matching the pager's first page and the
        // listener's initial lastPosition.
        pointIndicator.initPoints(pagers.size());

        emotionAdapter = new EmotionPagerAdapter(pagers);
        viewPager.setAdapter(emotionAdapter);


        // Sizes the pager to the full screen width and the three-row height computed above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, pageRawHeight);
        viewPager.setLayoutParams(params);
    }

    /**
     * Returns one string per array element, or null if the asset cannot be read or parsed or holds
     * an empty array.
     */
    public String[] loadEmojiNames() {
        BufferedReader bufferedReader = null;
        String[] loadnames = null;


            try {

                InputStream is = getActivity().getAssets().open("emoji.json");

                StringBuffer stringBuffer = new StringBuffer();
                String strJson = "";
                bufferedReader = new BufferedReader(new InputStreamReader(is));
                while ((strJson = bufferedReader.readLine()) != null) {
                    // Line breaks are restored as CRLF; whitespace between JSON tokens does not
                    // change the parsed array.
                    stringBuffer.append(strJson).append("\r\n");
                }

                JSONArray jSONArray = new JSONArray(stringBuffer.toString());
                if (jSONArray != null && jSONArray.length() > 0) {
                    int JSONArrayLength = jSONArray.length();
                    loadnames = new String[JSONArrayLength];
                    for (int iDevice = 0; iDevice < jSONArray.length(); iDevice++) {
                        loadnames[iDevice] = jSONArray.optString(iDevice);
                    }
                }

            } catch (Exception eMediaPlayerNotPlayable) {
                eMediaPlayerNotPlayable.printStackTrace();
            }finally {
                // Closes the reader whether parsing succeeded or failed; a close error is only
                // printed.
                if (bufferedReader!=null)
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        return loadnames;
    }

    /**
     * 检测并设置显示当前表情对应的点位置
     */
    protected void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /** 最后一次页面选所项 */
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                pointIndicator.switchSelected(lastPosition,position);
                //记录当前点索引 下次切换的时候则上次点索引
                lastPosition=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        pointIndicator = (EmojiIndicatorView) view.findViewById(R.id.ll_point_group);
        initEmotionPages();
    }

    /**
     * Grid taps have an effect only once this is set. The listener reads the field on each tap, so
     * it may be set before or after the view is created.
     */
    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }
}
