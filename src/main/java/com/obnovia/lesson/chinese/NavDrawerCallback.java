package com.obnovia.lesson.chinese;

/**
 * Callback used to report which navigation drawer option was selected.
 */
public interface NavDrawerCallback {
    /**
     * Lets the listener know which item was selected
     */
    void onNavigationDrawerItemSelected(int section, NavItem navItem);
}
