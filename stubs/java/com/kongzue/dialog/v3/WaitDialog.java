// Stand-in for the Kongzue Dialog library (com.kongzue.dialog):
// it hands the work to the support library's AlertDialog.
package com.kongzue.dialog.v3;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/** A waiting message; the next WaitDialog or TipDialog replaces it. */
public class WaitDialog extends BaseDialog {

    public static WaitDialog show(AppCompatActivity context, String message) {
        WaitDialog waitDialog = new WaitDialog();
        waitDialog.showAsWaitOrTip(context, new AlertDialog.Builder(context).setMessage(message));
        return waitDialog;
    }

    /** Closes the wait or tip dialog on screen, if any. */
    public static void dismiss() {
        dismissWaitOrTip();
    }
}
