/*
 * Shows a pull-to-refresh, paged list of angels from the "getStoreArtist" endpoint and returns the
 * one the user confirms to the calling screen. onCreate wires the views and adapter, then loads
 * from offset 0. Refresh reloads from 0, and load-more asks from the adapter's current item count.
 * The isRefresh flag is set before each request and tells the shared response callback whether to
 * replace or append rows. Confirming a row puts its user id in the result Intent with RESULT_OK
 * and closes the screen.
 */
package com.sec.secangle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.AdStoreAngelAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.StoreGirlBean;
import com.sec.secangle.ui.decoration.SimpleDividerDecoration;
import com.sec.secangle.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * description ：管理-添加天使-选择天使
 */
public class AdSelectAngelActivity extends AppCompatActivity implements
        View.OnClickListener, OnRefreshLoadMoreListener, RecyclerViewBaseAdapter.OnItemClickListener {

    private static final String TAG = AdSelectAngelActivity.class.getSimpleName();
    /**
     * 传参的key
     */
    public static final String EXTRA_GIRL_ID = "girl_id";

    private TextView tvTitle;
    private ImageView btnBack;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AdStoreAngelAdapter mAdapter;
    /**
     * True at start so the first load replaces the list; refresh sets it true and load-more sets
     * it false before each request.
     */
    private boolean isRefresh = true;

    private UserDTO userDTO;
    private SharedPrefrence prefrence;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_select_angel);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        btnBack.setOnClickListener(this);
        tvTitle.setText("Please Select");

        mRefreshLayout = findViewById(R.id.smartRefreshLayout_store_angel);
        mRecyclerView = findViewById(R.id.recyclerView_store_angel);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        prefrence = SharedPrefrence.getInstance(this);
        // The stored user must be present, because getStoreAngel calls getUser_id on it with no
        // null check.
        userDTO = prefrence.getParentUser("user_dto");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        mAdapter = new AdStoreAngelAdapter(this);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        getStoreAngel(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 加载更多
        isRefresh = false;
        // The offset is the number of rows already shown, so with 10 rows loaded the next request
        // sends number=10.
        getStoreAngel(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 刷新
        isRefresh = true;
        // Clears the end-of-data state that an empty load-more page set; otherwise load-more would
        // stay blocked after a refresh.
        mRefreshLayout.setNoMoreData(false);
        getStoreAngel(0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 选择的某个天使
        final String girlId = mAdapter.getDatas().get(position).getUser_id();
        MessageDialog.show(this, "Prompt", "Are you sure you chose this girl?", "Confirm", "Cancel")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_GIRL_ID, girlId);
                        setResult(RESULT_OK, intent);
                        finish();
                        return false;
                    }
                });
    }

    public void getStoreAngel(int offset) {
        HashMap<String, String> pramas = new HashMap<String, String>();
        pramas.put("store_id", userDTO.getUser_id());
        pramas.put("show_all", "1");
        // The server receives the paging offset under this key.
        pramas.put("number", String.valueOf(offset));
        HttpsRequest mHttpsRequest = new HttpsRequest("getStoreArtist", pramas, this);
        mHttpsRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean success, String message, JSONObject response) {
                // Both indicators are stopped on every response, success or failure, so whichever
                // one is spinning ends.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (success) {
                    List<StoreGirlBean> list = com.alibaba.fastjson.JSONObject.parseObject(response.toString(),
                            new TypeReference<BaseEntity<List<StoreGirlBean>>>() {
                            }).getData();

                    if (isRefresh) {
                        mAdapter.setDatas(list);
                    } else {
                        // An empty page while appending means the end of the data; an empty page
                        // on refresh just shows an empty list.
                        if (list.size() > 0) {
                            mAdapter.addDatas(list);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    // On failure the current rows stay as they are and only the server's message
                    // is shown.
                    ProjectUtils.showToast(AdSelectAngelActivity.this, message);
                }
            }
        });
    }
}
