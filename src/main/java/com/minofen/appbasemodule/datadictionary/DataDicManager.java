package com.minofen.appbasemodule.datadictionary;

import android.content.Context;

import com.minofen.appbasemodule.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Key/value lists by type (e.g. "relation", "remind_time"), read from the string array
 * R.array.data_dictionary whose items have the form "type|key|value". Entries keep the order of
 * the array.
 */
public class DataDicManager {
    public static final DataDicManager instance = new DataDicManager();

    private final Map<String, List<DataDicItem>> types = new LinkedHashMap<>();

    private DataDicManager() {
    }

    public void init(Context context) {
        types.clear();
        String[] entries = context.getResources().getStringArray(R.array.data_dictionary);
        for (String entry : entries) {
            String[] parts = entry.split("\\|", 3);
            if (parts.length < 3) {
                continue;
            }
            List<DataDicItem> items = types.get(parts[0]);
            if (items == null) {
                items = new ArrayList<>();
                types.put(parts[0], items);
            }
            items.add(new DataDicItem(parts[1], parts[2]));
        }
    }

    /**
     * The entries of a type; an unknown type gives an empty list.
     */
    public List<DataDicItem> getTypeListItem(String type) {
        List<DataDicItem> items = types.get(type);
        return items == null ? new ArrayList<DataDicItem>() : new ArrayList<>(items);
    }

    /**
     * The display values of a type, in dictionary order.
     */
    public List<String> getListItemByType(String type) {
        List<String> values = new ArrayList<>();
        for (DataDicItem item : getTypeListItem(type)) {
            values.add(item.getValue());
        }
        return values;
    }

    /**
     * The value stored under key, or null when the type has no such key.
     */
    public String getDicValueFromListByKey(String type, String key) {
        for (DataDicItem item : getTypeListItem(type)) {
            if (item.getKey().equals(key)) {
                return item.getValue();
            }
        }
        return null;
    }

    /**
     * The key of the first entry showing value, or null when none does.
     */
    public String getDicKeyFromListByValue(String type, String value) {
        for (DataDicItem item : getTypeListItem(type)) {
            if (item.getValue().equals(value)) {
                return item.getKey();
            }
        }
        return null;
    }
}
