package com.za.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The chain of view classes from the top of a page down to one view; toString gives it as
 * "a.B/c.D/...".
 */
public class ViewInfo {
    private final List<String> classNames = new ArrayList<>();

    /**
     * Adds a class above the ones already held.
     */
    public void addParent(String className) {
        classNames.add(0, className);
    }

    public List<String> getClassNames() {
        return classNames;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < classNames.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(classNames.get(i));
        }
        return sb.toString();
    }
}
