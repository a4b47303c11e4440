/*
 * Activity that runs only the ActivityBase onCreate and sets no layout or views.
 */
package com.galravel.insurance.activity;

import android.os.Bundle;

import com.minofen.appbasemodule.ui.ActivityBase;

public class MySecretActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
