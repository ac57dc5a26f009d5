// Stand-in for the Kongzue Dialog library (com.kongzue.dialog):
// it hands the work to the support library's AlertDialog.
package com.kongzue.dialog.util;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/** Common base: holds the AlertDialog on screen. */
public abstract class BaseDialog {
    /** The last wait or tip dialog; a new one on the same screen replaces it. */
    private static BaseDialog waitOrTip;

    protected AlertDialog dialog;
    private AppCompatActivity activity;

    protected void showAsWaitOrTip(AppCompatActivity activity, AlertDialog.Builder builder) {
        if (waitOrTip != null && waitOrTip.activity == activity) {
            waitOrTip.dialog.dismiss();
        }
        waitOrTip = this;
        this.activity = activity;
        dialog = builder.show();
    }

    protected static void dismissWaitOrTip() {
        if (waitOrTip != null) {
            waitOrTip.dialog.dismiss();
        }
    }
}
