/*
 * Screen that only inflates the bank-change layout through ActivityBase; it attaches no listeners
 * and loads no data.
 */
package com.galravel.insurance.module.setting.ui.activity;

import android.os.Bundle;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.ui.ActivityBase;

public class ChangeBankActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bank);
    }
}
