package com.alnolin.android.sdk.legoid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnolin.technic.race.R;

/**
 * The SDK's web page screen: shows the url it was started with, with a spinner while a page
 * loads. The menu goes back a page or closes the screen; the back key goes back a page, or closes
 * the screen when there is none. It tells the class that opened it when a page finished, when a
 * page failed to load (the screen then closes) and when the person closed it.
 */
public class LEGOSDKWebViewActivity extends Activity {

	/** What the screen tells the class that opened it. */
	public interface PageListener {
		void onPageFinished(LEGOSDKWebViewActivity screen, String url);
		void onLoadError(int errorCode, String description, String failingUrl);
		void onClosed();
	}

	private static final String EXTRA_URL = "url";
	/**
	 * Hands the listener from present to the new screen, which reads it in onCreate. Only one can
	 * be pending, so a second present replaces it.
	 */
	private static PageListener nextListener;

	private PageListener listener;
	private WebView webView;
	private View spinner;

	/** Opens a screen on url; listener hears of that screen. */
	public static void present(Activity parent, String url, PageListener listener) {
		nextListener = listener;
		// The url travels in the Intent; the listener travels only through the static field.
		parent.startActivity(new Intent(parent, LEGOSDKWebViewActivity.class).putExtra(EXTRA_URL, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legosdkwebview);
		// A recreated screen, for example after rotation, reads the same static listener and loads
		// the start url again, so pages visited since then are lost.
		listener = nextListener;
		spinner = findViewById(R.id.progressBarWaitSpinner);
		webView = (WebView) findViewById(R.id.LEGOSDKWebViewWrapper);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				spinner.setVisibility(View.GONE);
				// Runs for every finished page. Login may finish the screen from here, which does
				// not call onClosed.
				listener.onPageFinished(LEGOSDKWebViewActivity.this, url);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The screen finishes before the listener hears of the error, and onClosed is not
				// called for this ending.
				finish();
				listener.onLoadError(errorCode, description, failingUrl);
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.legosdkwebviewmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu back never closes the screen, even with no history; only the close item or the back
		// key can.
		if (item.getItemId() == R.id.action_browserBack) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			return true;
		}
		if (item.getItemId() == R.id.action_close) {
			close();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		// The back key walks the page history first and closes only from the first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			close();
		}
	}

	/**
	 * The only path that calls onClosed. Load errors and Login's finish end the screen without it.
	 */
	private void close() {
		finish();
		listener.onClosed();
	}
}
