// Stand-in for the Kongzue Dialog library (com.kongzue.dialog):
// it hands the work to the support library's AlertDialog.
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/** A short result message that replaces a WaitDialog on screen and closes itself. */
public class TipDialog extends BaseDialog {
    public enum TYPE {
        SUCCESS, ERROR
    }

    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        final TipDialog tipDialog = new TipDialog();
        tipDialog.showAsWaitOrTip(context, new AlertDialog.Builder(context)
                .setTitle(type == TYPE.SUCCESS ? "Success" : "Error")
                .setMessage(message));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dialog.dismiss();
            }
        }, 1500);
        return tipDialog;
    }
}
