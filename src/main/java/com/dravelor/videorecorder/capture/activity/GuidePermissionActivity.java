/*
 * Shows a full-screen three-step guide with a start-recording panel, then a stop-recording panel,
 * then a drag-camera panel, each with a bouncing hand image. Taps anywhere on the main layout move
 * to the next step by checking which panel is visible, and a tap on the last step closes the
 * screen. The three hand animators are created once in shakeHand and kept in fields so onDestroy
 * can cancel them.
 */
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

public class GuidePermissionActivity extends CommonActivity {

    private ImageView imgStartHand, imgStopHand, imgDragHand;
    private LinearLayout loutStartRecording, loutStopRecording, loutDragCamera;
    private RelativeLayout loutMain;
    /**
     * Kept as fields only so onDestroy can cancel them; they are assigned in shakeHand, which init
     * calls during onCreate.
     */
    private ObjectAnimator startHandAnim, stopHandAnim, dragHandAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //For Full Screen
        Utils.hideStatusBarAndNavigationBar(this);

        // The full-screen flags are applied before the layout is set, so the guide is drawn
        // without the system bars from its first frame.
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

        // Exactly one panel is visible at a time, and the click handler reads that visibility as
        // the current step, so these three lines select step one.
        loutStartRecording.setVisibility(View.VISIBLE);
        loutStopRecording.setVisibility(View.GONE);
        loutDragCamera.setVisibility(View.GONE);

        shakeHand();

        // The steps run start, then stop, then drag. Panel visibility is the only step state, so
        // changing a panel's visibility anywhere else changes where the next tap leads.
        loutMain.setOnClickListener(v -> {
            if (loutStartRecording.getVisibility() == View.VISIBLE) {
                loutStartRecording.setVisibility(View.GONE);
                loutStopRecording.setVisibility(View.VISIBLE);
                loutDragCamera.setVisibility(View.GONE);
            } else if (loutStopRecording.getVisibility() == View.VISIBLE) {
                loutStartRecording.setVisibility(View.GONE);
                loutStopRecording.setVisibility(View.GONE);
                loutDragCamera.setVisibility(View.VISIBLE);
            } else {
                // Reached when neither of the first two panels is visible, which after the
                // transitions above means the drag step, so this tap ends the guide.
                finish();
            }
        });
    }

    private void shakeHand() {
        try {
            // Each hand moves down 100 px and back every 1000 ms, repeating until onDestroy. All
            // three animations start now, so a hidden hand is already moving when its step appears.
            startHandAnim = ObjectAnimator.ofFloat(imgStartHand,
                    "translationY", new float[]{0, 100, 0});
            startHandAnim.setDuration(1000);
            startHandAnim.setRepeatCount(ValueAnimator.INFINITE);
            startHandAnim.setRepeatMode(ValueAnimator.RESTART);
            startHandAnim.start();

            stopHandAnim = ObjectAnimator.ofFloat(imgStopHand,
                    "translationY", new float[]{0, 100, 0});
            stopHandAnim.setDuration(1000);
            stopHandAnim.setRepeatCount(ValueAnimator.INFINITE);
            stopHandAnim.setRepeatMode(ValueAnimator.RESTART);
            stopHandAnim.start();

            dragHandAnim = ObjectAnimator.ofFloat(imgDragHand,
                    "translationY", new float[]{0, 100, 0});
            dragHandAnim.setDuration(1000);
            dragHandAnim.setRepeatCount(ValueAnimator.INFINITE);
            dragHandAnim.setRepeatMode(ValueAnimator.RESTART);
            dragHandAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each animator repeats without end, so cancelling them here is what stops the bouncing
        // once the screen is destroyed.
        startHandAnim.cancel();
        stopHandAnim.cancel();
        dragHandAnim.cancel();
    }
}
