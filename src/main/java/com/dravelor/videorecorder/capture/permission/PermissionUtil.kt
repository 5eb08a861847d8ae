/*
 * Permission checks built on isPermissionGranted, which compares ContextCompat.checkSelfPermission
 * with PERMISSION_GRANTED. The storage check picks its pair by Utils.isTiramisuPlus, and
 * isAllPermissionGranted chains storage, camera, microphone and, from Android 13, notifications
 * with short-circuiting &&, so it stops at the first one missing. The checks only read state;
 * asking goes through requestForPermissions.
 */
package com.dravelor.videorecorder.capture.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dravelor.videorecorder.capture.utils.Utils

fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/** The media read permissions from Android 13, the external storage pair before. */
fun isStoragePermissionsGranted(context: Context): Boolean =
    if (Utils.isTiramisuPlus()) {
        isPermissionGranted(context, Manifest.permission.READ_MEDIA_IMAGES) &&
                isPermissionGranted(context, Manifest.permission.READ_MEDIA_VIDEO)
    } else {
        isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

/** Everything recording needs: storage, camera, microphone, and notifications from Android 13. */
fun isAllPermissionGranted(context: Context): Boolean =
    isStoragePermissionsGranted(context) &&
            isPermissionGranted(context, Manifest.permission.CAMERA) &&
            isPermissionGranted(context, Manifest.permission.RECORD_AUDIO) &&
            (!Utils.isTiramisuPlus() || isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS))

/**
 * The answer arrives asynchronously in the activity's onRequestPermissionsResult, carrying the
 * same requestCode.
 */
fun requestForPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

/** The phone-state permission that the after-call screen needs. */
fun isCallPhonePermissionsGranted(context: Context): Boolean =
    isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)

/**
 * Drawing over other apps is a special access the user switches on in system settings;
 * requestPermissions can't grant it.
 */
fun isOverLayPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)
