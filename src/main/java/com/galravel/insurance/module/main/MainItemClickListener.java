/*
 * Callback that reports a clicked item as an item name plus a tag string.
 */
package com.galravel.insurance.module.main;

public interface MainItemClickListener {

    void onItemClickEvent(String itemName,String tag);

}
