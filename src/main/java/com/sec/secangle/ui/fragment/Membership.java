/*
 * Shows the signed-in user's membership card, with avatar, name, expiry line, VIP badge and
 * member-type label, plus buttons to the extend, level, top-charge and all-members screens.
 * onCreateView finds the views, makes this fragment the click listener, loads the cached user and
 * paints it through updateUi. onResume fetches the user again and repaints when that succeeds. The
 * top-charge row appears only for member type 6, and its click turns away users whose is_expire is
 * 1. dialogPayment offers PayPal-row and Stripe payment routes, and getSeall stores a discount
 * count and rate in fields.
 */
package com.sec.secangle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.GlideApp;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.activity.AllMemberActivity;
import com.sec.secangle.ui.activity.BaseActivity;
import com.sec.secangle.ui.activity.MembershipActivity;
import com.sec.secangle.ui.activity.MembershipLevel;
import com.sec.secangle.ui.activity.PaymetWeb;
import com.sec.secangle.ui.activity.TopChargeActivity;
import com.sec.secangle.ui.activity.VIPMembership;
import com.sec.secangle.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class Membership extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView img_profile;
    private TextView text_username, tvVipType, text_time;
    private Dialog dialog;
    private int vipNumber = 1, memberType;
    /**
     * Defaults that getSeall overwrites with the server's count and discount.
     */
    private double vipSeall = 100;
    private BaseActivity baseActivity;
    private UserDTO userDTO;
    private SharedPrefrence prefrence;
    private TextView btnExtendAccount;
    private RelativeLayout btnMembershipLevel, btnTopCharge, btnAllMembers;
    private ImageView img_user_vip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_membership, container, false);

        img_profile = view.findViewById(R.id.img_profile);
        img_user_vip = view.findViewById(R.id.img_user_vip);
        text_username = view.findViewById(R.id.text_username);
        tvVipType = view.findViewById(R.id.text_username_vip_type);
        text_time = view.findViewById(R.id.text_time);
        btnExtendAccount = view.findViewById(R.id.tv_asBtn_extend_account);
        btnExtendAccount.setOnClickListener(this);
        btnMembershipLevel = view.findViewById(R.id.rl_asBtn_membership_level);
        btnTopCharge = view.findViewById(R.id.rl_asBtn_top_charge);
        btnAllMembers = view.findViewById(R.id.rl_asBtn_all_members);

        btnMembershipLevel.setOnClickListener(this);
        btnTopCharge.setOnClickListener(this);
        btnAllMembers.setOnClickListener(this);
        // onAttach runs before onCreateView, so baseActivity is set here only when the host is a
        // BaseActivity; under any other host the header is left as it is.
        if (baseActivity != null)
            baseActivity.headerNameTV.setText(getResources().getString(R.string.ic_membership));

        prefrence = SharedPrefrence.getInstance(getContext());
        // updateUi reads the same key again straight away, so this value is replaced at once.
        userDTO = prefrence.getParentUser("user_dto");

        updateUi();

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }


    private void updateUi() {
        // Hidden at the start of each repaint, so a member type that changes away from 6 removes
        // the button again.
        btnTopCharge.setVisibility(View.GONE);
        userDTO = prefrence.getParentUser("user_dto");
        GlideApp.with(this).load(userDTO.getImage()).placeholder(R.drawable.dummyuser_image).into(img_profile);
        text_username.setText(userDTO.getName());

        // An is_expire of 0 counts as an active member. Any other value, including null, shows the
        // not-signed-up text and the no-VIP badge.
        if ("0".equals(userDTO.getIs_expire())) {
            // end_time is in seconds and is multiplied by 1000 into milliseconds, e.g. 1700000000
            // becomes 1700000000000 before it is formatted as MMM dd yyyy. It must be numeric, or
            // parseLong throws.
            text_time.setText("Expiration of " + Utils.transferLongToDate("MMM dd yyyy", Long.parseLong(userDTO.getEnd_time()) * 1000));
            img_user_vip.setImageResource(R.drawable.membership_vip_yes);
        } else {
            text_time.setText("You haven't signed up yet");
            img_user_vip.setImageResource(R.drawable.membership_vip_no);
        }

        // Only types 4, 5 and 6 set a label; any other type leaves the label text as it was.
        memberType = userDTO.getMember_type();
        if (memberType == 4) {
            tvVipType.setText("(STORE)");
        } else if (memberType == 5) {
            tvVipType.setText("(INDEPENDENT)");
        } else if (memberType == 6) {
            tvVipType.setText("(PERSONAL)");
            btnTopCharge.setVisibility(View.VISIBLE);
        }

    }


    private void getSeall() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        // Sends role 1 with the user id. The reply's count and discount replace vipNumber and
        // vipSeall. Any exception, such as a null obj or a missing key, is caught and leaves the
        // earlier values.
        map.put("role", "1");
        new HttpsRequest("checkMemberCanDiscount", map, getActivity()).stringPost("MembershipSeall", new Helper() {
            @Override
            public void backResponse(boolean status, String msg, JSONObject obj) {
                try {
                    vipNumber = obj.getJSONObject("data").getInt("count");
                    vipSeall = obj.getJSONObject("data").getDouble("discount");
                } catch (Exception e) {

                }
            }
        });

    }


    public void dialogPayment(String strPriod, String netPrice) {

        // Each call builds a new dialog and keeps it in the field so the row handlers can dismiss
        // it.
        dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_payment_option);

        LinearLayout llPaypall = dialog.findViewById(R.id.llPaypall);
        LinearLayout llStripe = dialog.findViewById(R.id.llStripe);
        LinearLayout llCancel = dialog.findViewById(R.id.llCancel);
        // The layout's wallet row is hidden, leaving the llPaypall, llStripe and cancel rows.
        dialog.findViewById(R.id.wallet).setVisibility(View.GONE);
        dialog.show();
        // Back and outside touches no longer close the dialog, so only one of the rows dismisses
        // it.
        dialog.setCancelable(false);


        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        llPaypall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This row opens VIPMembership without passing the period or the price.
                Intent intent = new Intent(getContext(), VIPMembership.class);
                startActivity(intent);
            }
        });

        llStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Stripe page address ends with the user id and then netPrice as path
                // segments, and PaymetWeb receives it as payment_url.
                String payment_url = "https://www.payments.example/Stripe/MemberTimePayment/make_payment/" + userDTO.getUser_id() + "/" + netPrice;
                Intent intent = new Intent(getContext(), PaymetWeb.class);
                intent.putExtra("payment_url", payment_url);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the user again and repaints on success, so changes made on the
        // screens opened from here show on return.
        Utils.updateUserInfo(getActivity(), new Utils.OnUserUpdate() {
            @Override
            public void onUserUpdateSuccess(UserDTO userDTO) {
                updateUi();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_asBtn_extend_account:
                startActivity(new Intent(getContext(), MembershipActivity.class));
                break;
            case R.id.rl_asBtn_membership_level:
                startActivity(new Intent(getContext(), MembershipLevel.class));
                break;
            case R.id.rl_asBtn_top_charge:
                // An is_expire of 1 shows the not-a-member toast instead of opening
                // TopChargeActivity; any other value goes ahead.
                if ("1".equals(userDTO.getIs_expire())) {
                    Toast.makeText(getContext(), "You're not a member yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(getContext(), TopChargeActivity.class));
                break;
            case R.id.rl_asBtn_all_members:
                startActivity(new Intent(getContext(), AllMemberActivity.class));
                break;
        }
    }


}
