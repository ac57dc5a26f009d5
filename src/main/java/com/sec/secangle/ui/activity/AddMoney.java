/*
 * Wallet top-up screen. onClick opens PaymetWeb with a payment address built from the stored
 * user's id and the typed amount, and onResume checks the surl and furl values PaymetWeb leaves in
 * preferences when it closes. A matching success value is cleared, result 999 is set and the
 * screen closes; a matching fail value is cleared and a toast is shown.
 */
package com.sec.secangle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.secangle.DTO.UserDTO;
import com.sec.secangle.R;
import com.sec.secangle.preferences.SharedPrefrence;
import com.sec.secangle.utils.ProjectUtils;

/**
 * Wallet top-up. Shows the amount passed in ("amount", "currency"), pays it through the payment
 * page and answers 999 to the caller once the page came back paid, so the caller can retry.
 */
public class AddMoney extends AppCompatActivity implements View.OnClickListener {
    /**
     * Compared ignoring case with the whole stored address, so a page address carrying extra query
     * text would not match.
     */
    private static final String SUCCESS_URL = "https://www.payments.example/Stripe/WalletPayment/success";
    private static final String FAIL_URL = "https://www.payments.example/Stripe/WalletPayment/fail";
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private EditText etAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        ((TextView) findViewById(R.id.m_tvNameHedar)).setText("Add Money");
        findViewById(R.id.m_ivBack).setOnClickListener(this);
        findViewById(R.id.tv_asBtn_add_money).setOnClickListener(this);
        prefrence = SharedPrefrence.getInstance(this);
        // Read once at creation; onClick needs a stored user to build the payment address.
        userDTO = prefrence.getParentUser("user_dto");

        ((TextView) findViewById(R.id.tv_currency_add_money)).setText(getIntent().getStringExtra("currency"));
        etAmount = findViewById(R.id.et_amount_add_money);
        etAmount.setText(getIntent().getStringExtra("amount"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_ivBack:
                onBackPressed();
                break;
            case R.id.tv_asBtn_add_money:
                String amount = etAmount.getText().toString();
                // Only emptiness is checked; the text goes into the address as typed, e.g. user 7
                // and amount 50 give .../make_payment/7/50.
                if (TextUtils.isEmpty(amount)) {
                    ProjectUtils.showToast(this, "Please enter an amount!");
                    return;
                }
                Intent intent = new Intent(this, PaymetWeb.class);
                intent.putExtra("payment_url", "https://www.payments.example/Stripe/WalletPayment/make_payment/"
                        + userDTO.getUser_id() + "/" + amount);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a success value already stored closes the
        // screen at once.
        if (prefrence.getValue("surl").equalsIgnoreCase(SUCCESS_URL)) {
            // Cleared before finishing so the next resume or the next top-up does not see the same
            // result.
            prefrence.clearPreferences("surl");
            setResult(999);
            finish();
        } else if (prefrence.getValue("furl").equalsIgnoreCase(FAIL_URL)) {
            prefrence.clearPreferences("furl");
            ProjectUtils.showToast(this, "Payment failed!");
        }
    }
}
