/*
 * Builds the dialog once in the constructor, and each show call creates and displays a fresh
 * dialog from that builder.
 */
package com.aldato.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Asks to confirm the removal of the named items: the message, then one name a line. Only the
 * positive button acts.
 */
public class DeleteDialogHelper {

    public interface OnPositiveClicked {
        void onPositiveClicked();
    }

    private final AlertDialog.Builder builder;

    public DeleteDialogHelper(Context context, List<String> names, String message, int iconRes, String title,
                              String negativeText, String positiveText, final OnPositiveClicked onPositiveClicked) {
        // Example: message "Delete?" with names a and b gives "Delete?\na\nb"; an empty list
        // leaves the message alone.
        StringBuilder text = new StringBuilder(message);
        for (String name : names) {
            text.append("\n").append(name);
        }
        builder = new AlertDialog.Builder(context);
        builder.setIcon(iconRes);
        builder.setTitle(title);
        builder.setMessage(text.toString());
        // With a null listener the negative button only closes the dialog.
        builder.setNegativeButton(negativeText, null);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback makes the positive button just close the dialog.
                if (onPositiveClicked != null) {
                    onPositiveClicked.onPositiveClicked();
                }
            }
        });
    }

    public void show() {
        builder.create().show();
    }
}
