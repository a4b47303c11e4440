package com.minofen.appbasemodule.datadictionary;

/**
 * One dictionary entry: the key the server stores and the text shown to the user.
 */
public class DataDicItem {
    private final String key;
    private final String value;

    public DataDicItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
