/*
 * Hosts one WebViewFragment in the base container and forwards later intents to it. onCreate
 * reuses a WebViewFragment already attached to R.id.activity_base, as after recreation, or else
 * adds a new one. onNewIntent passes each new intent to that fragment's handleNewIntent.
 */
package com.galravel.insurance.activity.webview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.galravel.insurance.R;
import com.galravel.insurance.fragment.webview.WebViewFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.minofen.appbasemodule.ui.ActivityBase;

public class WebViewActivity extends ActivityBase {

	private WebViewFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		try {
			// Build.VERSION.SDK is a string, so it is parsed. Any parse error is ignored and only
			// hardware acceleration is skipped.
			int sdkVers = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVers >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
		// Checking first keeps a second fragment from being stacked on top of the one the fragment
		// manager restores.
		if (getSupportFragmentManager().findFragmentById(R.id.activity_base) instanceof WebViewFragment) {
			fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.activity_base);
		} else {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragment = new WebViewFragment();
			fragmentTransaction.add(R.id.activity_base, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		if (fragment != null)
			fragment.handleNewIntent(intent);
	}
}
