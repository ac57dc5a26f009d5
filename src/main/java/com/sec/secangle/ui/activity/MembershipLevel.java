/*
 * Static membership-level screen. onCreate loads the layout, sets the header title and makes the
 * back icon act as the system back button.
 */
package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.R;

/**
 * 会员等级
 */
public class MembershipLevel extends AppCompatActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_level);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Membership Level");

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered, so any other id falls through with no action.
        switch (v.getId()){
            case R.id.m_ivBack:
                onBackPressed();
                break;
        }
    }
}
