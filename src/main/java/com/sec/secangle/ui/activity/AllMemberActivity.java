/*
 * Builds a tab strip of membership categories from the "getAllMemberTime" endpoint, with one
 * fragment per category. onCreate sets up the header and tab layout, reads the stored user and
 * starts the request. The callback turns each category into a tab title and a MemberComboFragment
 * built from its type and list. It then passes both lists to the tab layout, which shows the
 * selected fragment in the fl_layout_combo_am container.
 */
package com.sec.secangle.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.MenberTypeBean;
import com.sec.secangle.ui.flytablayout.TabEntity;
import com.sec.secangle.ui.fragment.MemberComboFragment;
import com.sec.secangle.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * description ：所有会员-不同种类
 */
public class AllMemberActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private TextView tvTitle;
    private ImageView btnBack;
    private CommonTabLayout tabLayout;

    private UserDTO userDTO;
    private SharedPrefrence prefrence;
    /**
     * This list and fragments are parallel: tab i shows fragment i. Both are filled only in the
     * response callback.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_member);

        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("All members");

        tabLayout = findViewById(R.id.commonTabLayout_all_member);

        // Tab widths follow their text instead of being split equally.
        tabLayout.setTabSpaceEqual(false);

        prefrence = SharedPrefrence.getInstance(this);
        userDTO = prefrence.getParentUser("user_dto");

        getAllMember();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_ivBack) {
            onBackPressed();
        }
    }

    public void getAllMember() {
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("user_id", userDTO.getUser_id());
        // The role is always sent as "1".
        pramas.put("role", "1");

        ProjectUtils.showProgressDialog(this, true, getResources().getString(R.string.please_wait));
        HttpsRequest mHttpsRequest = new HttpsRequest("getAllMemberTime", pramas, this);
        mHttpsRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean success, String message, JSONObject response) {
                // The dialog is dismissed before success is checked, so both outcomes close it.
                ProjectUtils.pauseProgressDialog();
                if (success) {
                    try {
                        List<MenberTypeBean> list = com.alibaba.fastjson.JSONObject.parseObject(response.toString(),
                                new TypeReference<BaseEntity<List<MenberTypeBean>>>() {
                                }).getData();

                        // Categories keep the server's order, and each adds one title and one
                        // fragment at the same index.
                        for (int i = 0; i < list.size(); i++) {
                            MenberTypeBean bean = list.get(i);
                            mTabEntities.add(new TabEntity(bean.getType_name()));
                            fragments.add(MemberComboFragment.newInstance(bean.getType(), bean.getList()));
                        }

                        // Called once with the full lists; with an empty response the tab layout
                        // gets no tabs.
                        tabLayout.setTabData(mTabEntities, AllMemberActivity.this, R.id.fl_layout_combo_am, fragments);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(AllMemberActivity.this, message);
                }
            }
        });


    }
}
