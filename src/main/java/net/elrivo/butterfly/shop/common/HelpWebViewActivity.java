/*
 * Shows the urlLink page inside an in-app web view with JavaScript and zoom enabled, plus a close
 * button. A progress bar hides once loading reaches 100. Only the first page loads inside the
 * view: every later navigation goes to an external app through an ACTION_VIEW intent. Both inner
 * client classes depend on the activity's progress bar field, which onCreate assigns before
 * loadUrl starts any loading.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtProgressBar;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.common.widget.PrtWebView;

public class HelpWebViewActivity extends BaseActivity {

	/**
	 * Assigned in onCreate before the page load begins, so the chrome client's progress callbacks
	 * can use it without a null check.
	 */
	private PrtProgressBar prtProgressBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_webview_activity);

		String urlLink = getIntent().getStringExtra("urlLink");

		prtProgressBar = (PrtProgressBar)findViewById(R.id.custom_webview_activity_progress);

		PrtWebView prtWebView = (PrtWebView)findViewById(R.id.custom_webview_activity_webview);
		prtWebView.setWebViewClient(new PrtWebClient());
		prtWebView.setVerticalFadingEdgeEnabled(true);
		prtWebView.setScrollbarFadingEnabled(false);

		WebSettings webSettings = prtWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);

		PrtWebChromeClient prtWebChromeClient = new PrtWebChromeClient();
		prtWebView.setWebChromeClient(prtWebChromeClient);

		prtWebView.loadUrl(urlLink);

		PrtButton closeBtn = (PrtButton)findViewById(R.id.help_close_button);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpWebViewActivity.this.finish();
			}
		});

		PrtTextView helpTitleText = (PrtTextView)findViewById(R.id.help_title_text);
		helpTitleText.setTextColor(Color.BLACK);
	}

	class PrtWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Progress runs from 0 to 100. A value such as 40 keeps the bar visible, and only 100
			// hides it. INVISIBLE keeps the bar's layout space, so the page does not shift.
			if (newProgress < 100) {
				prtProgressBar.setVisibility(View.VISIBLE);
			} else {
				prtProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	};

	class PrtWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			startActivity(intent);
			return true;
		}
	}

}
