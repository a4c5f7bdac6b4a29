/*
 * Shows a simple alert whose title is the given string resource and whose only button, OK, just
 * closes the dialog.
 */
package com.cydero.avikosalestool.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.cydero.avikosalestool.R;

public class MessageHelper {
    public static void showMessage(int resMsg, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle(resMsg)
                .setPositiveButton(R.string.ok, null)
                .create()
                .show();
    }
}
