/*
 * Simple activity that only shows the activity_test layout, started through the intent built by
 * createIntent.
 */
package com.dordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dordalor.R;

public class TestActivity extends AppCompatActivity {

    /**
     * Builds an explicit intent with no extras, and onCreate reads nothing from it.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,TestActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
