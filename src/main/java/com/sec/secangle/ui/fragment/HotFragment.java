/*
 * Lists advertising slots from the getRecommend endpoint in a two-column staggered grid and lets
 * the signed-in user buy an unassigned slot for a person picked on another screen. Tapping a slot
 * with no artist id stores it in adBean and opens AdSelectAngelActivity. The picked girl_id
 * returns through onActivityResult, which asks for price confirmation and then calls buyHot4Girl
 * against buyRecommend. A 999 status from that purchase makes getWallet open AddMoney with the
 * current balance. doBusiness must run before any request because it fills the shared parms map,
 * the adapter and the price formatter.
 */
package com.sec.secangle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.sec.secangle.ui.activity.AdSelectAngelActivity;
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

public class HotFragment extends LazyLoadFragment implements RecyclerViewBaseAdapter.OnItemClickListener, OnRefreshListener {
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private CustomTextViewBold tvNotFound;
    private StaggeredGridLayoutManager recyclerViewLayoutManager;
    private RecyclerView mRecyclerView;
    private HotAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Listing parameters built once in doBusiness (user id and role) and reused on every refresh.
     */
    HashMap<String, String> parms = new HashMap<>();
    /**
     * The slot tapped last; kept as a field because the person is chosen on another screen and the
     * purchase continues later in onActivityResult.
     */
    private AdPositionIdBean adBean;
    /**
     * Currency formatter for the confirmation prompt, set up in doBusiness.
     */
    private NumberFormat nf;


    /**
     * Returns a fragment with an empty argument bundle; no arguments are read.
     */
    public static HotFragment newInstance() {
        Bundle args = new Bundle();
        HotFragment mFragment = new HotFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_hot;
    }


    @Override
    public void initView(View view) {

        // The refresh layout, list and not-found text all come from fragment_hot and are used by
        // the request callbacks.
        mRefreshLayout = $(view,R.id.smartRefreshLayout_hot_frag);
        mRecyclerView = $(view, R.id.recyclerView_hot);
        tvNotFound = view.findViewById(R.id.tvNotFound);

    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // No paging: getHotData fetches the full list in one request, so only pull-to-refresh is
        // enabled.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void doBusiness(final Context mContext) {
        prefrence=SharedPrefrence.getInstance(getActivity());
        // Expects a user saved under user_dto; its id fills the listing parameters and becomes
        // store_id on purchase.
        userDTO=prefrence.getParentUser("user_dto");
        parms.put("user_id", userDTO.getUser_id());
        parms.put("role", "1");

        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        mAdapter = new HotAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Two decimals at most and none required, so 20 prints as $20, 20.5 as $20.5 and 20.257 as
        // $20.26.
        nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
    }


    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Defers the first fetch until the fragment is first shown.
        getHotData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getHotData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before the check, so even a slot that is not offered for sale replaces the
        // previously stored one.
        adBean = mAdapter.getDatas().get(position);
        //购买
        if(TextUtils.isEmpty(adBean.getArtist_id())){
            Intent intent = new Intent(mActivity, AdSelectAngelActivity.class);
            // The request code 0x4568 must match the check in onActivityResult or the picked
            // person is ignored.
            startActivityForResult(intent,0x4568);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not RESULT_OK such as a cancelled pick, ends
        // here without a dialog.
        if (resultCode != Activity.RESULT_OK || requestCode != 0x4568) {
            return;
        }
        String girlId = data.getStringExtra("girl_id");
        // With no stored slot there is nothing to buy, so no dialog is shown.
        if(adBean == null){
            return;
        }
        // The slot id and picked person id are captured now so the dialog's Confirm button uses
        // these values.
        String id = adBean.getId();
        MessageDialog.show((AppCompatActivity) mActivity, "Prompt", "If you agree to purchase the advertising space,you need to pay " + nf.format(adBean.getPrice()) + ".", "Confirm", "Cancel").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // The purchase is sent only after Confirm, with the signed-in user's id passed as
                // storeId.
                buyHot4Girl(id,girlId,userDTO.getUser_id());
                return false;
            }
        });
    }

    /**
     * 获取热门数据
     */
    public void getHotData(){
        // Shown before the request and dismissed at the top of the callback on both outcomes.
        ProjectUtils.showProgressDialog(getActivity(),true,getResources().getString(R.string.please_wait));
        HttpsRequest mRequest = new HttpsRequest("getRecommend", parms, getActivity());
        mRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    try{
                        // fastjson turns the response into a wrapper holding the slot list; any
                        // exception in this block is printed and the rest of the block is skipped.
                        BaseEntity<List<AdPositionIdBean>> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<List<AdPositionIdBean>>>() {});
                        List<AdPositionIdBean> adBeans = baseEntity.getData();
                        mAdapter.setDatas(adBeans);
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
                    // A failed refresh leaves existing items shown; the not-found text appears
                    // only if the adapter is empty.
                    tvNotFound.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
                // Called after both branches so the pull-to-refresh indicator always stops.
                mRefreshLayout.finishRefresh();
            }

        });
    }
    /**
     * 购买广告位
     */
    public void buyHot4Girl(String hotId,String girlId,String storeId){
        final Map<String, String> map=new HashMap<>();
        map.put("hot_id",hotId);
        // user_id carries the picked person's id and store_id the signed-in user's id, matching
        // the arguments passed from onActivityResult.
        map.put("user_id",girlId);
        map.put("store_id",storeId);
        ProjectUtils.showProgressDialog(getActivity(),true,getResources().getString(R.string.please_wait));
        HttpsRequest mRequest = new HttpsRequest("buyRecommend", map, getActivity());
        mRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    String jsonString=obj.toString();
                    BaseEntity<String> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(jsonString, new TypeReference<BaseEntity<String >>() {});
                    int status = baseEntity.getStatus();
                    // Status 999 leads to getWallet and then AddMoney; status 1 and any other
                    // status only get the toast below.
                    if (status == 1) {
                    }else if(status==999){
                        getWallet();
                    }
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
        // A local map shadowing the field, so the listing parameters stay unchanged.
        HashMap<String, String> parms=new HashMap<>();
        parms.put("user_id",userDTO.getUser_id());
        HttpsRequest request=new HttpsRequest("getWallet",parms,getActivity());
        request.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean result, String msg, JSONObject obj) {
                ProjectUtils.pauseProgressDialog();
                if (result) {
                    try {
                        // Both fields are read as strings from data; a missing key throws
                        // JSONException, which is printed, and AddMoney is not opened.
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
