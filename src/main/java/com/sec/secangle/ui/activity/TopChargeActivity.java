/*
 * Runs the screen where a user buys "top" pushes, either by picking a preset price from a
 * three-column grid or by typing an amount. On creation it asks the server for the per-push cost
 * and the preset list, and the charge button stays hidden until the cost request succeeds. The
 * fields money and paymentPriceID are shared by the grid callback, the text watcher, the button
 * handler and onActivityResult, and together they say what will be bought. When the purchase
 * reports status 999, the wallet top-up screen opens, and a matching result reruns the same
 * purchase with those stored values.
 */
package com.sec.secangle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.ui.adapter.PresetPriceAdapter;
import com.sec.secangle.ui.beans.BaseEntity;
import com.sec.secangle.ui.beans.PresetPriceBean;
import com.sec.secangle.ui.decoration.GridSpacingItemDecoration;
import com.sec.secangle.utils.CustomTextViewBold;
import com.sec.secangle.utils.ProjectUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopChargeActivity extends AppCompatActivity implements View.OnClickListener,
        PresetPriceAdapter.OnitemClickListener {
    private static final String TAG = "TopChargeActivity";
    private TextView tvTitle;
    private ImageView btnBack;
    private Button btnTopCharge;
    private TextView tvPaymentPrice;
    private EditText editText;
    private RecyclerView recyclerView;
    private PresetPriceAdapter adapter;
    /**
     * Shows preset prices with at most two and at least zero decimals, using the default locale's
     * pattern. For example, 20.0 becomes "20" and 12.5 becomes "12.5".
     */
    private DecimalFormat df;
    private String money;
    /**
     * Holds the id of the selected preset. It is empty when nothing is selected, and an empty id
     * keeps "id" out of the purchase request.
     */
    private String paymentPriceID = "";

    private SharedPrefrence prefrence;
    private UserDTO userDTO;


    private CustomTextViewBold tvCostNote;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_charge);
        df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        tvTitle = findViewById(R.id.m_tvNameHedar);
        btnBack = findViewById(R.id.m_ivBack);
        tvPaymentPrice = findViewById(R.id.tv_payment_price);
        recyclerView = findViewById(R.id.recyclerView_preset_price);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(16), false));
        adapter = new PresetPriceAdapter(this, this);
        recyclerView.setAdapter(adapter);
        editText = findViewById(R.id.et_entered_amount);
        tvCostNote = findViewById(R.id.tv_cost_note);

        btnBack.setOnClickListener(this);

        btnTopCharge = findViewById(R.id.btn_top_charge);
        btnTopCharge.setOnClickListener(this);
        // Stays hidden until getCost succeeds, so a failed cost request leaves no way to buy.
        btnTopCharge.setVisibility(View.GONE);
        tvTitle.setText("Top Charge");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Clears the preset choice only when one character is inserted at position 0, as
                // when the user types the first digit into an empty field. A typed amount and a
                // preset are therefore not both active.
                if (start == 0 && after == 1) {
                    adapter.clearSelect();
                    paymentPriceID = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed text as the payment price and falls back to "$0" when the
                // field is emptied.
                if (s != null && s.length() > 0) {
                    tvPaymentPrice.setText("$" + s.toString());
                } else {
                    tvPaymentPrice.setText("$0");
                }
            }
        });

        prefrence = SharedPrefrence.getInstance(this);
        userDTO = prefrence.getParentUser("user_dto");
        getCost(userDTO.getUser_id());
        getPresetPrice(userDTO.getUser_id());
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The field is cleared before the price label is set, because afterTextChanged writes "$0"
        // to the label. Done the other way round, that "$0" would overwrite the preset price.
        editText.setText("");
        PresetPriceBean bean = adapter.getDatas().get(position);
        tvPaymentPrice.setText("$" + df.format(bean.getPayment_money()));
        paymentPriceID = bean.getId();
        money = String.valueOf(bean.getPayment_money());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.btn_top_charge:
                // Rereads money from the field, replacing the value onItemClick stored. After a
                // preset pick the field is empty, so that purchase is identified by
                // paymentPriceID.
                money = editText.getText().toString();
                // Asks for confirmation when a preset is selected or an amount is typed. Only when
                // both are empty does it show a toast instead.
                if(!TextUtils.isEmpty(paymentPriceID)||!TextUtils.isEmpty(money)){
                    MessageDialog.show(this, "Prompt", "Please confirm your operation.", "Yes", "No")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    buyPushTopNum(userDTO.getUser_id(), money, paymentPriceID);
                                    return false;
                                }
                            });
                }else {
                    ProjectUtils.showToast(this, "Please entered amount!");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 matches the AddMoney launch in buyPushTopNum. The purchase is retried
        // only when the result code is also 999, using the money and paymentPriceID still held
        // from the first attempt.
        if (requestCode == 999 && resultCode == 999) {
            buyPushTopNum(userDTO.getUser_id(), money, paymentPriceID);
        }
    }

    // 获取top费用
    public void getCost(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        new HttpsRequest("getBuyTopCost", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String errorMessage, JSONObject response) {
                if (flag) {
                    // Unlike getPresetPrice, this does not check the response status. Any
                    // successful request shows the button and builds the note from the data field.
                    BaseEntity<String> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<String>>() {
                    });
                    String amount = baseEntity.getData();
                    btnTopCharge.setVisibility(View.VISIBLE);
                    tvCostNote.setText("NOTE:$" + amount + "/time For Push Up!");
                }
            }
        });
    }

    // 获取预设价格列表
    public void getPresetPrice(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        new HttpsRequest("getBuyTopMoneySetting", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String errorMessage, JSONObject response) {
                if (flag) {
                    BaseEntity<List<PresetPriceBean>> baseEntity = com.alibaba.fastjson.JSONObject.parseObject(response.toString(), new TypeReference<BaseEntity<List<PresetPriceBean>>>() {
                    });
                    // The grid data is replaced only when the response status is 1. Otherwise the
                    // grid keeps its current list.
                    if (baseEntity.getStatus() == 1) {
                        List<PresetPriceBean> data = baseEntity.getData();
                        adapter.setDatas(data);
                    }
                }
            }
        });
    }

    // 购买
    public void buyPushTopNum(String userId, String amount, String paymentId) {
        // The wait dialog stays up until one of the response branches below replaces or dismisses
        // it.
        WaitDialog.show(this,"Waiting...");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("money", amount);
        if (!TextUtils.isEmpty(paymentId)) {
            map.put("id", paymentId);
        }
        new HttpsRequest("buyTop", map, this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String errorMessage, JSONObject response) {

                if (flag) {
                    try {
                        // getInt and getString throw when a key is missing. The catch below turns
                        // that into the generic error tip.
                        int status = response.getInt("status");
                        // Status 999 means the balance is too low, and the response's data value
                        // becomes the amount passed to AddMoney.
                        if (status == 999) {
                            // Insufficient balance: top up the wallet first, then retry in onActivityResult
                            WaitDialog.dismiss();
                            String data = response.getString("data");
                            Intent intent = new Intent(TopChargeActivity.this, AddMoney.class);
                            intent.putExtra("amount", data);
                            intent.putExtra("currency", "$");
                            startActivityForResult(intent, 999);
                            String message = response.getString("message");
                            ProjectUtils.showToast(TopChargeActivity.this, message);
                        } else if (status == 1) {
                            TipDialog.show(TopChargeActivity.this,"Success!",TipDialog.TYPE.SUCCESS);
                        } else {
                            String data = response.getString("message");
                            TipDialog.show(TopChargeActivity.this,data,TipDialog.TYPE.ERROR);
                        }
                    } catch (Exception e) {
                        TipDialog.show(TopChargeActivity.this,"Error!",TipDialog.TYPE.ERROR);
                    }
                } else {
                    TipDialog.show(TopChargeActivity.this,"Error!",TipDialog.TYPE.ERROR);
                }
            }
        });
    }
}
