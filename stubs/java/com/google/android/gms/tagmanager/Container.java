/*
 * Stand-in for Google Tag Manager (not served here): the key-value pairs of a loaded container.
 * See README.
 */
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    private final Map<String, String> values;

    Container(Map<String, String> values) {
        this.values = values;
    }

    /** The value under key, or "" when the container has none. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
