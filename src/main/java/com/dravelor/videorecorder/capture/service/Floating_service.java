/*
 * Runs a draggable overlay bubble that starts, pauses, resumes and stops screen recording and
 * takes screenshots. onCreate acts only when overlay permission is granted. It registers four
 * broadcast receivers, adds the bubble and a close target to the WindowManager, and wires the
 * touch and click listeners. Button taps launch ScreenCaptureActivity with a PendingIntent
 * broadcast, and the matching receivers then start RecordService or ScreenCaptureService with the
 * returned result. The bubble's look is rebuilt from the string flags in Constant by one refresh
 * runnable posted through sendCallBack, while mTimerHandler redraws the elapsed time once per
 * second from the shared AppConstants.incrementTimerCounter.
 */
package com.dravelor.videorecorder.capture.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.MainActivity;
import com.dravelor.videorecorder.capture.activity.PreparingVideoAdLoadingActivity;
import com.dravelor.videorecorder.capture.activity.ReactToVideoActivity;
import com.dravelor.videorecorder.capture.activity.ScreenCaptureActivity;
import com.dravelor.videorecorder.capture.receiver.Floatingreciver;
import com.dravelor.videorecorder.capture.receiver.Floatingswitchrecive;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.IncrementTimerCounter;
import com.dravelor.videorecorder.capture.utils.Utils;

/**
 * onBind returns null, so this service is only started, never bound, and it ends through stopSelf.
 * Its fields are shared by the view listeners, the broadcast receivers and the two handlers, all
 * of which run on the main thread.
 */
public class Floating_service extends Service {
    private Context mContext;

    //A view object that we will inflate our custom view layout into (R.layout.layout_floating_window)
    private View mView;
    /**
     * Second overlay window holding the close target; it is hidden except while the bubble is
     * being dragged.
     */
    View mViewfloatingclose;
    Boolean mayVibrate=true;
    /**
     * Bubble position and raw touch point captured on ACTION_DOWN; each ACTION_MOVE adds the
     * finger's raw offset from that touch point to the bubble's start position.
     */
    int initialX=0,initialY=0;
    float initialTouchY=0,initialTouchX=0;
    /**
     * Centre of the close zone in screen pixels, computed once in onCreate from the display size;
     * both touch listeners test the bubble's top-left corner against a box around this point.
     */
    int closeX = 0,closeY = 0;
    /**
     * Mirror the last drag position computed on ACTION_MOVE; both touch listeners write them.
     */
    int x;
    int y;
    /**
     * Last value of the "notification_type_switch" extra seen by floatingswitchrecive.
     */
    String messages;
    //The LayoutParams of our view
    private WindowManager.LayoutParams floatWindowLayoutParam;
    private WindowManager.LayoutParams closeWindowLayoutParam;

    //to detect touch and click
    private GestureDetector gestureDetector;

    //The WindowManager, used to add/remove views to/from the screen
    private WindowManager windowManager;
    /**
     * Kept so the STOP_RECORDING_AND_CAPTURE branches can stop the same service they started; null
     * before a start and after a stop, so a stop with nothing started does nothing.
     */
    private Intent recordServiceIntent = null;
    private Intent captureServiceIntent = null;
    /**
     * Window type for each overlay, chosen by SDK level in onCreate.
     */
    private int LAYOUT_TYPE;
    private int LAYOUT_TYPE_CLOSE;
    /**
     * Message codes for mTimerHandler; they must stay distinct because
     * removeMessages(MSG_UPDATE_TIMER) selects queued messages by this value.
     */
    final int MSG_START_TIMER = 0;
    final int MSG_STOP_TIMER = 1;
    final int MSG_UPDATE_TIMER = 2;
    final int MSG_PAUSE_TIMER = 3;
    final int MSG_RESUME_TIMER = 4;

    /**
     * Milliseconds between MSG_UPDATE_TIMER redraws, so the timer text changes about once per
     * second.
     */
    final int REFRESH_RATE = 1000;
    /**
     * Extra keys read from the result broadcasts by both capture receivers; if a sender uses other
     * keys, the result code falls back to 0 and the data to null.
     */
    public static String EXTRA_RESULT_CODE = "extra_result_code";
    public static String EXTRA_RESULT_DATA = "extra_result_data";


