/*
 * Keeps one progress dialog in a static field: showProgressDialog first dismisses any previous
 * one, then builds a non-cancelable dialog with a transparent background, and hideProgressDialog
 * dismisses and clears it. The field holds the dialog, and through it its activity, until hide is
 * called.
 */
package com.dravelor.videorecorder.capture.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.dravelor.videorecorder.capture.databinding.DialogProgressBinding;

/** One app-wide progress dialog: showing a new one closes the previous one. */
public class ProgressUtils {
    private static Dialog dialog;

    public static void showProgressDialog(Activity activity, int messageRes) {
        hideProgressDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogProgressBinding binding = DialogProgressBinding.inflate(activity.getLayoutInflater());
        binding.message.setText(messageRes);
        dialog.setContentView(binding.getRoot());
        // Back presses and outside taps can't close it; only hideProgressDialog does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    public static void hideProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when not showing, so a later hide is a no-op.
            dialog = null;
        }
    }
}
