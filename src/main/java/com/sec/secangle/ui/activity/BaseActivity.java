/*
 * Hosts one content fragment and two tab buttons. onClick builds a fresh fragment for the tapped
 * button, marks that button selected and replaces the content. The management fragment depends on
 * the member type of the user stored under user_dto, so a stored user must exist before this
 * screen opens.
 */
package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sec.secangle.R;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.fragment.ManagementFrag4Angel;
import com.sec.secangle.ui.fragment.ManagementFrag4Sizhong;
import com.sec.secangle.ui.fragment.ManagementFrag4Store;
import com.sec.secangle.ui.fragment.Membership;

/**
 * Main screen: a header the fragments title through headerNameTV, and two buttons switching
 * between the management fragment of the signed-in user's member type and the membership page.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView headerNameTV;
    private View btnManagement, btnMembership;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        headerNameTV = findViewById(R.id.headerNameTV);
        btnManagement = findViewById(R.id.tv_asBtn_management);
        btnMembership = findViewById(R.id.tv_asBtn_membership);
        btnManagement.setOnClickListener(this);
        btnMembership.setOnClickListener(this);
        // Only on first creation: after a restore the fragment manager brings back the old
        // fragment, and replacing it here would throw that one away.
        if (savedInstanceState == null) {
            // Uses the same path as a tap, so the first fragment and button state come from one
            // place.
            onClick(btnManagement);
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        if (v.getId() == R.id.tv_asBtn_membership) {
            fragment = new Membership();
        } else {
            // 4 store, 6 sizhong, any other type an angel.
            int memberType = SharedPrefrence.getInstance(this).getParentUser("user_dto").getMember_type();
            if (memberType == 4) {
                fragment = new ManagementFrag4Store();
            } else if (memberType == 6) {
                fragment = new ManagementFrag4Sizhong();
            } else {
                fragment = new ManagementFrag4Angel();
            }
        }
        // Views are compared by identity, so exactly one of the two buttons ends up selected.
        btnManagement.setSelected(v == btnManagement);
        btnMembership.setSelected(v == btnMembership);
        // replace drops the current fragment, so each tap creates a new fragment, even when its
        // tab is already shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_base, fragment).commit();
    }
}
