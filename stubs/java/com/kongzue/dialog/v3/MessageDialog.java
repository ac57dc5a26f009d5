// Stand-in for the Kongzue Dialog library (com.kongzue.dialog):
// it hands the work to the support library's AlertDialog.
package com.kongzue.dialog.v3;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener onOkButtonClickListener;

    public static MessageDialog show(AppCompatActivity context, String title, String message,
                                     String okText, String cancelText) {
        final MessageDialog messageDialog = new MessageDialog();
        messageDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, null)
                .setNegativeButton(cancelText, null)
                .show();
        // Replaces the button's own handler (which always closes): the listener is read at click
        // time, runs first, and the dialog closes only when it returns false.
        View okButton = messageDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDialogButtonClickListener listener = messageDialog.onOkButtonClickListener;
                if (listener == null || !listener.onClick(messageDialog, v)) {
                    messageDialog.dialog.dismiss();
                }
            }
        });
        return messageDialog;
    }

    public void setOnOkButtonClickListener(OnDialogButtonClickListener onOkButtonClickListener) {
        this.onOkButtonClickListener = onOkButtonClickListener;
    }
}