    /**
     * One-shot refresh of the bubble from the Constant flags. Both stay null when overlay
     * permission is missing, which makes sendCallBack a no-op.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        Log.e("call","onCreate: floating");
        // Without overlay permission nothing is registered or added to the screen and the service
        // runs with no UI; the separate try blocks in onDestroy absorb the unregister failures
        // this leaves.
        if(checkOverlayDisplayPermission()){
            // The receivers are registered as not exported, so broadcasts sent by other apps do
            // not reach them.
            IntentFilter screenCaptureFilter = new IntentFilter(Constant.SCREEN_RECORDING_INTENT_FILTER);
            ContextCompat.registerReceiver(this,screenCaptureResultReceiver,screenCaptureFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            IntentFilter imageCaptureFilter = new IntentFilter(Constant.SCREEN_CAPTURE_INTENT_FILTER);
            ContextCompat.registerReceiver(this,imageCaptureResultReceiver,imageCaptureFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            IntentFilter floatingStateFilter = new IntentFilter("broadcast_actions");
            ContextCompat.registerReceiver(this,floatingreciver,floatingStateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            handler = new Handler();
            // The refresh rebuilds every button's visibility from Constant.isRecordingStarted,
            // isRecordingPause and isRecordingResume and sends the matching timer message, so the
            // view follows the flags even after they change elsewhere. The flags are strings
            // compared case-insensitively with "true".
            runnable = ()->
            {
                Log.e("runnable","onCreate: "+Constant.isRecordingStarted+" : "+mView+" : "+Utils.isServiceRunning(Floating_service.this,ScreenCaptureService.class));
                if(mView!=null) {
                    if(Constant.isRecordingStarted.equalsIgnoreCase("true"))
                    {
                        // Paused: the timer stops redrawing and starts blinking, and only resume
                        // and stop are offered.
                        if(Constant.isRecordingPause.equalsIgnoreCase("true"))
                        {
                            if(mTimerHandler!=null)
                            {
                                mTimerHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
                            }
                            mView.findViewById(R.id.resume_recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                            mView.findViewById(R.id.stop_recording).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Running: relRecordingStartLayout replaces R.id.recording and the
                            // menu closes. Whichever inner branch runs, the timer gets a resume
                            // message and pause is offered, so a running recording keeps ticking.
                            mView.findViewById(R.id.recording).setVisibility(View.GONE);
                            mView.findViewById(R.id.relRecordingStartLayout).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                            mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.stop_recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.start_recording).setVisibility(View.GONE);
                            mView.findViewById(R.id.captureimage).setVisibility(View.GONE);
                            mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
                            mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.GONE);
                            if(Constant.isRecordingResume.equalsIgnoreCase("true"))
                            {
                                if(mTimerHandler!=null)
                                {
                                    mTimerHandler.sendEmptyMessage(MSG_RESUME_TIMER);
                                }
                                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                            }
                            if(Constant.isRecordingStarted.equalsIgnoreCase("false"))
                            {
                                if(mTimerHandler!=null)
                                {
                                    mTimerHandler.sendEmptyMessage(MSG_START_TIMER);

                                }
                                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                if(mTimerHandler!=null)
                                {
                                    mTimerHandler.sendEmptyMessage(MSG_RESUME_TIMER);
                                }
                                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    else
                    {
                        // Idle: with the menu open, the close layout stands in for the bubble
                        // icon; otherwise the icon shows. Only start and screenshot are offered,
                        // and the timer is stopped.
                        if(mView.findViewById(R.id.toggle_view).getVisibility()==View.VISIBLE)
                        {
                            mView.findViewById(R.id.recording).setVisibility(View.GONE);
                            mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.GONE);
                        }
                        mView.findViewById(R.id.relRecordingStartLayout).setVisibility(View.GONE);
                        mView.findViewById(R.id.stop_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.start_recording).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.captureimage).setVisibility(View.VISIBLE);
                        if(mTimerHandler!=null)
                        {
                            mTimerHandler.sendEmptyMessage(MSG_STOP_TIMER);
                        }
                    }
                }
                else
                {
                    Log.i("ContentValues","run: mView NULL");
                }

            };
            //Initialize the GestureDetector
            gestureDetector = new GestureDetector(Floating_service.this, new SingleTapConfirm());
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mView = LayoutInflater.from(Floating_service.this).inflate(R.layout.layout_floating_window, null);
            // TYPE_APPLICATION_OVERLAY is the overlay type apps may use from Android O onward;
            // older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_TYPE = WindowManager.LayoutParams.TYPE_PHONE;
            }

            IntentFilter switchFilter = new IntentFilter("broadcast_action_switch");
            ContextCompat.registerReceiver(this,floatingswitchrecive,switchFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            // WRAP_CONTENT sizes the window to the bubble, and FLAG_NOT_FOCUSABLE leaves key input
            // and focus with whatever app is underneath.
            floatWindowLayoutParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_TYPE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // With START|TOP gravity, x and y are pixel offsets of the bubble's top-left corner
            // from the screen's top-left, which the drag and close-zone arithmetic assumes; the
            // bubble starts on the left edge, 100 px down.
            floatWindowLayoutParam.gravity = Gravity.START | Gravity.TOP;


            floatWindowLayoutParam.x = 0;
            floatWindowLayoutParam.y = 100;
            // The bubble stays on screen until removeView, which only a drop in the close zone and
            // the "cloasefloatingbutton" switch message call.
            windowManager.addView(mView, floatWindowLayoutParam);

            mViewfloatingclose = LayoutInflater.from(Floating_service.this).inflate(R.layout.layout_floating_close, null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_TYPE_CLOSE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_TYPE_CLOSE = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // The close target gets the same wrap-content, non-focusable, translucent window setup
            // as the bubble.
            closeWindowLayoutParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_TYPE_CLOSE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);


            // Example on a 1080x1920 display: height becomes (1920/2)/3 = 320, closeX = 540 and
            // closeY = 960 + 320 = 1280. A drop then counts as closing when the bubble's x is from
            // 390 to 690 and its y from 1080 to 1430.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            height = (height/2)/3;
            closeX = displayMetrics.widthPixels/2;
            closeY = displayMetrics.heightPixels/2+height;
            // closeWindowLayoutParam keeps its default gravity and is offset by height only;
            // closeX and closeY are computed separately from the display size.
            closeWindowLayoutParam.x = 0;
            closeWindowLayoutParam.y = height;
            windowManager.addView(mViewfloatingclose, closeWindowLayoutParam);

            // The first button set follows Constant.isRecordingStarted, so a bubble created during
            // a recording opens with stop and pause showing.
            if(Constant.isRecordingStarted.equalsIgnoreCase("true")){
                mView.findViewById(R.id.stop_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.start_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.captureimage).setVisibility(View.GONE);
            }
            else
            {
                mView.findViewById(R.id.stop_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.start_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.captureimage).setVisibility(View.VISIBLE);
            }

            // Touch on R.id.recording, the icon shown while idle. Dragging only happens while
            // toggle_view is gone, so an open menu pins the bubble in place.
            mView.findViewById(R.id.recording).setOnTouchListener((view, event) -> {
                //A single tap toggles the menu, otherwise the bubble is dragged
                if (gestureDetector.onTouchEvent(event)) {

                    if(mView.findViewById(R.id.toggle_view).getVisibility()==View.GONE) {
                        mView.findViewById(R.id.toggle_view).setVisibility(View.VISIBLE);
                        // When idle, the close layout takes the icon's place while the menu is
                        // open and gives it back when the menu closes.
                        if(Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                            mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.recording).setVisibility(View.GONE);
                        }
                    }
                    else if(mView.findViewById(R.id.toggle_view).getVisibility()==View.VISIBLE)
                    {
                        mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
                        if(Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                            mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.GONE);
                            Log.e("Call 4","onCreate: ");
                            mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
                        }

                    }
                    if(Constant.isRecordingStarted.equalsIgnoreCase("true")){
                        mView.findViewById(R.id.stop_recording).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.start_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.captureimage).setVisibility(View.GONE);

                    }
                    else
                    {
                        mView.findViewById(R.id.stop_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.start_recording).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.captureimage).setVisibility(View.VISIBLE);

                    }
                    // A tap hides the close target in case a drag had shown it, then schedules a
                    // full refresh two seconds later, which re-derives visibility from the flags
                    // and can override what was just set.
                    mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.GONE);
                    mViewfloatingclose.setVisibility(View.GONE);
                    sendCallBack(2000);

                    return true;
                }
                else {
                    if (mView.findViewById(R.id.toggle_view).getVisibility()== View.GONE) {
                        switch (event.getAction()) {
                            // Returning true on ACTION_DOWN keeps the move and up events of this
                            // gesture coming to this listener.
                            case MotionEvent.ACTION_DOWN: {
                                initialX = floatWindowLayoutParam.x;
                                initialY = floatWindowLayoutParam.y;
                                initialTouchX = event.getRawX();
                                initialTouchY = event.getRawY();
                                return true;
                            }
                            // Dropping the bubble inside the close zone removes both overlay
                            // windows and stops the service; any exception thrown here is
                            // swallowed and the gesture is still consumed.
                            case MotionEvent.ACTION_UP: {

                                try {
                                    if (floatWindowLayoutParam.x >= closeX - 150 && floatWindowLayoutParam.y >= closeY - 200 && floatWindowLayoutParam.x <=
                                            closeX + 150 && floatWindowLayoutParam.y <= closeY + 150) {
                                        windowManager.removeView(mView);
                                        windowManager.removeView(mViewfloatingclose);
                                        stopSelf();
                                    }
                                    mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.GONE);
                                    mViewfloatingclose.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }
                                return true;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.VISIBLE);
                                mViewfloatingclose.setVisibility(View.VISIBLE);
                                // Example: bubble at (0,100), touch down at raw (100,500), finger
                                // now at (160,620); the new position is (0+60, 100+120) =
                                // (60,220).
                                floatWindowLayoutParam.x = initialX + (int) (event.getRawX() - initialTouchX);
                                floatWindowLayoutParam.y = initialY + (int) (event.getRawY() - initialTouchY);
                                y = initialY + (int) (event.getRawY() - initialTouchY);
                                x = initialX + (int) (event.getRawX() - initialTouchX);
                                if (floatWindowLayoutParam.x >= closeX - 150 && floatWindowLayoutParam.y >= closeY - 200 && floatWindowLayoutParam.x <= closeX + 150 && floatWindowLayoutParam.y <= closeY + 150) {
                                    // The mayVibrate flag makes the buzz fire once per entry into
                                    // the close zone. It is cleared after vibrating and set again
                                    // only when the bubble leaves the zone, so moving inside the
                                    // zone does not repeat it.
                                    if(mayVibrate) {
                                        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                        vibe.vibrate(300);
                                        mayVibrate=false;
                                    }
                                }
                                else
                                {
                                    mayVibrate=true;
                                }
                                // updateViewLayout moves the window already added; without it, the
                                // new x and y in the params would have no effect on screen.
                                windowManager.updateViewLayout(mView, floatWindowLayoutParam);
                                return true;
                            }
                        }
                    }

                }

                // Other actions, and any non-tap gesture while the menu is open, are left
                // unconsumed.
                return false;
            });
            // The same toggle as a tap on the bubble icon, so the close layout can close the menu
            // it was shown for.
            mView.findViewById(R.id.relCloseFloatingLayout).setOnClickListener((view)->{
                if(mView.findViewById(R.id.toggle_view).getVisibility()==View.GONE) {
                    mView.findViewById(R.id.toggle_view).setVisibility(View.VISIBLE);
                    if(Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                        mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.recording).setVisibility(View.GONE);
                    }
                }
                else if(mView.findViewById(R.id.toggle_view).getVisibility()==View.VISIBLE)
                {
                    mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
                    if(Constant.isRecordingStarted.equalsIgnoreCase("false")) {
                        mView.findViewById(R.id.relCloseFloatingLayout).setVisibility(View.GONE);
                        Log.e("call 5","onCreate: ");
                        mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
                    }

                }
            });


            // Touch on the recording-state bubble. Unlike the idle listener, a tap picks pause or
            // resume from isRecordingPause and never swaps in the close layout; dragging and the
            // close-zone drop work the same way.
            mView.findViewById(R.id.relRecordingStartLayout).setOnTouchListener((view,event)->{
                //A single tap toggles the menu, otherwise the bubble is dragged
                if (gestureDetector.onTouchEvent(event)) {

                    if(mView.findViewById(R.id.toggle_view).getVisibility()== View.GONE) {
                        mView.findViewById(R.id.toggle_view).setVisibility(View.VISIBLE);

                    }
                    else if(mView.findViewById(R.id.toggle_view).getVisibility()== View.VISIBLE)
                    {
                        mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);

                    }
                    if(Constant.isRecordingStarted.equalsIgnoreCase("true")){
                        mView.findViewById(R.id.stop_recording).setVisibility(View.VISIBLE);
                        if(Constant.isRecordingPause.contains("true"))
                        {
                            mView.findViewById(R.id.resume_recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                        }
                        else
                        {
                            mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                        }
                        mView.findViewById(R.id.start_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.captureimage).setVisibility(View.GONE);

                    }
                    else
                    {
                        mView.findViewById(R.id.stop_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                        mView.findViewById(R.id.start_recording).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.captureimage).setVisibility(View.VISIBLE);

                    }
                    mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.GONE);
                    mViewfloatingclose.setVisibility(View.GONE);
                    sendCallBack(2000);

                    return true;
                }
                else
                {
                    if (mView.findViewById(R.id.toggle_view).getVisibility() == View.GONE) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                initialX = floatWindowLayoutParam.x;
                                initialY = floatWindowLayoutParam.y;
                                initialTouchX = event.getRawX();
                                initialTouchY = event.getRawY();
                                return true;
                            }
                            case MotionEvent.ACTION_UP: {
                                // A drop in the close zone removes both windows and stops the
                                // service; any other drop only hides the close target.
                                if (floatWindowLayoutParam.x >= closeX - 150 && floatWindowLayoutParam.y >= closeY - 200 && floatWindowLayoutParam.x <=
                                        closeX + 150 && floatWindowLayoutParam.y <= closeY + 150) {
                                    windowManager.removeView(mView);
                                    windowManager.removeView(mViewfloatingclose);

                                    stopSelf();
                                }
                                mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.GONE);
                                mViewfloatingclose.setVisibility(View.GONE);
                                return true;
                            }
                            case MotionEvent.ACTION_MOVE:
                                mViewfloatingclose.findViewById(R.id.floating_close).setVisibility(View.VISIBLE);
                                mViewfloatingclose.setVisibility(View.VISIBLE);
                                floatWindowLayoutParam.x = initialX + (int) (event.getRawX() - initialTouchX);
                                floatWindowLayoutParam.y = initialY + (int) (event.getRawY() - initialTouchY);
                                y = initialY + (int) (event.getRawY() - initialTouchY);
                                x = initialX + (int) (event.getRawX() - initialTouchX);
                                if (floatWindowLayoutParam.x >= closeX - 150 && floatWindowLayoutParam.y >= closeY - 200 && floatWindowLayoutParam.x <= closeX + 150 && floatWindowLayoutParam.y <= closeY + 150) {

                                    if(mayVibrate) {
                                        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                        vibe.vibrate(300);
                                        mayVibrate=false;
                                    }

                                }
                                else
                                {
                                    mayVibrate=true;
                                }

                                windowManager.updateViewLayout(mView, floatWindowLayoutParam);

                                return true;
                                // Any other action, such as a cancel, is not consumed.
                                default:
                                    return false;
                        }
                    }

                }
                return false;
            });
            // A click listener on a view with a touch listener only sees gestures whose events
            // that touch listener did not consume.
            mView.findViewById(R.id.recording).setOnClickListener((view)-> {
                mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
            });
            // sendCallBack(0) posts the refresh at once and cancels any pending one.
            mView.findViewById(R.id.relRecordingStartLayout).setOnClickListener((view)-> {
                sendCallBack(0);
            });

            // While Utils.IS_TIMER_START equals 1, a start tap does nothing at all.
            mView.findViewById(R.id.start_recording).setOnClickListener((view)-> {
                if(Utils.IS_TIMER_START==1){
                    return;
                }
                // The bubble switches to its recording look at once; the refresh posted next
                // re-derives the look from the flags, so what stays depends on
                // Constant.isRecordingStarted.
                mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
                mView.findViewById(R.id.recording).setVisibility(View.GONE);
                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.relRecordingStartLayout).setVisibility(View.VISIBLE);
                sendCallBack(0);
                // The counter is shared through AppConstants and created here if missing, before
                // any timer message needs it; mTimerHandler also creates it on demand.
                if(AppConstants.incrementTimerCounter==null) {
                    AppConstants.incrementTimerCounter = new IncrementTimerCounter();
                }

                // ScreenCaptureActivity gets KEY_COME_FROM set to START_RECORDING and a
                // PendingIntent broadcasting SCREEN_RECORDING_INTENT_FILTER, the action
                // screenCaptureResultReceiver listens on. FLAG_IMMUTABLE is required from Android
                // 12, and FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task
                // to start into.
                Intent intent=new Intent(mContext,ScreenCaptureActivity.class);
                intent.putExtra(Constant.KEY_COME_FROM,Constant.START_RECORDING);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(Floating_service.this, 0, new Intent(Constant.SCREEN_RECORDING_INTENT_FILTER), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, pendingIntent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);


            });
            // Resume shows pause again, restarts the timer ticks and sends "play" out as
            // broadcasts; nothing here calls RecordService directly.
            mView.findViewById(R.id.resume_recording).setOnClickListener((view)-> {
                mView.findViewById(R.id.pause_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.resume_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);
                if(mTimerHandler!=null)
                {
                    mTimerHandler.sendEmptyMessage(MSG_RESUME_TIMER);
                }

                sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ", "play"));
                sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", "play"));

            });

            // Pause stops the timer ticks and makes the timer text blink, broadcasts "pause" the
            // same two ways resume sends "play", and swaps the pause button for resume.
            mView.findViewById(R.id.pause_recording).setOnClickListener((view)-> {

                if(mTimerHandler!=null)
                {
                    mTimerHandler.sendEmptyMessage(MSG_PAUSE_TIMER);
                }

                sendBroadcast(new Intent("broadcast_actio").putExtra("notification_typ", "pause"));
                sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", "pause"));


                mView.findViewById(R.id.resume_recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.pause_recording).setVisibility(View.GONE);
                mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);

            });

            // Stop clears all three recording flags first, so the refresh posted by
            // sendCallBack(0) draws the idle layout and sends MSG_STOP_TIMER once more.
            mView.findViewById(R.id.stop_recording).setOnClickListener((view)-> {

                Constant.isRecordingPause="false";
                Constant.isRecordingResume="false";
                Constant.isRecordingStarted="false";
                AppConstants.isTakingScreenshot = true;

                if(mTimerHandler!=null)
                {
                    mTimerHandler.sendEmptyMessage(MSG_STOP_TIMER);
                }
                sendCallBack(0);
                // When ReactToVideoActivity reports a recording in progress, only a status
                // broadcast goes out; otherwise the stop broadcast is sent and the saved file is
                // scanned and then opened.
                if(ReactToVideoActivity.isRecordingRunning)
                {
                    sendBroadcast(new Intent("record_status_update").putExtra("record_status_update_started", Constant.STOP_RECORDING_AND_CAPTURE));
                }
                else
                {
                    sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", "stop"));
                    Log.e("call 6","onCreate: ");
                    mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.relRecordingStartLayout).setVisibility(View.GONE);
                    mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // The path comes from default shared preferences under "path", and falls back
                    // to the string "false" when none is stored.
                    String path = sharedPreferences.getString("path", "false");

                    // The next screen opens only from the scan-completed callback, using the path
                    // the scanner reports; FLAG_ACTIVITY_CLEAR_TASK replaces whatever task the app
                    // had.
                    MediaScannerConnection
                            .scanFile(
                                    mContext , new String[] { path },
                                    null,
                                    (scannedPath, uri) -> {
                                        Intent processingIntent = new Intent(mContext, PreparingVideoAdLoadingActivity.class);
                                        processingIntent.putExtra("VIDEO_PROCESSING_PAGE_TYPE", AppEnum.VideoProcessingPageType.VIDEO_RECORDER);
                                        processingIntent.putExtra("videoPath", scannedPath);
                                        processingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(processingIntent);
                                    }
                                );

                }
            });
            // Refreshes the bubble and brings MainActivity forward; the overlay stays up.
            mView.findViewById(R.id.homeactivity).setOnClickListener((view)-> {
                sendCallBack(0);
                startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });

            // The screenshot uses the same PendingIntent scheme with SCREEN_CAPTURE_INTENT_FILTER.
            // Both PendingIntents use requestCode 0, so they stay separate only because their
            // actions differ.
            mView.findViewById(R.id.captureimage).setOnClickListener((view)-> {
                AppConstants.isTakingScreenshot = true;
                Intent intent=new Intent(mContext,ScreenCaptureActivity.class);
                intent.putExtra(Constant.KEY_COME_FROM,Constant.TAKE_SCREEN_SHOT);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(Floating_service.this, 0, new Intent(Constant.SCREEN_CAPTURE_INTENT_FILTER),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, pendingIntent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The menu closes and the idle icon shows right after the launch, without waiting
                // for the capture result.
                mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.relRecordingStartLayout).setVisibility(View.GONE);
                mView.findViewById(R.id.toggle_view).setVisibility(View.GONE);

            });
        }
    }
    /**
     * Listens on "broadcast_actions". The new value of Constant.isRecordingStarted comes from the
     * extra keyed "false"; when that extra is absent, the broadcast is ignored.
     */
    Floatingreciver floatingreciver=new Floatingreciver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("call","onReceive: floatingreceiver ");
            String  recordingStarted = intent.getExtras().getString("false");
            if(recordingStarted!=null)
            {
                // The refresh is posted before the flag is assigned, yet it sees the new value:
                // the runnable cannot run on the main thread until this onReceive returns.
                sendCallBack(0);
                Constant.isRecordingStarted=recordingStarted;
            }
        }
    };
    /**
     * Handles the broadcast from the PendingIntent given to ScreenCaptureActivity for recording.
     * Any exception in here is swallowed, so a failed service start leaves the bubble as it is.
     */
    private final BroadcastReceiver screenCaptureResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                // A null intent leaves code 0, no data and no source, which matches neither
                // branch.
                int resultCode = 0;
                if(intent!=null)
                {
                    resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
                }
                Intent resultData = null;
                if(intent!=null)
                {
                    resultData = intent.getParcelableExtra(EXTRA_RESULT_DATA);
                }
                String comeFrom = null;
                if(intent!=null)
                {
                    comeFrom = intent.getStringExtra(Constant.KEY_COME_FROM);
                }
                Log.e("iscomefrom","onReceive: "+comeFrom);

                if(comeFrom!=null && comeFrom.equalsIgnoreCase(Constant.START_RECORDING))
                {
                    // Only RESULT_OK starts anything; the code and data are stored in Constant
                    // statics before RecordService is started with the START_RECORDING action.
                    if(resultCode == Activity.RESULT_OK)
                    {
                        Constant.record_result_code = resultCode;
                        Constant.record_data = resultData;
                        Log.e("STONE", "startRecording FLOATING : op 1");
                        recordServiceIntent = new Intent(context, RecordService.class);
                        recordServiceIntent.setAction(Constant.START_RECORDING);
                        // From Android O, a start from the background must be a foreground-service
                        // start, and the started service must then call startForeground promptly
                        // or the system stops it.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(recordServiceIntent);
                        }
                        else
                        {
                            startService(recordServiceIntent);
                        }
                        // Listeners are told that recording started, and MSG_START_TIMER starts
                        // the counter and the once-per-second update loop.
                        sendBroadcast(new Intent("record_status_update").putExtra("record_status_update_started", "play"));
                        sendBroadcast(new Intent("broadcast_action").putExtra("notification_type", Constant.START_RECORDING));
                        Log.e("call", "onReceive: "+mTimerHandler);
                        if (mTimerHandler!=null) {
                            mTimerHandler.sendEmptyMessage(MSG_START_TIMER);
                        }
                    }
                }
                else if(comeFrom!=null && comeFrom.equalsIgnoreCase(Constant.STOP_RECORDING_AND_CAPTURE))
                {

                    // Stops only a RecordService this instance started; clearing the field makes a
                    // repeated stop do nothing.
                    if(recordServiceIntent!=null)
                    {
                        stopService(recordServiceIntent);
                        recordServiceIntent = null;
                    }

                }
            }
            catch (Exception e)
            {
            }

        }
    };

    /**
     * Handles the screenshot result broadcast; the result code and data are forwarded to
     * ScreenCaptureService as received.
     */
    private final BroadcastReceiver imageCaptureResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                int resultCode = 0;
                if(intent!=null)
                {
                    resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
                }
                Intent resultData = null;
                if(intent!=null)
                {
                    resultData = intent.getParcelableExtra(EXTRA_RESULT_DATA);
                }
                String comeFrom = null;
                if(intent!=null)
                {
                    comeFrom = intent.getStringExtra(Constant.KEY_COME_FROM);
                }
                if(comeFrom!=null && comeFrom.equalsIgnoreCase(Constant.TAKE_SCREEN_SHOT))
                {
                    // Unlike recording, the result travels in the start intent itself, as the
                    // extras "resultCode" and "mediaProjectionIntent".
                    captureServiceIntent = new Intent(context, ScreenCaptureService.class);
                    captureServiceIntent.putExtra("resultCode", resultCode);
                    captureServiceIntent.putExtra("mediaProjectionIntent", resultData);
                    captureServiceIntent.setAction(Constant.TAKE_SCREEN_SHOT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(captureServiceIntent);
                    } else {
                        startService(captureServiceIntent);
                    }

                    Log.e("call 1","onReceive: start"+mView.findViewById(R.id.recording).getVisibility());
                    // relFloatingButton is hidden once the capture service is started and shown
                    // again on STOP_RECORDING_AND_CAPTURE.
                    mView.findViewById(R.id.relFloatingButton).setVisibility(View.GONE);

                }
                else if(comeFrom!=null && comeFrom.equalsIgnoreCase(Constant.STOP_RECORDING_AND_CAPTURE))
                {

                    if(captureServiceIntent!=null)
                    {
                        stopService(captureServiceIntent);
                        captureServiceIntent = null;
                    }
                    Log.e("call end","onReceive: stop "+mView.findViewById(R.id.recording).getVisibility());
                    mView.findViewById(R.id.relFloatingButton).setVisibility(View.VISIBLE);
                }
                else
                {
                    // Any other source is only logged.
                    Log.e("screen capture 3","onReceive: "+resultCode+"  : "+comeFrom);
                }
            }
            catch (Exception e)
            {
            }

        }
    };

    /**
     * Handler() without arguments binds to the looper of the thread constructing the service, so
     * messages run on the main thread. MSG_UPDATE_TIMER reposts itself every REFRESH_RATE ms, a
     * loop that MSG_STOP_TIMER and MSG_PAUSE_TIMER break with removeMessages and that start and
     * resume restart.
     */
    @SuppressLint("HandlerLeak")
    Handler mTimerHandler = new Handler()
    {

        @Override
        public void handleMessage(Message m) {
            Log.e("message","handleMessage: "+m+" : counter : "+AppConstants.incrementTimerCounter);
            // Created on demand so that any message, including the first update, has a counter to
            // work on.
            if(AppConstants.incrementTimerCounter==null) {
                AppConstants.incrementTimerCounter = new IncrementTimerCounter();
            }
            if(AppConstants.incrementTimerCounter!=null)
            {
                switch(m.what)
                {
                    case MSG_START_TIMER:
                    {
                        // start is skipped when the counter already runs, so a repeated start only
                        // triggers another update.
                        if(!AppConstants.incrementTimerCounter.isRunning())
                        {
                            AppConstants.incrementTimerCounter.start();
                        }
                        mTimerHandler.sendEmptyMessage(MSG_UPDATE_TIMER);


                        break;
                    }

                    case MSG_STOP_TIMER:
                    {
                        // Removing pending updates ends the loop before the counter stops; the
                        // text keeps its last value.
                        mTimerHandler.removeMessages(MSG_UPDATE_TIMER);
                        AppConstants.incrementTimerCounter.stop();
                        stopBlinkAnimOnRecordTimerText();
                        break;
                    }

                    case MSG_UPDATE_TIMER:
                    {
                        // The counter's formatted elapsed time is wrapped in bold markup, and the
                        // next update is queued REFRESH_RATE ms later.
                        String strTime = AppConstants.incrementTimerCounter.getFormattedElapsedTime();
                        setTimeString("<font><b>"+strTime+"</b></font>");
                        Log.e("time","handleMessage: "+strTime);
                        mTimerHandler.sendEmptyMessageDelayed( MSG_UPDATE_TIMER, REFRESH_RATE);
                        break;
                    }
                    case MSG_PAUSE_TIMER:{

                        // Pause ends the update loop, pauses the counter and starts the blink on
                        // the frozen text.
                        mTimerHandler.removeMessages(MSG_UPDATE_TIMER);
                        AppConstants.incrementTimerCounter.pause();
                        startBlinkAnimationOnRecordTimerText();
                        break;
                    }
                    case MSG_RESUME_TIMER:{
                        // Resume clears the blink, resumes the counter and restarts the loop with
                        // an immediate update.
                        stopBlinkAnimOnRecordTimerText();
                        AppConstants.incrementTimerCounter.resume();
                        mTimerHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                        break;
                    }
                }
            }
        }
    };
    /**
     * Registered in onCreate for "broadcast_action_switch"; a value other than the three tested
     * ones is ignored.
     */
    Floatingswitchrecive floatingswitchrecive=new Floatingswitchrecive() {
        @Override
        public void onReceive(Context context, Intent intent) {
                // Handles the "broadcast_action_switch" messages. "cloasefloatingbutton" removes
                // the bubble and its close target and stops the service. The timer messages only
                // hide or show the bubble icon.
                messages = intent.getExtras().getString("notification_type_switch");
            if(messages.equalsIgnoreCase("cloasefloatingbutton"))
            {
                windowManager.removeView(mView);
                windowManager.removeView(mViewfloatingclose);
                stopSelf();
            }
            else if(messages.equalsIgnoreCase("timerison"))
            {
                mView.findViewById(R.id.recording).setVisibility(View.GONE);
            }
            else if(messages.equalsIgnoreCase("timerisoff"))
            {
                Log.e("call 2","onReceive: ");
                mView.findViewById(R.id.recording).setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Settings.canDrawOverlays reports whether this app may add overlay windows; onCreate does
     * nothing without it.
     */
    private boolean checkOverlayDisplayPermission() {
        if (!Settings.canDrawOverlays(this)) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Each unregister has its own try block, so a receiver that was never registered, as when
     * permission was missing in onCreate, does not stop the rest of the cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenCaptureResultReceiver);
            unregisterReceiver(imageCaptureResultReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (floatingswitchrecive != null)
                unregisterReceiver(floatingswitchrecive);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (floatingreciver != null)
                unregisterReceiver(floatingreciver);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancelling and nulling the refresh turns any later sendCallBack call into a no-op.
        try
        {
            if(handler!=null && runnable!=null)
            {
                handler.removeCallbacks(runnable);
            }
            runnable = null;
            handler = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Dropping every queued message ends the timer update loop, which would otherwise keep
        // reposting itself after the service is gone.
        if(mTimerHandler!=null)
        {
            mTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }
    /**
     * Only a confirmed single tap-up counts; onDown keeps its default false, so the down event is
     * not reported as handled.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Starts the blink animation on txtRecordTime; any error is printed and ignored.
     */
    private void startBlinkAnimationOnRecordTimerText() {
        try {
            if(mView != null) {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink );
                TextView txtRecordTime = mView.findViewById(R.id.txtRecordTime);
                txtRecordTime.startAnimation(anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears any animation on txtRecordTime, which ends the pause blink.
     */
    private void stopBlinkAnimOnRecordTimerText() {
        try {
            if(mView!=null) {
                TextView txtRecordTime = mView.findViewById(R.id.txtRecordTime  );
                txtRecordTime.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml turns the bold markup from MSG_UPDATE_TIMER into styled text.
     */
    private void setTimeString(final String strTimeText) {
        try {
            if(mView != null) {
                TextView txtRecordTime = mView.findViewById(R.id.txtRecordTime);
                txtRecordTime.setText(Html.fromHtml(strTimeText));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending refresh before posting, so a burst of calls yields one run after the
     * last delay. For example, a tap's 2000 ms refresh is replaced by an immediate one if a button
     * is pressed first.
     */
    private void sendCallBack(long delay) {
        if(handler!=null && runnable!=null)
        {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,delay);
        }
    }
}
