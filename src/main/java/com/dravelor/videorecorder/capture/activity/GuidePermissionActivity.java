package com.dravelor.videorecorder.capture.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.utils.Utils;

/**
 * Full-screen three-step guide. Each tap on the root layout advances start to stop to drag, and a
 * tap on the drag step closes the activity.
 */
public class GuidePermissionActivity extends CommonActivity {

    private ImageView imgStartHand, imgStopHand, imgDragHand;
    private LinearLayout loutStartRecording, loutStopRecording, loutDragCamera;
    private RelativeLayout loutMain;
    private ObjectAnimator anim, anim2, anim3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //For Full Screen
        Utils.hideStatusBarAndNavigationBar(this);

        setContentView(R.layout.activity_guide_permission);

        init();
    }

    private void init() {
        loutMain = findViewById(R.id.loutMain);
        loutStartRecording = findViewById(R.id.loutStartRecording);
        loutStopRecording = findViewById(R.id.loutStopRecording);
        loutDragCamera = findViewById(R.id.loutDragCamera);

        imgStartHand = findViewById(R.id.imgStartHand);
        imgStopHand = findViewById(R.id.imgStopHand);
        imgDragHand = findViewById(R.id.imgDragHand);

        // The start step is shown first. The click handler below depends on at most one of the
        // three layouts being visible.
        loutStartRecording.setVisibility(View.VISIBLE);
        loutStopRecording.setVisibility(View.GONE);
        loutDragCamera.setVisibility(View.GONE);

        shakeHand();

        loutMain.setOnClickListener(v -> {
            // The order of these checks sets the sequence. If neither the start nor the stop
            // layout is visible, the tap finishes the activity.
            if (loutStartRecording.getVisibility() == View.VISIBLE) {
                loutStartRecording.setVisibility(View.GONE);
                loutStopRecording.setVisibility(View.VISIBLE);
                loutDragCamera.setVisibility(View.GONE);
            } else if (loutStopRecording.getVisibility() == View.VISIBLE) {
                loutStartRecording.setVisibility(View.GONE);
                loutStopRecording.setVisibility(View.GONE);
                loutDragCamera.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        });
    }

    private void shakeHand() {
        try {
            // Each hand moves down 100 px and back every 1000 ms, repeating until onDestroy. All
            // three animations start now, so a hidden hand is already moving when its step appears.
            anim = ObjectAnimator.ofFloat(imgStartHand,
                    "translationY", new float[]{0, 100, 0});
            anim.setDuration(1000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.start();

            anim2 = ObjectAnimator.ofFloat(imgStopHand,
                    "translationY", new float[]{0, 100, 0});
            anim2.setDuration(1000);
            anim2.setRepeatCount(ValueAnimator.INFINITE);
            anim2.setRepeatMode(ValueAnimator.RESTART);
            anim2.start();

            anim3 = ObjectAnimator.ofFloat(imgDragHand,
                    "translationY", new float[]{0, 100, 0});
            anim3.setDuration(1000);
            anim3.setRepeatCount(ValueAnimator.INFINITE);
            anim3.setRepeatMode(ValueAnimator.RESTART);
            anim3.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        anim.cancel();
        anim2.cancel();
        anim3.cancel();
    }
}
