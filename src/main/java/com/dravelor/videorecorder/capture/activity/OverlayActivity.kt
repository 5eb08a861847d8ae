/*
 * Screen that asks for permission to draw over other apps and then moves on to the main screen. A
 * button tap opens the system overlay settings page when the permission is missing, or goes
 * straight to MainActivity. A grant is detected in two ways: an AppOps listener started before the
 * settings page opens, and the activity result when the user comes back. Whichever sees the grant
 * runs the after-call start step and opens the main screen. The listener is kept in a field so it
 * can be stopped on a repeated request, on success and in onDestroy.
 */
package com.dravelor.videorecorder.capture.activity

import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog

import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.databinding.ActivityOverlayBinding
import com.dravelor.videorecorder.capture.permission.isOverLayPermissionGranted
import com.dravelor.videorecorder.capture.utils.FirebaseEventUtils

class OverlayActivity : CommonActivity() {
    lateinit var binding: ActivityOverlayBinding
    /**
     * Kept together with appOps so the same listener can be unregistered later.
     */
    private var onOpChangedListener: AppOpsManager.OnOpChangedListener? = null
    private var appOps: AppOpsManager? = null
    /**
     * Registered in onCreate because result launchers must be registered before the activity
     * starts.
     */
    lateinit var overlayLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.permissionBtn.setOnClickListener{
            if (!isOverLayPermissionGranted(this@OverlayActivity))
            {
               askOverlayPermission()

            }else{
                launchMainScreen()
            }

        }

        // The result value is ignored, and the permission is read again from the system.
        overlayLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult())
            { result: ActivityResult ->

                if (isOverLayPermissionGranted(this@OverlayActivity)) {
                    FirebaseEventUtils.setFirebaseEvent(this@OverlayActivity, "overlay_permission_granted")


                    checkCallerSDkPermission()

                    // Unregister the listener
                    if (onOpChangedListener != null) {
                        val mAppOps =
                            this@OverlayActivity.getSystemService(APP_OPS_SERVICE) as AppOpsManager
                        mAppOps.stopWatchingMode(onOpChangedListener!!)
                    }


                    this@OverlayActivity.finish()
                    launchMainScreen()
                } else {
                    // On denial the screen stays open, so the user can tap the button again.
                    FirebaseEventUtils.setFirebaseEvent(this@OverlayActivity, "overlay_permission_denied")
                }
            }
    }


    /**
     * Does not call super, so back shows the dialog instead of leaving the screen.
     */
    override fun onBackPressed() {
        showPrivacyAlertDialog()
    }

    /**
     * The dialog can also be closed by back or an outside tap. Its window background is made
     * transparent after show() so only the inflated layout is drawn.
     */
    private fun showPrivacyAlertDialog() {
        val builder = AlertDialog.Builder(this@OverlayActivity)
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertView = inflater.inflate(R.layout.layout_privacy_alert, null)
        builder.setView(alertView)
        builder.setCancelable(true)
        val dialog = builder.create()
        alertView.findViewById<TextView>(R.id.actionOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
        val window = dialog.window
        window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
    }

    /**
     * Exceptions from listener setup or from launching settings are printed and swallowed, so a
     * tap that fails leaves the screen unchanged.
     */
    private fun askOverlayPermission() {
        try {
            val mAppOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
            appOps = mAppOps
            val packageName = this.applicationContext.packageName
            // A listener from an earlier tap is stopped before the new one replaces it.
            onOpChangedListener?.let { mAppOps.stopWatchingMode(it) }
            onOpChangedListener = object : AppOpsManager.OnOpChangedListener {
                // Fires on any change to the watched op, including a revoke, so the mode is
                // checked before acting.
                override fun onOpChanged(op: String, packageName: String) {
                    // checkOpNoThrow returns a mode instead of throwing, and the op string matches
                    // OPSTR_SYSTEM_ALERT_WINDOW used when watching.
                    if (appOps!!.checkOpNoThrow(
                            "android:system_alert_window",
                            Process.myUid(),
                            getPackageName()
                        ) == AppOpsManager.MODE_ALLOWED
                    ) {
                        checkCallerSDkPermission()
                        // Finishing and starting an activity are posted to the main thread because
                        // the callback's thread is not guaranteed.
                        runOnUiThread {
                            try {
                                finish()
                                launchMainScreen()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Unregisters itself after the first allowed state, so this path opens
                        // the main screen only once.
                        appOps!!.stopWatchingMode(this)
                    }
                }
            }
            mAppOps.startWatchingMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                packageName,
                onOpChangedListener!!
            )
            try {
                // The package URI opens the settings page for this app directly.
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                overlayLauncher.launch(intent)
                FirebaseEventUtils.setFirebaseEvent(this@OverlayActivity, "view_overlay_screen")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stops a listener that is still registered, so it does not outlive the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        onOpChangedListener?.let { appOps?.stopWatchingMode(it) }
    }

    fun checkCallerSDkPermission() {
        onBoardingSuccess()
    }

    /**
     * Runs WelcomeActivity.checkCDO first, then logs the cdo_start event.
     */
    private fun onBoardingSuccess() {
        afterCalldoradoStart()

        FirebaseEventUtils.setFirebaseEvent(this@OverlayActivity, "cdo_start")
    }

    private fun eulaAccepted() {

    }

    /**
     * Passes flagOverlay=1 to MainActivity. finishAffinity then closes this screen and the
     * activities below it that share its affinity, so back will not return here.
     */
    private fun launchMainScreen() {

        val intent = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flagOverlay",1)
        startActivity(intent)
        finish()
        finishAffinity()
        FirebaseEventUtils.setFirebaseEvent(this@OverlayActivity, "view_main_screen")

    }

    private fun afterCalldoradoStart() {
        WelcomeActivity.checkCDO(this)
    }
}
