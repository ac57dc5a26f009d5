/*
 * Shows a pull-to-refresh list of artists and a push-up button that spends one unit of a count
 * kept by the server. onCreateView reads the stored user and puts its id into both request maps,
 * then setUiAction binds the views and the button. onResume loads the count and, once the posted
 * runnable runs, the list. Pull-to-refresh and a successful push both go through getArtist, which
 * builds a new adapter from each good reply. topNumber holds the last count the server returned
 * and restores the label when a push is refused.
 */
package com.sec.secangle.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.sec.secangle.DTO.AllAtristListDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.interfacess.OnClickEvent;
import com.sec.secangle.network.NetworkManager;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.DiscoverAdapter;
import com.sec.secangle.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Discover
 */

public class DiscoverFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private RecyclerView rvDiscover;
    private String TAG = DiscoverFragment.class.getSimpleName();
    private AppCompatActivity context;
    private DiscoverAdapter discoverAdapter;
    /**
     * Null until the first good reply. Each load replaces it with a new list.
     */
    private ArrayList<AllAtristListDTO> allAtristListDTOList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private LayoutInflater myInflater;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    /**
     * Shared by every getArtist call. user_id is set once in onCreateView, category_id is reset to
     * empty before each load, and latitude and longitude are rewritten on each call.
     */
    private HashMap<String, String> parms = new HashMap<>();
    /**
     * Holds only user_id. It is sent both to read the count and to spend one.
     */
    private HashMap<String, String> topParms = new HashMap<>();
    private FloatingActionButton fabStick;
    private TextView tvStickSurplusTime;
    /**
     * Last count from getTopNumber, 0 until the first good reply. The label may show another value
     * while a push is pending.
     */
    int topNumber = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        context = (AppCompatActivity) getActivity();
        prefrence = SharedPrefrence.getInstance(context);
        // A user must already be stored under "user_dto". Its id is put into the maps here, so
        // both maps keep this id until the view is created again.
        userDTO = prefrence.getParentUser("user_dto");
        parms.put("user_id", userDTO.getUser_id());
        topParms.put("user_id", userDTO.getUser_id());
        myInflater = LayoutInflater.from(context);
        setUiAction();
        return view;
    }

    public void setUiAction() {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        rvDiscover = view.findViewById(R.id.rvDiscover);
        mLayoutManager = new LinearLayoutManager(context.getApplicationContext());
        rvDiscover.setLayoutManager(mLayoutManager);
        fabStick = view.findViewById(R.id.floatingButton_stick);
        tvStickSurplusTime = view.findViewById(R.id.tv_stick_surplus_time);

        fabStick.setOnClickListener(new OnClickEvent() {
            @Override
            public void singleClick(View v) {
                // With no connection the click does nothing and shows no message.
                if (NetworkManager.isConnectToInternet(context)) {
                    MessageDialog.show(context, "",
                            "Are you sure to push up?", "yes", "no")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    useStickNum();
                                    return false;
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is asked for on every resume, so it is current after returning from another
        // screen.
        getStickNum();
        // The listener is set again on each resume.
        swipeRefreshLayout.setOnRefreshListener(DiscoverFragment.this);
        // Posted so it runs after the pending layout pass, which lets setRefreshing show the
        // spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.e("Runnable", "FIRST");
                if (NetworkManager.isConnectToInternet(getActivity())) {
                    swipeRefreshLayout.setRefreshing(true);
                    // Emptied before each load, so onResume and onRefresh send the same request.
                    parms.put("category_id", "");
                    getArtist();
                } else {
                    ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
                }
            }
        });
    }

    public void showData() {
        rvDiscover.setVisibility(View.VISIBLE);
        // A new adapter is built over the current list each time, replacing the one set before.
        discoverAdapter = new DiscoverAdapter(getActivity(), allAtristListDTOList, myInflater);
        rvDiscover.setAdapter(discoverAdapter);
    }

    public void getArtist() {
        // Location is read from preferences on each call, so the latest stored values are sent.
        parms.put("latitude", prefrence.getValue("latitude"));
        parms.put("longitude", prefrence.getValue("longitude"));
        new HttpsRequest("getAllArtists", parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The spinner stops first, whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                if (flag) {
                    try {
                        allAtristListDTOList = new ArrayList<>();
                        Type type = new TypeToken<List<AllAtristListDTO>>() {
                        }.getType();
                        // This replaces the empty list made just above. If "data" is missing or
                        // won't parse, the field is left as that empty list and showData is
                        // skipped, so the adapter already set stays on screen.
                        allAtristListDTOList = new Gson().fromJson(response.getJSONArray("data").toString(), type);
                        showData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showToast(getActivity(), msg);
                    // The list stays hidden until a later good reply calls showData.
                    rvDiscover.setVisibility(View.GONE);
                }
            }
        });
    }

    public void getStickNum() {
        new HttpsRequest("getTopNumber", topParms, getActivity()).stringPost(TAG + "t", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // When flag is false, both topNumber and the label keep their values.
                if (flag) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");
                        topNumber = jsonObject.getInt("top_number");
                        tvStickSurplusTime.setText(String.valueOf(topNumber));
                    } catch (JSONException e) {
                        // Only the label falls back to 0. topNumber keeps its last good value.
                        tvStickSurplusTime.setText(String.valueOf(0));
                    }
                }
            }
        });
    }

    public void useStickNum() {
        // The label is decremented before the server answers, e.g. topNumber 3 shows 2. topNumber
        // itself is not changed. The label is corrected by getStickNum, whatever the server answers.
        tvStickSurplusTime.setText(String.valueOf(topNumber - 1));
        ProjectUtils.showProgressDialog(getActivity(), true, getResources().getString(R.string.please_wait));
        new HttpsRequest("setTop", topParms, getActivity()).stringPost(TAG + "ut", new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    // On success the list is reloaded. The remaining count is reloaded and the
                    // server message is toasted either way.
                    getArtist();
                } else {
                    // Refused or failed: the label goes back to the count last loaded.
                    tvStickSurplusTime.setText(String.valueOf(topNumber));
                }
                getStickNum();
                ProjectUtils.showToast(getContext(), msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same request as the first load in onResume, but with no connectivity check and no count
        // reload.
        parms.put("category_id", "");
        getArtist();
    }
}
