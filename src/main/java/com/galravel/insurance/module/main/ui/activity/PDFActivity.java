/*
 * Downloads a PDF from the path given in the launching intent and shows it in a PDFView, with a
 * page counter. show() is the entry point that packs the path extra. onCreate restores the last
 * page from saved state, then downloadAndShowPdf fetches the file through FileDownloader while a
 * progress dialog is shown. Page changes update currentPage, which onSaveInstanceState stores so a
 * recreated activity reopens at that page.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.download.FileDownloader;
import com.galravel.insurance.module.download.SimpleCallback;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;

import java.io.File;

public class PDFActivity extends ActivityBase implements OnPageChangeListener {
    private PDFView pdfView;
    private TextView pageText;
    private String filePath;
    PanelAdapter panel;
    Activity activity;
    // 当前页面页码，用于revert过程的恢复
    int currentPage = 0;

    /**
     * The url goes into the "path" extra that onCreate reads as the download source.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("path", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // Must be set before setActionBarPanel, which reads activity for the back icon and the
        // finish call.
        activity=this;
        showActionBar(true);
        setActionBarTitle(getResources().getString(R.string.app_name));
        setActionBarPanel();
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pageText = (TextView) findViewById(R.id.tv_page);
        // Restores the page saved under key_page_num; the page is 0 when there is no saved state.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("key_page_num", 0);
        }
        try {
            filePath = getIntent().getStringExtra("path");
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadAndShowPdf();
    }

    public void setActionBarPanel() {
        panel = new PanelAdapter(this, PanelSide.LEFT);
        Drawable backIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        panel.addItem(backIcon,null);
        panel.setItemVisible(0,true);
        setActionBarPanel(panel, null, new PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide panelSide, PanelAdapter adapter, View view, int position) {
                switch (panelSide) {
                    case LEFT:
                        switch (position) {
                            case 0:
                                activity.finish();
                                break;
                        }
                        break;
                    case RIGHT:
                        break;
                }
            }
        });
    }
    private void downloadAndShowPdf() {
        showProgressDialog(true);
        // Both callbacks close the progress dialog first. On success, the file is loaded only if
        // it exists on disk, starting at currentPage with no minimap. On failure, a toast is shown
        // and the activity closes.
        FileDownloader.getInstance().download(filePath, new SimpleCallback() {
            @Override
            public void onSuccess(String path) {
                showProgressDialog(false);
                if (new File(path).exists()) {
                    pdfView.fromFile(new java.io.File(path)).defaultPage(currentPage).showMinimap(false).mask(0, 0).onPageChange(PDFActivity.this).load();
                }
            }
            @Override
            public void onFailure(Exception e) {
                showProgressDialog(false);
                Toast.makeText(PDFActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                PDFActivity.this.finish();
            }
        });
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stores the page and shows it over the total, e.g. page 3 of 12 as "3/12".
        currentPage = page;
        pageText.setText(page + "/" + pageCount);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putInt("key_page_num", currentPage);
    }
}
