/*
 * Fetches the signed-in user's current booking with getArtistBooking, parses its data object with
 * Gson into an ArtistBooking and switches between the booking panel and the empty message.
 * booking() and decline() act on that stored booking, and every action reloads it after the reply.
 * A load must have succeeded before either action, since both read artistBooking's id.
 */
package com.sec.secangle.ui.fragment;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.sec.secangle.DTO.ArtistBooking;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.base.BaseFragment;
import com.sec.secangle.utils.ProjectUtils;
import com.sec.secangle.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Angel/Sizhong appointment tab: the signed-in user's current booking, shown through
 * Utils.showOrderInfoWindows, which calls back booking() and decline().
 */
public class CustomerBooking extends BaseFragment {
    private View llBooking;
    private View tvNoBooking;
    private UserDTO userDTO;
    /**
     * Set only by a successful load; a failed load leaves the earlier value in place.
     */
    private ArtistBooking artistBooking;

    @Override
    public int bindLayout() {
        return R.layout.fragment_customer_booking;
    }

    @Override
    public void initView(View view) {
        llBooking = $(view, R.id.ll_booking_cb);
        tvNoBooking = $(view, R.id.tv_no_booking_cb);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        userDTO = SharedPrefrence.getInstance(mContext).getParentUser("user_dto");
        getBooking();
    }

    public void getBooking() {
        HashMap<String, String> parms = new HashMap<>();
        // The signed-in user's own id is sent as artist_id.
        parms.put("artist_id", userDTO.getUser_id());
        new HttpsRequest("getArtistBooking", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        // Only the data object goes to Gson; if the reply has no data object, the
                        // JSONException skips the visibility changes and leaves the panels as they
                        // were.
                        artistBooking = new Gson().fromJson(response.getJSONObject("data").toString(), ArtistBooking.class);
                        llBooking.setVisibility(View.VISIBLE);
                        tvNoBooking.setVisibility(View.GONE);
                        Utils.showOrderInfoWindows(CustomerBooking.this, llBooking, artistBooking);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Status 0: no current booking.
                    llBooking.setVisibility(View.GONE);
                    tvNoBooking.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * request "2" starts the service (see bookingOperation).
     */
    public void booking(String request) {
        HashMap<String, String> parms = new HashMap<>();
        // Uses the booking from the last successful load, so this must not run before one.
        parms.put("booking_id", artistBooking.getId());
        parms.put("request", request);
        operate("bookingOperation", parms);
    }

    /**
     * flag "0" declines from the close view, "1" is the direct cancel.
     */
    public void decline(String reason, String flag) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("booking_id", artistBooking.getId());
        parms.put("decline_reason", reason);
        parms.put("type", flag);
        operate("declineBooking", parms);
    }

    private void operate(String method, HashMap<String, String> parms) {
        new HttpsRequest(method, parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The message is shown and the booking reloaded after any reply, so the panel
                // shows the backend's current state.
                ProjectUtils.showToast(getActivity(), msg);
                getBooking();
            }
        });
    }
}
