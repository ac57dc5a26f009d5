/*
 * Manages the artists that belong to the logged-in store, as a paged list where rows can be
 * opened, switched online or offline, long-pressed to delete, and added with the button.
 * doBusiness builds the adapter, sets this fragment as its click, long-click and switch listener,
 * and loads the first page. Paging sends the current item count as the offset, and isRefresh
 * decides whether a reply replaces or extends the list. Some replies carry a status that leads to
 * payment: 997 from onlineOffline opens PaymentDilatationGirlActivity, 966 from storeAddArtist
 * offers pay4Dilatation, and 999 from buyStoreLocation opens AddMoney. After a profile screen
 * opened by this fragment returns RESULT_OK, the list reloads.
 */
package com.sec.secangle.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.activity.ArtistProfileInStoreActivity;
import com.sec.secangle.ui.activity.PaymentDilatationGirlActivity;
import com.sec.secangle.ui.adapter.Girl4StoreAdapter;
import com.sec.secangle.ui.base.BaseFragment;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.StoreGirlBean;
import com.sec.secangle.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Store Girl Fragment
 */
public class Gril4StoreFrag extends BaseFragment implements OnRefreshLoadMoreListener,
        Girl4StoreAdapter.OnRecyBtnClickListener, Girl4StoreAdapter.OnSwitchCheckListener,
        View.OnClickListener, Girl4StoreAdapter.OnRecyLongClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FloatingActionButton fBtnAdd;

    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    /**
     * Set before each load and read when the reply arrives. true replaces the list, false appends
     * to it.
     */
    private boolean isRefresh = true;
    /**
     * User id of the last row tapped, long-pressed or switched. The delete dialog reads it when
     * confirmed, not when shown.
     */
    private String artistId;
    private Girl4StoreAdapter mAdapter;

    public static Gril4StoreFrag newInstance() {
        // The arguments bundle carries no values.
        Bundle bundle = new Bundle();
        Gril4StoreFrag fragment = new Gril4StoreFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_girl_4_store;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.smartRefreshLayout_store_girl);
        // More rows load only when the user pulls up at the end, not on scrolling there.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRecyclerView = $(view, R.id.recyclerView_store_girl);
        fBtnAdd = $(view, R.id.fab_add_girl);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        fBtnAdd.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        prefrence = SharedPrefrence.getInstance(getActivity());
        userDTO = prefrence.getParentUser("user_dto");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new Girl4StoreAdapter(mContext);
        mAdapter.setmOnSwitchCheckListener(this);
        mAdapter.setmOnRecyBtnClickListener(this);
        mAdapter.setmOnRecyLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // First page from offset 0. isRefresh starts true, so the reply replaces the adapter's
        // empty list.
        getStoreGirl(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers so they don't outlive the fragment.
        mAdapter.cancelAllTimers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add_girl:
                MessageDialog.show((AppCompatActivity) mActivity, "Prompt",
                        "Please make sure you want to increase a girl.", "Yes", "No")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The store adds to itself, so the store's own user id is sent.
                                AddArtist(userDTO.getUser_id());
                                return false;
                            }
                        });
                break;
        }
    }

    @Override
    public void onBtnClick(View view, int position) {
        // position indexes the adapter's own list.
        artistId = mAdapter.getDatas().get(position).getUser_id();
        openArtistProfileAct(artistId);
    }

    @Override
    public void onLongClick(View view, int position) {
        artistId = mAdapter.getDatas().get(position).getUser_id();
        MessageDialog.show((AppCompatActivity) mActivity, "Prompt",
                "Do you want to delete this?", "Yes", "No")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        delArtist(userDTO.getUser_id(), artistId);
                        return false;
                    }
                });
    }

    @Override
    public void onSwitchCheck(CompoundButton buttonView, boolean isChecked, int position) {

        // position indexes the adapter's list, as in onBtnClick.
        artistId = mAdapter.getDatas().get(position).getUser_id();
        isOnline(artistId, isChecked, buttonView);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isRefresh = false;
        // The offset is the number of rows already shown. With 20 rows loaded, "number" is sent as
        // "20".
        getStoreGirl(mAdapter.getItemCount());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        // Clears the end-of-data mark so load-more works again after a refresh.
        mRefreshLayout.setNoMoreData(false);
        getStoreGirl(0);
    }

    /*Api*/
    //getStoreGirl
    public void getStoreGirl(int from) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("store_id", userDTO.getUser_id());
        // show_all is always "1" here.
        parms.put("show_all", "1");
        parms.put("number", String.valueOf(from));
        new HttpsRequest("getStoreArtist", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Both are finished, since the reply can answer either a refresh or a load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (flag) {
                    // The whole reply is parsed as a BaseEntity and its data list taken.
                    List<StoreGirlBean> girlBeans = JSON.parseObject(response.toString(), new TypeReference<BaseEntity<List<StoreGirlBean>>>() {
                    }).getData();
                    if (isRefresh) {
                        mAdapter.setDatas(girlBeans);
                    } else {
                        // An empty page on load-more marks the end of data. An empty page on
                        // refresh just empties the list.
                        if (girlBeans.size() > 0) {
                            mAdapter.addDatas(girlBeans);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    //online and offline artist
    public void isOnline(String artist_id, boolean is_online, CompoundButton buttonView) {
        Map<String, String> parms = new HashMap<>();
        parms.put("artist_id", artist_id);
        // The boolean is sent as "1" or "0".
        if (is_online) {
            parms.put("is_online", "1");

        } else {
            parms.put("is_online", "0");
        }
        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        new HttpsRequest("onlineOffline", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                try {
                    // status is read whatever the flag is. Status 997 opens a dialog with the
                    // amount from data, leading to PaymentDilatationGirlActivity.
                    int status = response.getInt("status");
                    if (status == 997) {
                        // Refused until the penalty is paid, so the switch goes back too.
                        buttonView.setChecked(!buttonView.isChecked());
                        String amount = response.getString("data");
                        String money = String.format(mActivity.getResources().getString(R.string.txt_penalty_warning), amount);

                        MessageDialog.show((AppCompatActivity) mActivity, "Warning", money, "unlock", "cancel").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent intent = new Intent(getActivity(), PaymentDilatationGirlActivity.class);
                                // The girl this request was made for, even if another row was
                                // touched since.
                                intent.putExtra(PaymentDilatationGirlActivity.EXTRA_BROTHEL_ID, artist_id);
                                intent.putExtra(PaymentDilatationGirlActivity.EXTRA_AMOUNT, amount);
                                startActivity(intent);
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {

                }
                ProjectUtils.pauseProgressDialog();
                // On success the switch already shows the new state, so only the message is
                // toasted.
                if (flag) {
                    ProjectUtils.showToast(getActivity(), msg);
                } else {
                    buttonView.setChecked(!buttonView.isChecked());
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    //stordAddArtist
    public void AddArtist(String user_id) {
        Map<String, String> parms = new HashMap<>();
        parms.put("store_id", user_id);
        // The dialog is closed first in the reply, before any branch.
        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        new HttpsRequest("storeAddArtist", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                try {
                    int status = response.getInt("status");
                    // Status 966 shows a dialog titled with the amount and holding the server
                    // message. Confirming calls pay4Dilatation for this store. The return skips
                    // the toast and profile below.
                    if (status == 966) {
                        String amount = response.getString("data");
                        MessageDialog.show((AppCompatActivity) mActivity, "$" + amount, msg, "PayNow", "Cancel").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                pay4Dilatation(user_id);
                                return false;
                            }
                        });
                        return;
                    }
                } catch (Exception e) {

                }
                if (flag) {
                    try {

                        // On success, data holds the new artist as a user, and its profile opens
                        // right away.
                        JSONObject jobj = response.getJSONObject("data");
                        UserDTO userDTO = new Gson().fromJson(jobj.toString(), UserDTO.class);
                        openArtistProfileAct(userDTO.getUser_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The toast shows even if parsing the new artist failed.
                    ProjectUtils.showToast(getActivity(), msg);
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    //Delete Artist
    public void delArtist(String storeID, String artistId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("store_id", storeID);
        parms.put("artist_id", artistId);
        // No progress dialog is shown for delete.
        new HttpsRequest("storeDeleteArtist", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                if (flag) {
                    TipDialog.show((AppCompatActivity) mActivity, "Deleted successfully!", TipDialog.TYPE.SUCCESS);
                    // autoRefresh runs onRefresh, which reloads from offset 0.
                    mRefreshLayout.autoRefresh();
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    //Pay For Dilatation
    public void pay4Dilatation(String userId) {
        Map<String, String> parms = new HashMap<>();
        // This is the store id passed in from AddArtist.
        parms.put("user_id", userId);
        new HttpsRequest("buyStoreLocation", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // optInt gives 0 when status is missing, so such a reply takes the success branch.
                if (flag && response.optInt("status") == 999) {
                    // Insufficient balance: top up the wallet first, as the other purchases do.
                    Intent intent = new Intent(getActivity(), AddMoney.class);
                    // The amount is passed as a string, empty if data is missing.
                    intent.putExtra("amount", response.optString("data"));
                    intent.putExtra("currency", "$");
                    startActivity(intent);
                } else if (flag) {
                    TipDialog.show((AppCompatActivity) mActivity, msg, TipDialog.TYPE.SUCCESS);
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    private void openArtistProfileAct(String artistId) {
        Intent intent = new Intent(mActivity, ArtistProfileInStoreActivity.class);
        intent.putExtra("artist_id", artistId);
        // 5702 is matched in onActivityResult to reload the list after the profile screen closes.
        startActivityForResult(intent, 5702);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. A cancelled profile screen leaves the list as it is.
        if (requestCode == 5702 && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }
}
