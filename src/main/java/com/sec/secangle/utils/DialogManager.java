package com.sec.secangle.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Builds a two-button AlertDialog: the left (positive) button runs onLeftClick, the right
 * (negative) one only closes the dialog. All texts are string resources and must be set.
 */
public class DialogManager {
    private final Activity activity;
    private int leftText, rightText, title, message;
    private DialogInterface.OnClickListener onLeft;

    private DialogManager(Activity activity) {
        this.activity = activity;
    }

    /** The fragment manager is not needed by an AlertDialog. */
    public static DialogManager with(Activity activity, FragmentManager fragmentManager) {
        return new DialogManager(activity);
    }

    public DialogManager leftButtonText(int resId) {
        leftText = resId;
        return this;
    }

    public DialogManager onLeftClick(DialogInterface.OnClickListener listener) {
        onLeft = listener;
        return this;
    }

    public DialogManager rightButtonText(int resId) {
        rightText = resId;
        return this;
    }

    public DialogManager title(int resId) {
        title = resId;
        return this;
    }

    public DialogManager message(int resId) {
        message = resId;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(leftText, onLeft)
                .setNegativeButton(rightText, null)
                .show();
    }
}
