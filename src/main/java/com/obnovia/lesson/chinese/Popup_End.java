/*
 * Shows a web page from saved settings as a popup and turns a touch on it into opening a linked
 * address. onCreate reads the end_Popup_page and end_Popup_url values that Splash stores from the
 * server settings, removes the title bar, blurs what lies behind, and loads the page. The first
 * touch finishes the popup and hands the link to whatever app handles ACTION_VIEW.
 */
package com.obnovia.lesson.chinese;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Popup_End extends Activity implements View.OnClickListener {

	String webview_url;
	String link_url;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdSettingsPreference pref = new AdSettingsPreference(this);
		// Both default to the empty string when Splash never saved these keys.
		webview_url = pref.getValue("end_Popup_page", "");
		link_url = pref.getValue("end_Popup_url", "");

		// The title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
			WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.popup_end);
		
		WebView webview = findViewById(R.id.webPopup_end);
		webview.setWebViewClient(new myWebViewClient());  
		
		webview.loadUrl(webview_url);

		// Any touch on the popup closes it and opens the linked page
		webview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {   
				case MotionEvent.ACTION_DOWN: {
					finish();
					Intent Intent_url = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
					startActivity(Intent_url);
					break;   
				}   
				default:   
					break;   
				}   
				// Returning false leaves the touch to the WebView as well.
				return false;
			}   
		}   );

	}

	public void onClick(View v) {
		
	}
	
	/**
	 * Loads each followed link inside this same WebView instead of passing it to a browser app.
	 */
	class myWebViewClient extends WebViewClient {  
		@Override  
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
				
			return true;
		}  
	}
	
}
