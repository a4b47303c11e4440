/*
 * Shows the common questions in a vertical list, with a back button in the action bar. The adapter
 * is bound to the questions list once in onCreate. getData then fills that same list
 * asynchronously from the main module and notifies the adapter, so the list is only appended to
 * and never replaced.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.adapter.NormalQuestionAdapter;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;

import java.util.ArrayList;
import java.util.List;

public class NormalProblemActivity extends ActivityBase {
    private static String TAG = WebViewActivity.class.getSimpleName();
    PanelAdapter panel;
    RecyclerView recyclerView;
    List<CommonQuestion> questions=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_problem);
        setActionBarTitle("常见问题");
        try {
            // SDK holds the API level as a string; from level 11 upward the window is hardware
            // accelerated, and a parse failure simply skips this step.
            int apiVerstion = Integer.parseInt(Build.VERSION.SDK);
            if (apiVerstion >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ex) {
        }

        recyclerView=findViewById(R.id.rv_NormalProblem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the questions list, which stays empty until getData succeeds.
        recyclerView.setAdapter(new NormalQuestionAdapter(questions));
        setActionBarPanel();
        getData();
    }

    public void getData() {
        ModuleRegistry.getInstance().getMainModule().getCommonQuestions(new HttpResponseListener<List<CommonQuestion>>() {
            @Override
            public void onSuccess(List<CommonQuestion> commonQuestions){
                // Appends, so each successful call adds to what is already shown; errors leave the
                // list unchanged.
                questions.addAll(commonQuestions);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            @Override
            public void onError(int code, String message){
            }});
    }

    /**
     * One left panel item, the back icon at position 0, which finishes the activity; there is no
     * right panel.
     */
    public void setActionBarPanel(){
        panel=new PanelAdapter(this, PanelSide.LEFT);
        Drawable backIcon = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        panel.addItem(backIcon,null);
        panel.setItemVisible(0,true);

        setActionBarPanel(panel,null, new PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide panelSide, PanelAdapter adapter, View view, int position) {
                switch (panelSide){
                    case LEFT:
                        switch (position){
                            case 0:
                                finish();
                                break;
                        }
                        break;
                    case RIGHT:break;
                }
            }
        });
    }
}
