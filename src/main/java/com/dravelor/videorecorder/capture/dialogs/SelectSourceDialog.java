/*
 * Shows a bottom-anchored, full-width, cancelable dialog that asks where a video should come from
 * and reports the choice through a listener. showDialog stores the recording type and listener,
 * builds the dialog, looks up its views, then configures them. Each row click dismisses the dialog
 * and then passes its AppEnum.FileSelectionType to the listener. The view fields are refilled on
 * every showDialog call, so a second call replaces the dialog and rebinds to the new one.
 */
package com.dravelor.videorecorder.capture.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.AppInterface;

public class SelectSourceDialog {
    private Dialog dialog;
    private Activity activity;
    private AppInterface.OnSelectSourceCompleteListener onSelectSourceCompleteListener;
    private AppEnum.RecordingType recordingType;
    private TextView txtSubTitle;
    private LinearLayout loutMyRecordings;
    private LinearLayout loutCameraRoll, loutReactToYoutube;
    public SelectSourceDialog(Activity activity){
        this.activity = activity;
    }
    public void showDialog(AppEnum.RecordingType recordingType, AppInterface.OnSelectSourceCompleteListener onSelectSourceCompleteListener){
        this.recordingType = recordingType;
        this.onSelectSourceCompleteListener = onSelectSourceCompleteListener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_source);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own drawing visible, and the
        // bottom gravity docks the full-width window at the screen's lower edge.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Must follow setContentView because the lookups search the dialog's content, and must
        // precede Init, which dereferences these fields.
        findViewByID();
        Init();
        dialog.show();
    }

    private void findViewByID(){
        txtSubTitle = dialog.findViewById(R.id.txtSubTitle);
        loutMyRecordings = dialog.findViewById(R.id.loutMyRecordings);
        loutCameraRoll = dialog.findViewById(R.id.loutCameraRoll);
        loutReactToYoutube = dialog.findViewById(R.id.loutReactToYoutube);
    }

    private void Init(){
        // loutReactToYoutube is hidden in both branches, so the recording type only chooses which
        // subtitle string is shown.
        if (recordingType==AppEnum.RecordingType.REACT_TO_VIDEO){
            loutReactToYoutube.setVisibility(View.GONE);
            txtSubTitle.setText(activity.getResources().getString(R.string.msg_select_video_source_react));
        }else {
            loutReactToYoutube.setVisibility(View.GONE);
            txtSubTitle.setText(activity.getResources().getString(R.string.msg_select_video_source_commentary));
        }
        loutMyRecordings.setOnClickListener(view -> {
            // Dismissing before the callback means the dialog is already closed even if the
            // listener opens another screen or throws.
            dismissDialog();
            onSelectSourceCompleteListener.onSelectionComplete(AppEnum.FileSelectionType.MY_RECORDINGS);
        });
        loutCameraRoll.setOnClickListener(view -> {
            dismissDialog();
            onSelectSourceCompleteListener.onSelectionComplete(AppEnum.FileSelectionType.CAMERA_ROLL);
        });
        loutReactToYoutube.setOnClickListener(view -> {
            dismissDialog();
            onSelectSourceCompleteListener.onSelectionComplete(AppEnum.FileSelectionType.REACT_TO_YOUTUBE);
        });
    }
    private void dismissDialog() {
        // Exceptions from dismiss are printed and swallowed, so the click handler still goes on to
        // call the listener.
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
