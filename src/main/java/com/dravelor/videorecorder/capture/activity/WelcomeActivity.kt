package com.dravelor.videorecorder.capture.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.demo.aftercall.manager.StartServiceWorker
import com.demo.aftercall.manager.AppStatusWorker
import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.databinding.ActivityWelcomeBinding
import com.dravelor.videorecorder.capture.permission.isCallPhonePermissionsGranted
import com.dravelor.videorecorder.capture.permission.isOverLayPermissionGranted
import com.dravelor.videorecorder.capture.permission.requestForPermissions
import com.dravelor.videorecorder.capture.utils.PreferencesManager
import com.dravelor.videorecorder.capture.utils.Utils

/**
 * First-run onboarding: an intro page, then the privacy policy and the phone permissions that the
 * after-call screen needs. Once the phone state is granted it goes on as the splash screen would:
 * to the overlay permission, or to the main screen.
 */
class WelcomeActivity : CommonActivity() {

    companion object {
        const val PHONE_PERMISSION_CODE = 301
        /** The phone state, and the call log and contacts that the after-call screen reads (the caller's number and name). */
        val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)

        /**
         * With the phone permission, starts the after-call module's call watcher (StartServiceWorker
         * starts PhoneCallService when the overlay permission is there too). Otherwise asks again for
         * the permissions, unless it was already asked for more than twice (the system no longer
         * shows the dialog then). First it reports the permission states, as AppStatusWorker does (a
         * full row the first time, then only changes).
         */
        fun checkCDO(activity: Activity) {
            AppStatusWorker.reportPermissions(activity.applicationContext, activity.javaClass.simpleName)
            val preferences = PreferencesManager.getInstance(activity)
            if (isCallPhonePermissionsGranted(activity)) {
                WorkManager.getInstance(activity).enqueue(OneTimeWorkRequestBuilder<StartServiceWorker>().build())
            } else if (preferences.getCallPermissionCount() <= 2) {
                preferences.setCallPermissionCount(preferences.getCallPermissionCount() + 1)
                requestForPermissions(activity, PHONE_PERMISSIONS, PHONE_PERMISSION_CODE)
            }
        }
    }

    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var preferences: PreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferences = PreferencesManager.getInstance(this)

        if (preferences.isIntroShown()) showPermissionPage() else showIntroPage()
        binding.bottomText.setOnClickListener {
            preferences.setIntroShown(true)
            showPermissionPage()
        }
        binding.policyText.setOnClickListener { Utils.goToPrivacyPolicy(this) }
        binding.permissionBtn.setOnClickListener {
            preferences.setPolicyAccepted(true)
            if (preferences.getCallPermissionCount() > 2) {
                // Denied too often: the system won't ask again, so the app's settings page opens.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            } else {
                preferences.setCallPermissionCount(preferences.getCallPermissionCount() + 1)
                requestForPermissions(this, PHONE_PERMISSIONS, PHONE_PERMISSION_CODE)
            }
        }
    }

    private fun showIntroPage() {
        binding.screen1.visibility = View.VISIBLE
        binding.screen2.visibility = View.GONE
        binding.bottomLay.visibility = View.VISIBLE
        binding.indicator.setImageResource(R.drawable.indicator1)
    }

    private fun showPermissionPage() {
        binding.screen1.visibility = View.GONE
        binding.screen2.visibility = View.VISIBLE
        binding.bottomLay.visibility = View.GONE
        binding.indicator.setImageResource(R.drawable.indicator2)
    }

    override fun onResume() {
        super.onResume()
        // Covers a grant made on the settings page.
        if (preferences.isPolicyAccepted() && isCallPhonePermissionsGranted(this)) goNext()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PHONE_PERMISSION_CODE && isCallPhonePermissionsGranted(this)) goNext()
    }

    private fun goNext() {
        if (isOverLayPermissionGranted(this)) {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        } else {
            startActivity(Intent(this, OverlayActivity::class.java))
            finish()
        }
    }
}
