// Stand-in for the rate-us dialog library (com.custom.rateusdialog), which the registry doesn't serve:
// a dialog that asks for a rating of one to five stars. Four or five open the app's store page; fewer
// open a mail to give feedback, between the listener's showDialog and dismissDialog. Either way the
// rating is remembered under the preference that setSharedPref names, and "Later" remembers nothing.
package com.custom.rateusdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.custom.rateusdialog.utils.LibraryInterface;
import com.custom.rateusdialog.utils.Utils;

public class RateUsDialog {
    private final Activity activity;
    private String prefName;
    private String prefKey;
    private LibraryInterface.OnFetchingFeedbackUrl dialogListener;
    private AlertDialog dialog;

    public RateUsDialog(Activity activity) {
        this.activity = activity;
    }

    public void setSharedPref(String prefName, String prefKey) {
        this.prefName = prefName;
        this.prefKey = prefKey;
    }

    public void setDialogListener(LibraryInterface.OnFetchingFeedbackUrl listener) {
        dialogListener = listener;
    }

    public void showDialog(String appName, String packageName, String encryptionKey, int color, boolean cancelable) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_title, appName))
                .setView(ratingBar)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.rate_submit, (d, which) -> rate(Math.round(ratingBar.getRating()), appName, packageName))
                .setNegativeButton(R.string.rate_later, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }

    private void rate(int stars, String appName, String packageName) {
        if (stars < 1) return;
        if (prefName != null) Utils.setBooleanPreferences(activity, prefName, prefKey, true);
        Intent intent;
        if (stars >= 4) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        } else {
            if (dialogListener != null) dialogListener.showDialog();
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rate_feedback_subject, appName, stars));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (stars < 4 && dialogListener != null) dialogListener.dismissDialog();
        }
    }
}
