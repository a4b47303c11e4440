/*
 * Hosts one WebViewFragment and decides where the back key leads once the page history is used up.
 * onCreate records the optional "from" extra, sets up the window, and then either reuses the
 * fragment kept across recreation or adds a new one. onNewIntent passes later intents to that
 * fragment. onKeyDown reads the same "from" value to reopen the calling screen before finishing.
 */
package com.galravel.insurance.module.main.ui.activity.webview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.webview.ZAWebView;
import com.minofen.appbasemodule.ui.ActivityBase;

public class WebViewActivity extends ActivityBase {

	private static String TAG = WebViewActivity.class.getSimpleName();
	/**
	 * Caller tag taken from the "from" extra. Only "search" and "PersonInfoActivity" change back
	 * navigation; any other value or null just closes the screen.
	 */
	public String from;
	private WebViewFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		if (getIntent() != null && getIntent().getStringExtra("from") != null) {
			from = getIntent().getStringExtra("from");
		}
		try {
			// Build.VERSION.SDK is a string, so it is parsed first. Any exception here is
			// swallowed and creation goes on without the flag.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}
		FragmentManager curFragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager already holds the restored fragment in
		// activity_base, so it is reused instead of adding a second one. backDisabled is set on
		// that instance too.
		if (savedInstanceState != null
				&& curFragmentManager.findFragmentById(R.id.activity_base) instanceof WebViewFragment) {
			fragment = (WebViewFragment) curFragmentManager.findFragmentById(R.id.activity_base);
			fragment.backDisabled = true;
			return;
		}
		FragmentTransaction ft = curFragmentManager.beginTransaction();
		fragment = new WebViewFragment();
		fragment.backDisabled = true;
		ft.add(R.id.activity_base, fragment);
		ft.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (fragment != null) {
			// Lets the existing fragment load the new intent. fragment is null only before
			// onCreate has assigned it.
			fragment.handleIntent(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ZAWebView webview = (ZAWebView) fragment.getActivity().findViewById(R.id.webview);
			// Back leaves the screen only when the web view has no page to go back to.
			if (!webview.canGoBack()) {
				if (from != null && from.equals("search")) {
					Intent intent = new Intent(WebViewActivity.this, SearchActivity.class);
					startActivity(intent);
				} else if (from != null && from.equals("PersonInfoActivity")) {
					Intent intent = new Intent(WebViewActivity.this, PersonInfoActivity.class);
					startActivity(intent);
				}
				// finish runs after the caller's screen has been started, so that screen takes
				// this one's place. With any other tag the screen simply closes.
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
