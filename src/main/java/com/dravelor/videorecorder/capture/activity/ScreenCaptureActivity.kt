/*
 * Gets screen-capture consent for either a recording or a screenshot, depending on the
 * KEY_COME_FROM extra, after first making sure the needed runtime permissions are granted.
 * onCreate and onRequestPermissionsResult pick one of two result launchers and send the system
 * consent intent through it. On consent, a single-use background executor runs an optional
 * on-screen countdown (the timer itself runs on the main thread). It then passes the result code
 * and data to other components through broadcasts and the static fields in Constant, and finishes
 * the activity 500 ms later. comeFrom and countdownMillis are shared state filled in onCreate, and
 * Utils.IS_TIMER_START blocks Back while a countdown is running.
 */
package com.dravelor.videorecorder.capture.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.dravelor.videorecorder.capture.ApplicationClass
import com.dravelor.videorecorder.capture.Constant
import com.dravelor.videorecorder.capture.Constant.KEY_COME_FROM
import com.dravelor.videorecorder.capture.Constant.SCREEN_CAPTURE_INTENT_FILTER
import com.dravelor.videorecorder.capture.Constant.SCREEN_RECORDING_INTENT_FILTER
import com.dravelor.videorecorder.capture.Constant.START_RECORDING
import com.dravelor.videorecorder.capture.Constant.TAKE_SCREEN_SHOT
import com.dravelor.videorecorder.capture.CountDownTimerWithPause
import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.databinding.ActivityScreenCaptureBinding
import com.dravelor.videorecorder.capture.permission.isAllPermissionGranted
import com.dravelor.videorecorder.capture.permission.isPermissionGranted
import com.dravelor.videorecorder.capture.permission.isStoragePermissionsGranted
import com.dravelor.videorecorder.capture.permission.requestForPermissions
import com.dravelor.videorecorder.capture.service.Floating_service
import com.dravelor.videorecorder.capture.service.RecordService
import com.dravelor.videorecorder.capture.utils.PreferencesManager
import com.dravelor.videorecorder.capture.utils.Utils
import com.dravelor.videorecorder.capture.utils.showToast
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScreenCaptureActivity : CommonActivity() {
    /**
     * Inflated lazily on first use, which is setContentView in onCreate, so later timer callbacks
     * always see the same view tree.
     */
    private val binding by lazy {
        ActivityScreenCaptureBinding.inflate(layoutInflater)
    }

    /**
     * Countdown length in milliseconds, set by fetchTimeValue: 0, 3000, 5000 or 9000.
     */
    private var countdownMillis: Long = 0
    /**
     * Set once in onCreate. If the extra is absent, Kotlin's toString on null gives "null", which
     * matches neither branch, so no launcher is started.
     */
    var comeFrom: String = ""
    /**
     * Request codes passed to requestForPermissions and matched again in
     * onRequestPermissionsResult to tell the recording path from the screenshot path.
     */
    val RECORDCODE = 99
    val CAMERACODE = 88

    /**
     * Registered as a field initializer so it exists before the activity reaches STARTED, which
     * registerForActivityResult requires.
     */
    private val recordingLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A new single-thread executor per result moves the hand-off off the main thread;
                // calling shutdown after execute still lets the queued task run.
                val executorService: ExecutorService = Executors.newSingleThreadExecutor()
                try {
                    executorService.execute {
                        if (comeFrom == START_RECORDING) {
                            Log.e("launcher", ": $comeFrom")
                            // The callback runs on this executor thread when there is no
                            // countdown, or on the main thread from the timer's onFinish.
                            startRecordingService {
                                Log.e("call start record", ":" + result.resultCode)
                                val intent = Intent(SCREEN_RECORDING_INTENT_FILTER)
                                // setPackage keeps the broadcast inside this app, so only this
                                // app's receivers get the projection result.
                                intent.setPackage(packageName)
                                intent.putExtra(
                                    Floating_service.EXTRA_RESULT_CODE, result.resultCode
                                )
                                intent.putExtra(Floating_service.EXTRA_RESULT_DATA, result.data)
                                intent.putExtra(KEY_COME_FROM, START_RECORDING)
                                sendBroadcast(intent)
                                // When Floating_service is not running, the result is stored in
                                // Constant and RecordService is started directly with the
                                // START_RECORDING action. The same two status broadcasts are also
                                // sent unconditionally after this block.
                                if (!Utils.isServiceRunning(
                                        this@ScreenCaptureActivity,
                                        Floating_service::class.java
                                    )
                                ) {
                                    Constant.record_result_code = result.resultCode
                                    Constant.record_data = result.data
                                    val serviceIntent = Intent(
                                        this@ScreenCaptureActivity,
                                        RecordService::class.java
                                    )
                                    serviceIntent.action = START_RECORDING
                                    startService(serviceIntent)
                                    sendBroadcast(
                                        Intent("record_status_update").putExtra(
                                            "record_status_update_started", "play"
                                        )
                                    )
                                    sendBroadcast(
                                        Intent("broadcast_action").putExtra(
                                            "notification_type",
                                            START_RECORDING
                                        )
                                    )
                                }
                                sendBroadcast(
                                    Intent("record_status_update").putExtra(
                                        "record_status_update_started", "play"
                                    )
                                )
                                sendBroadcast(
                                    Intent("broadcast_action").putExtra(
                                        "notification_type",
                                        START_RECORDING
                                    )
                                )


                                // Posted to the main looper because this code may be on the
                                // executor thread; the 500 ms delay keeps the activity alive
                                // briefly after the broadcasts are sent.
                                Handler(mainLooper).postDelayed({
                                    finish()
                                }, 500)
                            }
                        }
                    }
                    // The thread ends once the task above has run.
                    executorService.shutdown()
                } catch (e: Exception) {
                }
            } else {
                // Cancelled or refused consent: the toast is skipped if the activity is already
                // going away, and the activity always finishes.
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) Toast.makeText(
                        this, getString(R.string.permission_denied), Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }

            }
        }


    /**
     * Runs callback after the optional countdown, or at once when countdownMillis is 1000 or
     * less. With a countdown, the callback runs inside the timer's onFinish. Without one, it runs
     * on the calling thread.
     */
    private fun startRecordingService(callback: () -> Unit) {
        // Reads the preference again, so a timer setting changed after onCreate applies to
        // recording.
        fetchTimeValue()
        // Any value above one second gets a visible countdown; for example "3 Sec." gives 3000
        // here and takes this branch, while "off" gives 0 and calls back at once.
        if (countdownMillis > 1000) {
            sendBroadcast(
                Intent("broadcast_action_switch").putExtra(
                    "notification_type_switch",
                    "timerison"
                )
            )
            // The timer is built on the UI thread because its callbacks update txtNumber.
            runOnUiThread {
                binding.txtNumber.visibility = View.VISIBLE
                // One extra interval is added, so 3000 becomes 4000. Each tick shows whole seconds
                // by integer division, so 2500 ms left shows as 2.
                val totalMillis = countdownMillis + 1000
                object : CountDownTimerWithPause(totalMillis, 1000, true) {
                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // Set on every tick so onBackPressed ignores Back until onFinish resets
                        // the flag to 0.
                        Utils.IS_TIMER_START = 1
                        binding.txtNumber.text = (millisUntilFinished / 1000).toString() + ""
                    }

                    /**
                     * Clears the flag, broadcasts comeFrom and "timerisoff", and hides the number
                     * before starting the hand-off on the main thread.
                     */
                    override fun onFinish() {
                        Utils.IS_TIMER_START = 0
                        sendBroadcast(
                            Intent("broadcast_action").putExtra(
                                "notification_type", comeFrom
                            )
                        )
                        sendBroadcast(
                            Intent("broadcast_action_switch").putExtra(
                                "notification_type_switch",
                                "timerisoff"
                            )
                        )
                        binding.txtNumber.visibility = View.GONE
                        callback()
                    }
                }.create()
            }
        } else {
            callback()
        }


    }


    /**
     * Screenshot counterpart of recordingLauncher. It runs the same countdown and then calls
     * sendCaptureEvent instead of starting recording.
     */
    private val imageCaptureLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val executorService: ExecutorService = Executors.newSingleThreadExecutor()
                executorService.execute {
                    if (comeFrom == TAKE_SCREEN_SHOT) {
                        // This uses the countdownMillis value read in onCreate and does not read
                        // it again.
                        if (countdownMillis > 1000) {
                            sendBroadcast(
                                Intent("broadcast_action_switch").putExtra(
                                    "notification_type_switch",
                                    "timerison"
                                )
                            )
                            runOnUiThread {
                                binding.txtNumber.visibility = View.VISIBLE
                                val totalMillis = countdownMillis + 1000
                                object : CountDownTimerWithPause(totalMillis, 1000, true) {
                                    @SuppressLint("SetTextI18n")
                                    override fun onTick(millisUntilFinished: Long) {
                                        Utils.IS_TIMER_START = 1
                                        binding.txtNumber.text = (millisUntilFinished / 1000).toString() + ""
                                    }

                                    override fun onFinish() {
                                        // Unlike the recording timer, this one resets
                                        // IS_TIMER_START only after both broadcasts have been
                                        // sent.
                                        sendBroadcast(
                                            Intent("broadcast_action").putExtra(
                                                "notification_type", comeFrom
                                            )
                                        )
                                        sendBroadcast(
                                            Intent("broadcast_action_switch").putExtra(
                                                "notification_type_switch", "timerisoff"
                                            )
                                        )
                                        Utils.IS_TIMER_START = 0
                                        binding.txtNumber.visibility = View.GONE
                                        // Called on the main thread here, but on the executor
                                        // thread in the no-countdown branch below.
                                        sendCaptureEvent(result.resultCode, result.data)
                                    }
                                }.create()
                            }
                        } else {
                            sendCaptureEvent(result.resultCode, result.data)
                        }
                    }
                }
                executorService.shutdown()
            } else {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) Toast.makeText(
                        this, getString(R.string.permission_denied), Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }

            }
        }

    /**
     * Stores the result in Constant and broadcasts it within this package, under both the
     * Floating_service keys and the plain "resultCode"/"data" keys, tagged TAKE_SCREEN_SHOT. It
     * then finishes after 500 ms through the main looper, so any thread may call it.
     */
    internal fun sendCaptureEvent(resultCode: Int, data: Intent?) {
        Constant.record_result_code = resultCode
        Constant.record_data = data
        val intent = Intent(SCREEN_CAPTURE_INTENT_FILTER)
        intent.setPackage(packageName)
        intent.putExtra(Floating_service.EXTRA_RESULT_CODE, resultCode)
        intent.putExtra(Floating_service.EXTRA_RESULT_DATA, data)
        intent.putExtra("resultCode", resultCode)
        intent.putExtra("data", data)
        intent.putExtra(KEY_COME_FROM, TAKE_SCREEN_SHOT)
        sendBroadcast(intent)

        Handler(mainLooper).postDelayed({ finish() }, 500)
    }


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        try {
            // Must be set before either launcher callback runs, because both callbacks compare
            // against it.
            comeFrom = intent.getStringExtra(KEY_COME_FROM).toString()
            Log.e("call isComeFrom", "onCreate: $comeFrom")
            // Sets countdownMillis here. The screenshot path relies on this value, while the
            // recording path reads the preference again.
            fetchTimeValue()
            if (comeFrom == START_RECORDING) {
                // checkNotNull throws IllegalStateException if the projection manager in
                // ApplicationClass is null; the catch below swallows it and leaves the activity
                // open.
                if (isAllPermissionGranted(this)) {
                    val permissionIntent: Intent =
                        checkNotNull(ApplicationClass.mRecordingProjectionManager)
                            .createScreenCaptureIntent()
                    recordingLauncher.launch(permissionIntent)
                } else {
                    // Android 13 and later use the per-media read permissions plus
                    // POST_NOTIFICATIONS; older versions use the external storage pair.
                    val recordPermissions: Array<String> = if (Utils.isTiramisuPlus()) {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                        )
                    }
                    // The answer comes back through onRequestPermissionsResult with RECORDCODE.
                    requestForPermissions(
                        this, recordPermissions, RECORDCODE
                    )
                }
            } else if (comeFrom == TAKE_SCREEN_SHOT) {
                // Screenshots need only camera and storage permissions, not RECORD_AUDIO.
                if (isPermissionGranted(this, Manifest.permission.CAMERA)
                    && isStoragePermissionsGranted(this)
                ) {
                    val permissionIntent: Intent =
                        checkNotNull(ApplicationClass.mScreenCaptureProjectionManager)
                            .createScreenCaptureIntent()
                    imageCaptureLauncher.launch(permissionIntent)
                } else {
                    val screenshotPermissions: Array<String> = if (Utils.isTiramisuPlus()) {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                    }
                    requestForPermissions(
                        this@ScreenCaptureActivity, screenshotPermissions, CAMERACODE
                    )
                }
            }

        } catch (e: Exception) {
            // Any failure is only logged, and the activity stays on screen with nothing launched.
            e.printStackTrace()
        }
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("super.onRequestPermissionsResult(requestCode, permissions, grantResults)")
    )
    /**
     * Decides by checking the permissions again through the same helpers instead of reading
     * grantResults. On success it launches the matching consent intent; otherwise it shows a toast
     * and finishes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //All Permissions
        if (requestCode == RECORDCODE) {
            if (isAllPermissionGranted(this)) {
                //Permission granted start from here.
                val permissionIntent: Intent =
                    checkNotNull(ApplicationClass.mRecordingProjectionManager).createScreenCaptureIntent()
                recordingLauncher.launch(permissionIntent)
            } else {
                showToast(getString(R.string.permission_text))
                finish()
            }
        }
        //camera permissions
        if (requestCode == CAMERACODE) {
            if (isPermissionGranted(this, Manifest.permission.CAMERA)
                && isStoragePermissionsGranted(this)
            ) {
                val permissionIntent: Intent =
                    checkNotNull(ApplicationClass.mScreenCaptureProjectionManager)
                        .createScreenCaptureIntent()
                imageCaptureLauncher.launch(permissionIntent)
            } else {
                showToast(getString(R.string.permission_text))
                finish()
            }
        }
    }

    /**
     * Maps the preference text to milliseconds with a case-insensitive match. The value is reset
     * to 0 first, so "off" or any unrecognised text means no countdown.
     */
    private fun fetchTimeValue() {
        val preferencesManager: PreferencesManager = PreferencesManager.getInstance(this)
        val timerSeconds = preferencesManager.timerSeconds
        countdownMillis = (0).toLong()
        if (!timerSeconds.equals("off", ignoreCase = true)) {
            if (timerSeconds.equals("3 Sec.", ignoreCase = true)) {
                countdownMillis = (3 * 1000).toLong()
            } else if (timerSeconds.equals("5 Sec.", ignoreCase = true)) {
                countdownMillis = (5 * 1000).toLong()
            } else if (timerSeconds.equals("9 Sec.", ignoreCase = true)) {
                countdownMillis = (9 * 1000).toLong()
            }
        }
    }

    /**
     * Back is ignored while the countdown flag is 1, so the activity cannot be closed
     * mid-countdown.
     */
    override fun onBackPressed() {
        if (Utils.IS_TIMER_START == 0) {
            super.onBackPressed()
        }
    }

}
