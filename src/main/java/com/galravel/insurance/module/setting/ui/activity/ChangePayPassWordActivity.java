/*
 * Screen that only shows the pass-word layout; unlike ChangeBankActivity it extends
 * AppCompatActivity directly rather than ActivityBase.
 */
package com.galravel.insurance.module.setting.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galravel.insurance.R;

public class ChangePayPassWordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
    }
}
