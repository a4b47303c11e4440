/*
 * Lets a host start a keyword search or clear the results shown.
 */
package com.galravel.insurance.module.search.ui.fragment;

public interface SearchCallback {
    void search(String keyword);
    void clear();
}
