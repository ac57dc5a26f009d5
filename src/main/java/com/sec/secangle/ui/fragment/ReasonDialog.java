/*
 * Shows a cancellation-reason dialog. Three choices set the shared reason field, and one of them
 * reveals a text box whose contents become the reason. The cancel button hands a non-empty reason
 * to the registered callback and then closes; the wait button only closes. setListener must be
 * called before cancel is pressed, or cancel closes without reporting anything.
 */
package com.sec.secangle.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sec.secangle.R;

public class ReasonDialog extends DialogFragment implements View.OnClickListener {
    onClickListener listener;
    private EditText edt;
    /**
     * Starts empty, so pressing cancel before making any choice shows the toast instead of calling
     * the callback.
     */
    private String reason = "";

    public ReasonDialog() {
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_reason, null, false);
        view.findViewById(R.id.llCancel).setOnClickListener(this);
        view.findViewById(R.id.llWait).setOnClickListener(this);
        view.findViewById(R.id.radio_no_arrive).setOnClickListener(this);
        view.findViewById(R.id.radio_no_time).setOnClickListener(this);
        view.findViewById(R.id.radio_other).setOnClickListener(this);
        // Kept so the choice handlers can hide or show the box and read its text.
        edt = view.findViewById(R.id.edt_reason);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llCancel:
                // With no listener set, the empty-reason check is skipped and the dialog simply
                // closes.
                if (listener != null) {
                    if (TextUtils.isEmpty(reason)) {
                        Toast.makeText(getActivity(), "Please enter a reason for cancel", Toast.LENGTH_SHORT).show();
                        // Stays open so that a reason can still be given.
                        break;
                    } else {
                        listener.onCancel(reason);
                    }
                }
                // Runs whether or not onCancel was called, but not after the empty-reason toast.
                dismiss();
                break;

            case R.id.llWait:
                dismiss();
                break;

            case R.id.radio_no_arrive:
                reason = "Customer didn't arrive";
                // Hiding the box keeps its text, but the reason is now the fixed phrase.
                edt.setVisibility(View.GONE);
                break;
            case R.id.radio_no_time:
                reason = "No time";
                edt.setVisibility(View.GONE);
                break;
            case R.id.radio_other:
                // Free-text reason: taken from the input field and kept in sync with it
                reason = edt.getText().toString();
                // After this, every edit replaces the reason: typing "Late" makes the reason
                // "Late", and clearing the box makes it empty again.
                edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        reason = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                edt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives the chosen or typed reason, and is only called when that reason is non-empty.
     */
    public interface onClickListener {
        void onCancel(String reason);
    }
}
