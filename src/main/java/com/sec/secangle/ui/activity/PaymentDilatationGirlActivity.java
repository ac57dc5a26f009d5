/*
 * Pays a fee by PayPal, Stripe or wallet; the amount and the target id arrive as intent extras.
 * The payment-option dialog sets paymentType and shows the matching layout. Confirming runs
 * postPay, which either opens PaymetWeb with a provider address built from vid or, for the wallet,
 * compares the cached balance with the amount and asks for confirmation before sendPayment.
 * onResume refreshes the cached balance through getWallet and checks the success and failure
 * values that a web payment stores in preferences. A stored success value leads to sendPayment,
 * and a stored failure value closes the screen.
 */
package com.sec.secangle.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.secangle.DTO.HistoryDTO;
import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.https.HttpsRequest;
import com.sec.secangle.interfacess.Helper;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.utils.ProjectUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDilatationGirlActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys. The caller supplies both: the amount is shown and parsed, and the id goes
     * into every payment request.
     */
    public static final String EXTRA_BROTHEL_ID = "brothel_id";
    public static final String EXTRA_AMOUNT = "amount";
    private Context mContext;
    private String TAG = PaymentDilatationGirlActivity.class.getSimpleName();
    private TextView tvNameHedar;
    private ImageView IVback;
    private TextView tvAmount;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private HistoryDTO historyDTO;
    private String final_amount = "";
    private Dialog dialog;
    private LinearLayout llPaypall, llStripe, llCancel, wallet, layoutStripe, layoutPaypal, layoutWallet;
    //各种支付方式的对应的数字编码
    private static final int PayPal =1;
    private static final int Stripe = 2;
    private static final int Wallet = 3;
    //默认余额支付
    private int paymentType = Wallet;
    // 0 until getWallet answers.
    private String walletBalance = "0";
    /**
     * Built once in onCreate with the user's id and reused by each getWallet call.
     */
    private HashMap<String, String> parmsGetWallet = new HashMap<>();
    private String vid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_violation);
        mContext = PaymentDilatationGirlActivity.this;

        prefrence = SharedPrefrence.getInstance(mContext);
        userDTO = prefrence.getParentUser("user_dto");
        // The stored user must exist here, because getUser_id is called without a check.
        parmsGetWallet.put("user_id", userDTO.getUser_id());

        vid = getIntent().getStringExtra(EXTRA_BROTHEL_ID);
        final_amount = getIntent().getStringExtra(EXTRA_AMOUNT);
        setUiAction();
    }

    public void setUiAction() {

        tvNameHedar = findViewById(R.id.tvNameHedar);
        tvNameHedar.setText("Dilatation Fee");
        IVback = findViewById(R.id.IVback);
        IVback.setOnClickListener(this);
        tvAmount = findViewById(R.id.tvAmount);
        // The amount is shown exactly as received, with no formatting.
        tvAmount.setText(final_amount);
        /**
         * 支付方式
         */
        findViewById(R.id.dialog_payment).setOnClickListener(this);
        findViewById(R.id.confirm_payment).setOnClickListener(this);
        layoutWallet = findViewById(R.id.layoutWallet);
        layoutPaypal = findViewById(R.id.layout_paypal);
        layoutStripe = findViewById(R.id.layout_stripe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.IVback:
                finish();
                break;
            /*直接支付*/
            case R.id.confirm_payment:
                postPay();
                break;
            case R.id.dialog_payment:
                dialogPayment();
                break;
        }
    }

    /**
     * 直接通过用户的余额去对别约进行支付
     */
    public void sendPayment() {
        HashMap<String, String> parms = new HashMap<>();
        // The target id from the intent, not the signed-in user's id, is sent under the "user_id"
        // key.
        parms.put("user_id", vid);

        ProjectUtils.showProgressDialog(mContext, true, getResources().getString(R.string.please_wait));
        HttpsRequest mRequest = new HttpsRequest("payForViolationByWallet", parms, mContext);
        mRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    ProjectUtils.showToast(mContext, msg);
                    // On success the screen closes after the toast. On failure it stays open so
                    // the user can try again.
                    finish();
                } else {
                    ProjectUtils.showToast(mContext, msg);
                }
            }
        });
    }

    /* show alert*/
    public void cashDialog(String title, String content, final String type) {
        try {
            // The confirmation dialog cannot be cancelled. Yes starts sendPayment and No only
            // dismisses it.
            new AlertDialog.Builder(mContext)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            sendPayment();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次进来去刷新一下余额
        getWallet();
        // The checks run in order and only the first match acts. Each branch clears the key it
        // matched, so a later resume does not repeat the payment or the close. Three success
        // values lead to sendPayment and three failure values lead to finish.
        if (prefrence.getValue("surl").equalsIgnoreCase("https://www.payments.example/Stripe/BookingPayement/success")) {
            prefrence.clearPreferences("surl");
            sendPayment();
        } else if (prefrence.getValue("furl").equalsIgnoreCase("https://www.payments.example/Stripe/BookingPayement/fail")) {
            prefrence.clearPreferences("furl");
            finish();
        } else if (prefrence.getValue("surl").equalsIgnoreCase("https://www.payments.example/Webservice/payusuccess")) {
            prefrence.clearPreferences("surl");
            sendPayment();
        } else if (prefrence.getValue("furl").equalsIgnoreCase("https://www.payments.example/Webservice/payufailure")) {
            prefrence.clearPreferences("furl");
            finish();
        } else if (prefrence.getValue("surl").equalsIgnoreCase("https://www.payments.example/Stripe/DeclineBookPayment/success")) {
            prefrence.clearPreferences("surl");
            sendPayment();
        } else if (prefrence.getValue("furl").equalsIgnoreCase("https://www.payments.example/Stripe/DeclineBookPayment/fail")) {
            prefrence.clearPreferences("furl");
            finish();
        }
    }

    /*
     *选择不同的支付方式，PayPay ,Stripe,and wallet
     */
    public void dialogPayment() {

        dialog = new Dialog(mContext);
        // The window background is transparent and has no title, so only the custom layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_payment_option);
        llPaypall = dialog.findViewById(R.id.llPaypall);
        llStripe = dialog.findViewById(R.id.llStripe);
        llCancel = dialog.findViewById(R.id.llCancel);
        wallet = dialog.findViewById(R.id.wallet);
        dialog.show();
        // Back presses and outside taps do not close the dialog; only one of its four rows does.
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
                // Each option sets paymentType and leaves only its own layout visible, so the
                // visible layout always matches the route postPay will take.
                paymentType = PayPal;
                layoutWallet.setVisibility(View.GONE);
                layoutStripe.setVisibility(View.GONE);
                layoutPaypal.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        llStripe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentType = Stripe;
                layoutWallet.setVisibility(View.GONE);
                layoutStripe.setVisibility(View.VISIBLE);
                layoutPaypal.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentType = Wallet;
                layoutWallet.setVisibility(View.VISIBLE);
                layoutStripe.setVisibility(View.GONE);
                layoutPaypal.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
    }

    /*
     *获取钱包余额
     */
    public void getWallet() {
        HttpsRequest mGetCoinRequest = new HttpsRequest("getWallet", parmsGetWallet, mContext);
        mGetCoinRequest.stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean status, String response, JSONObject obj) {
                // Closes any open progress dialog. On failure or bad JSON the previous balance is
                // kept.
                ProjectUtils.pauseProgressDialog();
                if (status) {
                    try {
                        walletBalance = obj.getJSONObject("data").getString("amount");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 根据不同的支付方法进行支付的行为
     */
    private void postPay() {
        switch (paymentType) {
            case PayPal:
                // Both web routes append vid and hand the address to PaymetWeb. The result comes
                // back through the stored values that onResume reads.
                String paypalUrl = "https://www.payments.example/Webservice/paypalDeclineBook?id=" + vid;
                Intent paypalIntent = new Intent(mContext, PaymetWeb.class);
                paypalIntent.putExtra("payment_url", paypalUrl);
                startActivity(paypalIntent);
                break;
            case Stripe:
                String stripeUrl = "https://www.payments.example/Stripe/DeclineBookPayment/make_payment/" + vid;
                Intent stripeIntent = new Intent(mContext, PaymetWeb.class);
                stripeIntent.putExtra("payment_url", stripeUrl);
                startActivity(stripeIntent);
                break;
            case Wallet:

                // Both strings are parsed as floats. A balance of "50.00" and an amount of "30"
                // give 50.0 >= 30.0, so the confirmation opens. A balance of "0", as before the
                // first wallet reply, fails for any positive amount. A non-numeric value throws
                // NumberFormatException.
                if (Float.parseFloat(walletBalance) >= Float.parseFloat(final_amount)) {
                    cashDialog(getResources().getString(R.string.wallet_payment), getResources().getString(R.string.wallet_msg), "2");

                } else {
                    ProjectUtils.showLong(mContext, "Insufficient balance, please add money to wallet first.");
                }
                break;
        }
    }


}
