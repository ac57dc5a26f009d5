/*
 * Shows the user's membership state and the renewal plans, and buys a chosen plan with the wallet.
 * onCreate binds the views, creates an empty MemberRenewAdapter and reads the stored user. It then
 * calls updateUi to fill the header and getData to load the plans with role "1". The confirm
 * button needs the agreement box checked and a plan id selected in the adapter before it calls
 * buyMemberBywallet. A purchase status of 999 leads on to getWallet, which opens AddMoney with the
 * current balance and currency. The progress dialog opened for a purchase is closed by whichever
 * callback ends that chain.
 */
package com.sec.secangle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.MemberRenewAdapter;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.MemberRenewDTO;
import com.sec.secangle.utils.ProjectUtils;
import com.sec.secangle.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员续费分级页面
 */
public class MembershipActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed as the tag of every request made on this screen.
     */
    private static final String TAG = "MembershipActivity";
    private ImageView btnBack;
    private TextView tvTitle;
    private ImageView img_profile;
    private ImageView img_user_vip;
    private TextView text_username;
    private TextView text_time;
    private TextView tvExplain;
    private AppCompatCheckBox cbAgreement;
    private TextView btnConfirm;
    private RecyclerView mRecyclerView;
    private MemberRenewAdapter mAdapter;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Membership");

        img_profile = findViewById(R.id.img_profile);
        img_user_vip = findViewById(R.id.img_user_vip);
        text_username = findViewById(R.id.text_username);
        text_time = findViewById(R.id.text_time);
        tvExplain = findViewById(R.id.tv_member_renew_explain);
        cbAgreement = findViewById(R.id.cb_agreement_ms);
        btnConfirm = findViewById(R.id.tv_asBtn_new_account_ms);
        btnConfirm.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerView_renew);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        /*设置适配器*/
        mAdapter = new MemberRenewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        prefrence = SharedPrefrence.getInstance(this);
        // userDTO must be set before updateUi and getData run, because both read it.
        userDTO = prefrence.getParentUser("user_dto");

        updateUi();
        getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.tv_asBtn_new_account_ms:
                // The checks run in order: the agreement first, then the plan choice. If either
                // fails, a toast is shown and no request is sent.
                if (!cbAgreement.isChecked()) {
                    ProjectUtils.showToast(this, "Please agree to the purchase agreement!");
                    return;
                }
                // A null or empty id means no plan has been picked in the adapter.
                String selectId = mAdapter.getSelectId();
                if (TextUtils.isEmpty(selectId)) {
                    ProjectUtils.showToast(this, "Please select a combo!");
                    return;
                }
                buyMemberBywallet(selectId);
                break;
        }
    }

    private void updateUi() {
        //重新刷新一下用户信息
        userDTO = prefrence.getParentUser("user_dto");
        GlideApp.with(this)
                .load(userDTO.getImage())
                .placeholder(R.drawable.dummyuser_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_profile);
        text_username.setText(userDTO.getName());
        // Only "0" counts as active. Any other value, including null, shows the not-signed-up
        // text.
        if ("0".equals(userDTO.getIs_expire())) {
            // end_time is in seconds, so it is multiplied by 1000 to get milliseconds: "100"
            // becomes 100000 ms. A non-numeric end_time throws NumberFormatException here.
            text_time.setText("Expiration of " + Utils.transferLongToDate("MMM dd yyyy",
                    Long.parseLong(userDTO.getEnd_time()) * 1000));
            img_user_vip.setImageResource(R.drawable.membership_vip_yes);
        } else {
            text_time.setText("You haven't signed up yet");
            img_user_vip.setImageResource(R.drawable.membership_vip_no);
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("role", "1");
        HttpsRequest httpsRequest = new HttpsRequest("getMemberRenewalPrice", map, this);
        httpsRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject obj) {
                if (status) {
                    // fastjson parses the whole body into a BaseEntity with a list payload. The
                    // anonymous TypeReference keeps the generic type for parsing.
                    BaseEntity<List<MemberRenewDTO>> result = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<List<MemberRenewDTO>>>() {
                    });
                    List<MemberRenewDTO> data = result.getData();
                    // The adapter receives the list even when it is empty.
                    mAdapter.setDatas(data);
                    // With no plans, the explanation, the agreement box and the confirm button are
                    // hidden, so no purchase can be started.
                    if (data.size() > 0) {
                        tvExplain.setVisibility(View.VISIBLE);
                        cbAgreement.setVisibility(View.VISIBLE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        MemberRenewDTO memberRenewDTO = data.get(0);
                        // The explanation text comes from the first plan only.
                        tvExplain.setText(memberRenewDTO.getDescription());
                    } else {
                        tvExplain.setVisibility(View.GONE);
                        cbAgreement.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.GONE);
                    }
                } else {
                    ProjectUtils.showToast(MembershipActivity.this, response);
                }
            }
        });
    }


    /*
     *购买会员的
     */
    public void buyMemberBywallet(String priceId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("id", priceId);
        // Shown here and closed by the callback below or later by getWallet.
        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        HttpsRequest httpsRequest = new HttpsRequest("buyMembershipByWallet", map, this);
        httpsRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject obj) {
                if (status) {
                    try {
                        BaseEntity<String> result = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<String>>() {
                        });
                        int code = result.getStatus();
                        // Status 1 closes the screen. Status 999 keeps the dialog open while
                        // getWallet runs. Any other status just closes the dialog. In all three
                        // cases the server message is then shown as a long toast.
                        if (code == 1) {
                            finish();
                            ProjectUtils.pauseProgressDialog();
                        } else if (code == 999) {
                            getWallet();
                        } else
                            ProjectUtils.pauseProgressDialog();
                        ProjectUtils.showLong(MembershipActivity.this, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else ProjectUtils.showToast(MembershipActivity.this, response);
            }
        });
    }

    /**
     * Fetches the balance and currency, then starts AddMoney with them as the "amount" and
     * "currency" extras. The screen is started only when both fields parse.
     */
    public void getWallet() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("user_id", userDTO.getUser_id());
        HttpsRequest mGetCoinRequest = new HttpsRequest("getWallet", parms, MembershipActivity.this);
        mGetCoinRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject obj) {
                // Closes the dialog left open by buyMemberBywallet, whether or not this call
                // succeeds.
                ProjectUtils.pauseProgressDialog();
                if (status) {
                    try {
                        String amount = obj.getJSONObject("data").getString("amount");
                        String currency = obj.getJSONObject("data").getString("currency_type");
                        Intent in = new Intent(MembershipActivity.this, AddMoney.class);
                        in.putExtra("amount", amount);
                        in.putExtra("currency", currency);
                        startActivity(in);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
