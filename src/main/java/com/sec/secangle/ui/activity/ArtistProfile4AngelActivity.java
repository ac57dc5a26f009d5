/*
 * A header-only screen: it inflates its layout, sets the title to "Management" and makes the back
 * arrow call onBackPressed. No data is loaded and no result is returned.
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
 * description ：管理-添加天使-天使UI
 */
public class ArtistProfile4AngelActivity extends AppCompatActivity {

    private TextView tvTitle;
    private ImageView btnBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_profile_4_angel);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("Management");
    }
}
