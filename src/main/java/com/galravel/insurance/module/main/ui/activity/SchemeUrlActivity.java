/*
 * Entry point for VIEW intents that carry a link. It reads the link's query parameters, starts the
 * matching screen in a new task and then finishes itself, so it shows no UI of its own. Any
 * exception thrown while handling the intent is caught and printed, and the activity still
 * finishes.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.util.UrlUtils;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Logger2;

/**
 * 处理外部 scheme 链接：有 topicId 时打开帖子详情，否则按 url 参数打开网页（只打开应用服务器自己的网页）。
 */

public class SchemeUrlActivity extends ActivityBase {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            String scheme = intent.getScheme();
            Uri data = intent.getData();
            if (data != null) {
                String dataStr = data.toString();
                String schemeData = data.getScheme();
                String host = data.getHost();

                // Logs the whole uri, its scheme and its host for debugging.
                Logger2.log("aaaaaaaaaaaaaaaa", "onCreate: " + dataStr);
                Logger2.log("aaaaaaaaaaaaaaaa", "onCreate: " + schemeData);
                Logger2.log("aaaaaaaaaaaaaaaa", "onCreate: " + host);
            }

            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                String topicId = intent.getData().getQueryParameter("topicId");
                // A topicId takes priority: when one is present, the url parameter is never
                // examined.
                if(!TextUtils.isEmpty(topicId)){
                    Intent mIntent = new Intent(this, SecretDetailActivity.class);
                    mIntent.putExtra("topicId",topicId);
                    // The "browser" flag is set to true for both possible targets.
                    mIntent.putExtra("browser",true);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }else if (UrlUtils.isAppServerUrl(intent.getData().getQueryParameter("url"))) {
                    String url = intent.getData().getQueryParameter("url");
                    Intent mIntent = new Intent(AppConstants.ACTION_WEB_VIEW);
                    mIntent.putExtra("url",url);
                    mIntent.putExtra("browser",true);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not a screen was started.
        finish();
    }
}
