/*
 * Test screen whose single button calls performTestAction on each click. Its key handling passes
 * every event straight to the base class.
 */
package com.welsatra.cloudisk.tv.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.welsatra.cloudisk.tv.base.BaseActivity;
import com.welsatra.cloudisk.tv.R;

public class TestActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int code = event.getKeyCode();

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void init() {

        // The button id is looked up in init rather than onCreate, so the layout is available at
        // that point.
        Button monkey_btn = findViewById(R.id.monkey_btn);
        monkey_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTestAction();
            }
        });


    }

    public final void performTestAction() {


    }


}
