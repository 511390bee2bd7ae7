/*
 * Holds one menu entry parsed from JSON; the list shows its text.
 */
package com.obnovia.lesson.chinese;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One navigation entry of NavItem_List: its text and the url of its page.
 */
public class NavItem {
    final String text;
    final String url;

    /**
     * Throws JSONException when text or url is missing, which stops MainActivity's loop.
     */
    NavItem(JSONObject item) throws JSONException {
        text = item.getString("text");
        url = item.getString("url");
    }

    @Override
    public String toString() {
        return text;
    }
}
