/*
 * On creation, builds the navigation list from the NavItem_List JSON saved in
 * AdSettingsPreference, and opens the start popup when its flag is set. Picking an entry loads its
 * url into the WebView and uses its text as the title. Back opens the end popup and the exit ad as
 * flagged, then finishes. onCreate must run first, since it sets pref and webview.
 */
package com.obnovia.lesson.chinese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the navigation list that Splash saved and the selected page, with the start and end popups
 * and the exit ad that the settings turn on.
 */
public class MainActivity extends Activity implements NavDrawerCallback {

	AdSettingsPreference pref;
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		webview = findViewById(R.id.webview);
		pref = new AdSettingsPreference(this);

		//Splash 가 {NavItem_List:[...]} 로 감싸 저장한 메뉴 목록
		final List<NavItem> items = Config.configuration();
		try {
			// When nothing is saved, the default gives an empty array. A bad item stops the loop
			// but keeps the items before it: if the third item lacks url, two entries show.
			JSONArray list = new JSONObject(pref.getValue("NavItem_List", "{NavItem_List:[]}")).getJSONArray("NavItem_List");
			for (int i = 0; i < list.length(); i++) {
				items.add(new NavItem(list.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ListView navList = findViewById(R.id.nav_list);
		navList.setAdapter(new ArrayAdapter<NavItem>(this, android.R.layout.simple_list_item_1, items));
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavigationDrawerItemSelected(position, items.get(position));
			}
		});

		// Only the exact value "T" turns the popup on; a missing key gives "", so no popup opens.
		if(pref.getValue("start_Popup", "").equals("T")) {
			startActivity(new Intent(this, Popup_Start.class));
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int section, NavItem navItem) {
		webview.loadUrl(navItem.url);
		setTitle(navItem.text);
	}

	@Override
	public void onBackPressed() {
		if(pref.getValue("end_Popup", "").equals("T")) {
			startActivity(new Intent(this, Popup_End.class));
		}
		if(pref.getValue("end_AD", "").equals("T")) {
			startActivity(new Intent(this, TNK_ExitAdActivity.class));
		}
		finish();
	}
}
