package com.obnovia.lesson.chinese;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple central place to store the current configuration of the app.
 */
public class Config {
    /**
     * Always returns a new, empty list, so callers can add items freely.
     */
    public static List<NavItem> configuration() {
        List<NavItem> items = new ArrayList<>();
        return items;
    }

}
