// Stand-in for the Kongzue Dialog library (com.kongzue.dialog):
// it hands the work to the support library's AlertDialog.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returns true to keep the dialog open, false to close it. */
    boolean onClick(BaseDialog baseDialog, View v);
}
