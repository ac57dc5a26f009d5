/*
 * Loads a store's bookings with getStoreBooking, parses them with fastjson into AppointmentDTO2
 * rows and hands them to Appointment4StoreAdapter. Taps come back through onBtnClick, which picks
 * the tapped row's first or second guest booking, posts declineBooking or bookingOperation, and
 * reloads the list after every reply. doBusiness must run before any refresh or tap, since it
 * reads the stored user and creates the adapter that those paths use. Pull-to-refresh calls the
 * same loader.
 */
package com.sec.secangle.ui.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.Appointment4StoreAdapter;
import com.sec.secangle.ui.base.BaseFragment;
import com.sec.secangle.ui.beans.AppointmentDTO2;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.utils.ProjectUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Store appointment tab: the store's bookings, one row per girl, each button sent to the backend.
 */
public class Appointment4StoreFrag extends BaseFragment implements
        Appointment4StoreAdapter.OnRecyBtnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View tvNotFound;
    private Appointment4StoreAdapter mAdapter;
    /**
     * Read once in doBusiness; its user id is sent as store_id on every load.
     */
    private UserDTO userDTO;

    @Override
    public int bindLayout() {
        return R.layout.fragment_appointment_4_store;
    }

    @Override
    public void initView(View view) {
        mRefreshLayout = $(view, R.id.srl_appointment_4_store);
        mRecyclerView = $(view, R.id.recyclerView_appointment_4_store);
        tvNotFound = $(view, R.id.tv_no_appointment_a4s);
    }

    @Override
    public void setListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        userDTO = SharedPrefrence.getInstance(mContext).getParentUser("user_dto");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new Appointment4StoreAdapter(mContext);
        mAdapter.setmOnRecyBtnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The first load happens only after the adapter is attached, because the reply handler
        // reads and fills mAdapter.
        getStoreBooking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers, which would otherwise keep running after the fragment is
        // gone.
        mAdapter.cancelAllTimers();
    }

    @Override
    public void onRefresh() {
        getStoreBooking();
    }

    @Override
    public void onBtnClick(View v, int pos, boolean isGuest2) {
        // isGuest2 picks entry 1 of the row's guest list, otherwise entry 0, so the second-guest
        // buttons may only fire on rows that hold two guests.
        String id = mAdapter.getDatas().get(pos).getList().get(isGuest2 ? 1 : 0).getId();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("booking_id", id);
        switch (v.getId()) {
            // Decline goes to its own endpoint with an empty reason and type 0, and returns early
            // so it is not also sent as a bookingOperation.
            case R.id.ll_asBtn_decline_appo:
                parms.put("decline_reason", "");
                parms.put("type", "0");
                operate("declineBooking", parms);
                return;
            case R.id.ll_asBtn_accept_appo:
                // The request codes 1 to 4 tell bookingOperation which step to take; both cancel
                // buttons send 4.
                parms.put("request", "1");
                break;
            case R.id.ll_asBtn_confirm_and_start:
                parms.put("request", "2");
                break;
            case R.id.ll_asBtn_finish_the_job:
                parms.put("request", "3");
                break;
            case R.id.ll_asBtn_cancel_wait:
            case R.id.tv_asBtn_force_cancel_service:
                parms.put("request", "4");
                break;
            // Any other view id sends nothing.
            default:
                return;
        }
        operate("bookingOperation", parms);
    }

    private void operate(String method, HashMap<String, String> parms) {
        new HttpsRequest(method, parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The message is shown and the list reloaded whether the call succeeded or not, so
                // the rows always end up showing the backend's state.
                ProjectUtils.showToast(getActivity(), msg);
                getStoreBooking();
            }
        });
    }

    public void getStoreBooking() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("store_id", userDTO.getUser_id());
        new HttpsRequest("getStoreBooking", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The spinner stops before the flag is checked, so a failed load also ends the
                // pull-to-refresh.
                mRefreshLayout.setRefreshing(false);
                if (!flag) {
                    ProjectUtils.showToast(getActivity(), msg);
                    return;
                }
                // The reply text is parsed again with fastjson into typed rows; the org.json
                // object is used only for its string form.
                List<AppointmentDTO2> list = com.alibaba.fastjson.JSONObject.parseObject(response.toString(),
                        new TypeReference<BaseEntity<List<AppointmentDTO2>>>() {
                        }).getData();
                // Same girls in the same order with as many guests each: refresh row by row, so each
                // row keeps its chosen guest.
                List<AppointmentDTO2> old = mAdapter.getDatas();
                // For example, old rows A with 2 guests and B with 1, new rows A with 2 and B with
                // 1: each row is refreshed in place; if B now has 2 guests or the order changes,
                // the whole list is replaced.
                boolean same = old != null && old.size() == list.size();
                for (int i = 0; same && i < list.size(); i++) {
                    same = TextUtils.equals(old.get(i).getArtist_id(), list.get(i).getArtist_id())
                            && old.get(i).getList().size() == list.get(i).getList().size();
                }
                if (same) {
                    for (int i = 0; i < list.size(); i++) {
                        mAdapter.refreshItem(i, list.get(i));
                    }
                } else {
                    mAdapter.setDatas(list);
                }
                // The empty message follows the new list, whichever update path ran.
                tvNotFound.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
