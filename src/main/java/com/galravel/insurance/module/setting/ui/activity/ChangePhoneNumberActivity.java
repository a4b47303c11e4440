/*
 * Screen that only inflates the phone-number layout on creation, extending AppCompatActivity with
 * no listeners or data loading.
 */
package com.galravel.insurance.module.setting.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galravel.insurance.R;

public class ChangePhoneNumberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
    }
}
