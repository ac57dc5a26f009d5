/*
 * Lists membership plans in a three-column grid and buys the chosen one from the wallet balance.
 * newInstance stores a type and the plan list in the arguments, and doBusiness reads them back
 * into the adapter. Tapping a plan selects it and opens a confirm dialog. On OK, buyMemberBywallet
 * posts the purchase: status code 1 refreshes the stored user and finishes the activity, and code
 * 999 calls getWallet. getWallet fetches the balance and currency and opens AddMoney with them.
 * Both requests take user_id from the user read in doBusiness.
 */
package com.sec.secangle.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.secangle.DTO.MembershipDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.activity.AddMoney;
import com.sec.secangle.ui.adapter.base.RecyclerViewBaseAdapter;
import com.sec.secangle.ui.adapter.base.RecyclerViewHolder;
import com.sec.secangle.ui.base.BaseFragment;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.utils.ProjectUtils;
import com.sec.secangle.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberComboFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;

    /**
     * The list travels as a Serializable under mc_data and the type under mc_type, the keys
     * doBusiness reads back.
     */
    public static MemberComboFragment newInstance(int type, ArrayList<MembershipDTO> datas) {
        Bundle bundle = new Bundle();
        bundle.putInt("mc_type", type);
        bundle.putSerializable("mc_data", datas);
        MemberComboFragment memberComboFragment = new MemberComboFragment();
        memberComboFragment.setArguments(bundle);
        return memberComboFragment;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = $(view, R.id.recyclerView_member_combo);
    }

    @Override
    public void doBusiness(Context mContext) {
        prefrence = SharedPrefrence.getInstance(getActivity());
        // Cached user whose user_id both requests send, so a stored user must exist before a
        // purchase.
        userDTO = prefrence.getParentUser("user_dto");
        // Three plans per row; nested scrolling is turned off so the grid does not scroll on its
        // own inside a scrolling parent.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        myAdapter = new MyAdapter(mContext);
        mRecyclerView.setAdapter(myAdapter);
        // getArguments is null unless the fragment was created through newInstance or given
        // arguments some other way.
        Bundle arguments = getArguments();
        int type = arguments.getInt("mc_type");
        // Unchecked cast back to the list that newInstance put in the bundle.
        ArrayList<MembershipDTO> datas = (ArrayList<MembershipDTO>) arguments.getSerializable("mc_data");
        myAdapter.setDatas(datas);
    }

    /**
     * Opens the progress dialog. Each server outcome closes it: after the user refresh on code 1,
     * in getWallet's reply on code 999, or directly for other codes and failed requests.
     */
    public void buyMemberBywallet(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        map.put("id", id);
        ProjectUtils.showProgressDialog(getContext(), true, getResources().getString(R.string.please_wait));
        // The request carries the plan id and the user id. A status of false goes to the else
        // branch, which closes the dialog and toasts msg.
        new HttpsRequest("buyMembershipByWallet", map, getContext()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String msg, JSONObject obj) {
                if (status) {
                    try {
                        // The reply is parsed with fastjson into BaseEntity<String> only to read
                        // its status code. A parse error goes to the catch, which prints the stack
                        // trace.
                        BaseEntity<String> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), new TypeReference<BaseEntity<String>>() {
                        });
                        int code = baseEntity.getStatus();
                        if (code == 1) {
                            //更新数据
                            Utils.updateUserInfo(getActivity(), new Utils.OnUserUpdate() {
                                @Override
                                public void onUserUpdateSuccess(UserDTO userDTO) {
                                    getActivity().finish();
                                    ProjectUtils.pauseProgressDialog();
                                }
                            });
                        } else if (code == 999) {
                            // Code 999 starts the wallet lookup, and that reply closes the dialog.
                            getWallet();
                        } else {
                            ProjectUtils.pauseProgressDialog();
                        }
                        // The server message is shown for every parsed code, including 1 and 999,
                        // after the branch has been chosen.
                        ProjectUtils.showLong(getContext(), msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.pauseProgressDialog();
                    ProjectUtils.showToast(getContext(), msg);
                }
            }
        });
    }


    public void getWallet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userDTO.getUser_id());
        new HttpsRequest("getWallet", map, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String msg, JSONObject object) {
                // Closes the dialog that buyMemberBywallet opened, first and on every outcome, so
                // a failed lookup also clears it.
                ProjectUtils.pauseProgressDialog();
                if (status) {
                    try {
                        // Both fields are read from the reply's data object. A missing key throws
                        // JSONException, which is caught, and then the top-up screen is not
                        // opened.
                        String amount = object.getJSONObject("data").getString("amount");
                        String currency_type = object.getJSONObject("data").getString("currency_type");
                        // AddMoney gets the balance as the amount extra and the currency as the
                        // currency extra.
                        Intent intent = new Intent(getActivity(), AddMoney.class);
                        intent.putExtra("amount", amount);
                        intent.putExtra("currency", currency_type);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_member_combo;
    }

    @Override
    public void setListener() {

    }

    private class MyAdapter extends RecyclerViewBaseAdapter<MembershipDTO> {

        /**
         * Position of the selected plan; it starts at 0, so the first plan shows checked before
         * any tap.
         */
        private int checkPos = 0;
        private DecimalFormat df;

        public MyAdapter(Context context) {
            super(context);
            // Up to two decimals with none forced, so a saving of 5.0 shows as 5 and 2.5 as 2.5.
            df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(0);
        }

        @Override
        protected int getItemLayoutId(int i) {
            return R.layout.recy_grid_item_member_combo;
        }

        @Override
        protected void bindData(RecyclerViewHolder recyclerViewHolder, int position, MembershipDTO itemData) {
            // getName holds the period length, shown with a Days suffix.
            recyclerViewHolder.setText(R.id.tv_period_mc, itemData.getName() + " Days");
            TextView originalPrice = (TextView) recyclerViewHolder.findViewbyId(R.id.tv_original_price_mc);
            TextView preferentialPrice = (TextView) recyclerViewHolder.findViewbyId(R.id.tv_preferential_price_mc);
            TextView save_money = (TextView) recyclerViewHolder.findViewbyId(R.id.tv_save_money_mc);
            String amount_value = itemData.getAmount_value();
            // A discounted plan shows the discount price as the main price, the list price struck
            // through and the difference as the saving. Other plans hide the list price and the
            // saving.
            if (itemData.getIs_discount().equalsIgnoreCase("1")) {//判断是否有折扣，展示折扣逻辑
                originalPrice.setVisibility(View.VISIBLE);
                save_money.setVisibility(View.VISIBLE);
                String discount_amount = itemData.getDiscount_amount();//折扣金额
                // The saving is the list price minus the discount price; for example 30 and 25
                // give save 5. Both strings must be numeric, or Double.valueOf throws
                // NumberFormatException.
                double savedMoney = Double.valueOf(amount_value) - Double.valueOf(discount_amount);
                save_money.setText("save " + df.format(savedMoney));
                SpannableString spannableString = new SpannableString("$" + discount_amount);
                // The span covers only index 0 to 1, the dollar sign, so the sign is drawn at 12dp
                // while the amount keeps the view's text size.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                preferentialPrice.setText(spannableString);
                originalPrice.setText("$" + amount_value);
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Rows are recycled, so hiding these here stops a row that last showed a
                // discounted plan from keeping its old list price and saving.
                originalPrice.setVisibility(View.GONE);
                save_money.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString("$" + amount_value);
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(12)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                preferentialPrice.setText(spannableString);
            }
            AppCompatCheckBox checkBox = (AppCompatCheckBox) recyclerViewHolder.findViewbyId(R.id.cb_mc);
            // The checked state is set on every bind, so a recycled row does not keep an old tick.
            if (checkPos == position) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a new row moves the selection there. Tapping the selected row keeps
                    // it and makes its checkbox unclickable. notifyDataSetChanged rebinds every
                    // row so the previous one unchecks.
                    if (checkPos != position) {
                        checkPos = position;
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setClickable(false);
                    }
                    notifyDataSetChanged();
                    // The confirm dialog opens on every tap. Only OK has a listener, and it buys
                    // this row's plan, so Cancel just closes the dialog and keeps the new
                    // selection.
                    MessageDialog.show((AppCompatActivity) mActivity, "Attention", "Appointment fee will be withdrawn from the wallet balance. Confirm and go ahead this booking!", "Confirm", "Cancel")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    buyMemberBywallet(itemData.getId());
                                    return false;
                                }
                            });
                }
            });
        }
    }
}
