/*
 * Loads membership plans with one getAllMemberTime request for the stored user and role 1,
 * flattens the plans of each returned member type into one list for MembershipAdapter, and opens
 * PaymetWeb with an address carrying the user id and the tapped plan's id. A failed request shows
 * its message as a toast.
 */
package com.sec.secangle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sec.secangle.DTO.MembershipDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.MembershipAdapter;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.MenberTypeBean;
import com.sec.secangle.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * PayPal membership: lists every plan of every member type, and pays for the tapped one through
 * the payment page.
 */
public class VIPMembership extends AppCompatActivity implements MembershipAdapter.OnClickItem {
    /**
     * Passed to stringPost only to name the caller.
     */
    private static final String TAG = "VIPMembership";
    private RecyclerView recyclerView;
    private UserDTO userDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_membership);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText("VIP Membership");
        findViewById(R.id.m_ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView_vip);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must be present: its user id goes into both the request and the payment address.
        userDTO = SharedPrefrence.getInstance(this).getParentUser("user_dto");

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("role", "1");
        new HttpsRequest("getAllMemberTime", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    // The org.json reply is turned back into text and parsed again with fastjson,
                    // whose TypeReference keeps the nested generic type, so data comes out as a
                    // list of MenberTypeBean.
                    List<MenberTypeBean> types = com.alibaba.fastjson.JSONObject.parseObject(response.toString(),
                            new TypeReference<BaseEntity<List<MenberTypeBean>>>() {
                            }).getData();
                    List<MembershipDTO> plans = new ArrayList<>();
                    // Plans keep the server's order, all plans of the first type and then the next
                    // type's; e.g. types with 2 and 3 plans give 5 rows.
                    for (MenberTypeBean type : types) {
                        plans.addAll(type.getList());
                    }
                    // A new adapter is set when the reply arrives; this activity is both the
                    // context and the click handler.
                    recyclerView.setAdapter(new MembershipAdapter(VIPMembership.this, plans, VIPMembership.this));
                } else {
                    ProjectUtils.showToast(VIPMembership.this, msg);
                }
            }
        });
    }

    @Override
    public void onClickListItem(MembershipDTO itemData, int position) {
        Intent intent = new Intent(this, PaymetWeb.class);
        // e.g. user 7 and plan 3 give ...paypalMemberTime?user_id=7&id=3.
        intent.putExtra("payment_url", "https://www.payments.example/Webservice/paypalMemberTime?user_id="
                + userDTO.getUser_id() + "&id=" + itemData.getId());
        // Nothing in this screen reads the surl or furl values PaymetWeb stores when it closes.
        startActivity(intent);
    }
}
