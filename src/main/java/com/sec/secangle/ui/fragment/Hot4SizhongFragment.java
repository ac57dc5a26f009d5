/*
 * Lists advertising slots from the getHot endpoint in a two-column staggered grid and lets the
 * signed-in user buy one after confirming the price in a dialog. doBusiness reads the stored user,
 * fills the shared parms map, and creates the adapter and currency formatter, all of which
 * getHotData and onItemClick rely on. Loading happens on first visibility and on pull-to-refresh.
 * Confirm calls buyHot4Girl against buyHot, and a 999 status there makes getWallet fetch the
 * balance and open AddMoney.
 */
package com.sec.secangle.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.adapter.HotAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.base.LazyLoadFragment;
import com.sec.secangle.ui.beans.AdPositionIdBean;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.utils.CustomTextViewBold;
import com.sec.secangle.utils.ProjectUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Hot4SizhongFragment extends LazyLoadFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshListener {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private CustomTextViewBold tvNotFound;
    private StaggeredGridLayoutManager recyclerViewLayoutManager;
    private RecyclerView mRecyclerView;
    private HotAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Sent by every getHotData call; holds the user id and role set in doBusiness and is never
     * changed afterwards.
     */
    HashMap<String, String> parms = new HashMap<>();
    /**
     * Formatter for the price shown in the purchase prompt; it is null until doBusiness runs.
     */
    private NumberFormat nf;


    /**
     * Creates the fragment with an empty bundle; no arguments are read back.
     */
    public static Hot4SizhongFragment newInstance() {
        Bundle args = new Bundle();
        Hot4SizhongFragment mFragment = new Hot4SizhongFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_hot;
    }


    @Override
    public void initView(View view) {

        // These views come from fragment_hot and are used by the request callbacks, so initView
        // has to have run before any request returns.
        mRefreshLayout = $(view,R.id.smartRefreshLayout_hot_frag);
        mRecyclerView = $(view, R.id.recyclerView_hot);
        tvNotFound = view.findViewById(R.id.tvNotFound);

    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off because the list comes back whole from one unpaged request.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void doBusiness(final Context mContext) {
        prefrence=SharedPrefrence.getInstance(getActivity());
        // Relies on a user stored under user_dto; without one, getUser_id cannot be read and no
        // request can be built.
        userDTO=prefrence.getParentUser("user_dto");
        parms.put("user_id", userDTO.getUser_id());
        parms.put("role", "1");

        // Staggered layout with two vertical columns, so tiles of uneven height fill gaps instead
        // of forming rows.
        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mAdapter = new HotAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // US currency style capped at two decimals with none required: 12 prints as $12, 7.5 as
        // $7.5, 3.456 as $3.46.
        nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Deferring the fetch to first visibility avoids a network call for a tab the user never
        // opens.
        getHotData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getHotData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped index is looked up in the adapter's current data, which getHotData last
        // replaced.
        final AdPositionIdBean adBean = mAdapter.getDatas().get(position);
        //购买
        MessageDialog.show((AppCompatActivity) mActivity, "Prompt", "If you agree to purchase the advertising space,you need to pay " + nf.format(adBean.getPrice()) + ".", "Confirm", "Cancel").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // Sends the purchase only when Confirm is pressed, using the slot's id and the
                // signed-in user's id.
                buyHot4Girl(adBean.getId(),userDTO.getUser_id());
                return false;
            }
        });
    }

    /**
     * 获取热门数据
     */
    public void getHotData(){
        // Shown before the request; the callback dismisses it first thing on both success and
        // failure.
        ProjectUtils.showProgressDialog(getActivity(),true,getResources().getString(R.string.please_wait));
        HttpsRequest mRequest = new HttpsRequest("getHot", parms, getActivity());
        mRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    try{
                        // The response string is parsed into a wrapper whose data field is the
                        // slot list; an exception here is printed and the empty-state toggle below
                        // it is skipped.
                        BaseEntity<List<AdPositionIdBean>> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<List<AdPositionIdBean>>>() {});
                        List<AdPositionIdBean> adBeans = baseEntity.getData();
                        mAdapter.setDatas(adBeans);
                        // An empty result shows the not-found text; otherwise it is hidden.
                        if(adBeans.size()==0){
                            tvNotFound.setVisibility(View.VISIBLE);
                        }else {
                            tvNotFound.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                    // On a failed request the old items remain and the not-found text reflects
                    // whether any are left.
                    tvNotFound.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
                // Placed after both branches so the refresh spinner always stops when a response
                // is handled.
                mRefreshLayout.finishRefresh();
            }

        });
    }
    /**
     * 购买广告位
     */
    public void buyHot4Girl(String id,String userId){
        // Own parameter map per purchase, separate from the listing map.
        final Map<String, String> map=new HashMap<>();
        map.put("hot_id",id);
        map.put("user_id",userId);
        ProjectUtils.showProgressDialog(getActivity(),true,getResources().getString(R.string.please_wait));
        HttpsRequest mRequest = new HttpsRequest("buyHot", map, getActivity());
        mRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    String jsonString=obj.toString();
                    BaseEntity<String> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(jsonString, new TypeReference<BaseEntity<String >>() {});
                    int status = baseEntity.getStatus();
                    // Only status 999 triggers follow-up work, the wallet lookup in getWallet;
                    // status 1 and any other status just show the server message.
                    if (status == 1) {
                    }else if(status==999){
                        getWallet();
                    }
                    // The message toast appears for every successful response, whatever the
                    // status.
                    ProjectUtils.showToast(getActivity(), msg);

                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                    tvNotFound.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
                mRefreshLayout.finishRefresh();
            }

        });
    }

    /**
     * 购买广告位-进入钱包，跳转购买
     */
    public void getWallet(){
        // Shadows the parms field with a new map so the listing request stays unchanged.
        HashMap<String, String> parms=new HashMap<>();
        parms.put("user_id",userDTO.getUser_id());
        HttpsRequest request=new HttpsRequest("getWallet",parms,getActivity());
        request.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    try {
                        // amount and currency_type are read from the data object as strings; if
                        // either is missing the JSONException is printed and no screen opens.
                        String amount=obj.getJSONObject("data").getString("amount");
                        String currency=obj.getJSONObject("data").getString("currency_type");
                        // AddMoney receives the balance under amount and the currency under
                        // currency.
                        Intent intent=new Intent(getActivity(), AddMoney.class);
                        intent.putExtra("amount",amount);
                        intent.putExtra("currency",currency);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


}
