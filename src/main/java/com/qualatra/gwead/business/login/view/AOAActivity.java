/*
 * Displays an agreement page from the server in a WebView and reports the user's choice back to
 * the page that opened it. Agreeing returns RESULT_OK with a boolean "agree" extra, which
 * InputPhoneNumActivity uses to tick its checkbox. Declining closes both this page and the phone
 * number page through its static instance. Back presses walk the web history before leaving, and
 * destroying the page wipes cookies and the WebView cache.
 */
package com.qualatra.gwead.business.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.common.widget.ProgressWebView;

/**
 * Shows the user agreement
 */
public class AOAActivity extends BaseActivity {
	private WebSettings webSettings;
	private ProgressWebView webView;
	private TextView agreeButton;
	private TextView disagreeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_aoa_alayout);

		checkAppVersion();
	}

	@Override
	protected int getLayoutId() {
		return R.id.login_aoa_v;
	}

	private void checkAppVersion() {
		webView = (ProgressWebView) findViewById(R.id.webview_aoa);
		agreeButton = (TextView) findViewById(R.id.aoa_agree);
		disagreeButton = (TextView) findViewById(R.id.aoa_disagree);

		agreeButton.setOnClickListener(this);
		disagreeButton.setOnClickListener(this);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// Support for JavaScript
		webSettings.setSupportZoom(true); // Support zooming
		webSettings.setBuiltInZoomControls(true);// Set whether the scaling control
		webSettings.setUseWideViewPort(true); // Support for HTML "viewport" tag

		// Keeps link clicks inside this WebView, so each visited page adds to the history that
		// onKeyDown walks back through.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		// The agreement page is resolved against the base URL of the current network environment.
		String url = AppNetEnvironment.getHttpNetUrl() + "tsp/pages/tsp/agreement_wey.html";

		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;

		// Back returns to the previous agreement page while there is one; only at the first page
		// does the key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			webView.goBack();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.aoa_agree: {
				Intent intent = new Intent();

				intent.putExtra("agree", true);
				setResult(RESULT_OK, intent);

				finish();
			}
			break;
			// No result is set, so the caller sees no agreement, and the phone number page is
			// finished as well, closing that step too.
			case R.id.aoa_disagree: {
				if (InputPhoneNumActivity.instance != null) {
					InputPhoneNumActivity.instance.finish();
				}

				finish();
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// CookieSyncManager.createInstance must run before getInstance below, which fails
		// otherwise; every cookie is then removed and synced.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();

		// Detaching both clients and disabling JavaScript stops further page callbacks;
		// clearCache(true) also deletes cached files on disk.
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.clearCache(true);
	}
}
