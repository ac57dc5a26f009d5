/*
 * Shows an artist profile in a fragment container under the title "Management". If the launching
 * intent carries an artist id, it posts that id to "getUserInfoById", parses the response's "data"
 * object into a UserDTO and shows an ArtistProfileView given that bean plus a store flag. Without
 * an id, the fragment is shown with no arguments. While alive, the activity listens on the default
 * EventBus for GrilOnOffEvent and sets RESULT_OK for its caller.
 */
package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.ui.beans.eventbus.GrilOnOffEvent;
import com.sec.secangle.ui.fragment.ArtistProfileView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ArtistProfileInStoreActivity extends AppCompatActivity {
    private TextView tvTitle;
    private ImageView btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_profile_in_store);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvTitle.setText("Management");

        String artistId = getIntent().getStringExtra("artist_id");
        // Both a missing extra and an empty string take the else branch, showing the argument-less
        // fragment.
        if(!TextUtils.isEmpty(artistId)) {
            getGirlInfo(artistId);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content_artist_frag_view, new ArtistProfileView())
                    .commit();
        }
        // Paired with the unregister in onDestroy so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * setResult only records the code returned when the activity later finishes; it does not close
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrilOnOffEvent(GrilOnOffEvent e){
        setResult(RESULT_OK);
    }

    private void getGirlInfo(String artistId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", artistId);

        new HttpsRequest("getUserInfoById", params, this).stringPost("ArtistProfileInStoreActivity", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject obj) {
                // When flag is false, nothing is added, so the container stays empty.
                if (flag) {
                    try {
                        UserDTO artistDTO = new Gson().fromJson(obj.getJSONObject("data").toString(), UserDTO.class);
                        ArtistProfileView artistProfileView = new ArtistProfileView();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_store_4_girl", true);
                        bundle.putSerializable("artist_bean", artistDTO);
                        artistProfileView.setArguments(bundle);
                        // Allowing state loss lets the commit run even if the response arrives
                        // after the activity saved its state, where commit() would throw.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_content_artist_frag_view, artistProfileView)
                                .commitAllowingStateLoss();
                    } catch (Exception  e) {
                        // A missing "data" key or a parse failure is only logged, leaving the
                        // container empty.
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
