/*
 * Base activity that screens extend to share common setup. It applies the chosen language before
 * the activity's own creation, then reapplies the saved night-mode choice and the navigation bar
 * colour. It also builds a progress dialog that shows a given message, which callers must show and
 * dismiss themselves.
 */
package com.dravelor.videorecorder.capture.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.databinding.DialogProgressBinding
import com.dravelor.videorecorder.capture.language.LanguageUtils
import com.dravelor.videorecorder.capture.utils.navigationBarColor
import com.dravelor.videorecorder.capture.utils.PreferencesManager
import com.dravelor.videorecorder.capture.utils.Utils

open class CommonActivity : AppCompatActivity()  {

    fun showProgressDialog(msg : String): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bind = DialogProgressBinding.inflate(LayoutInflater.from(this))
        dialog.setContentView(bind.root)
        // Neither back nor a tap outside closes the dialog, so only an explicit dismiss() removes
        // it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
       dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bind.message.setText(msg)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any layout that this class or a subclass inflates.
        LanguageUtils.updateLanguage(this@CommonActivity)
        super.onCreate(savedInstanceState)
        // Any exception from these two calls is swallowed, so the screen still opens without the
        // theme or bar colour applied.
        try {
            Utils.changeDarkLightMode(PreferencesManager.getInstance(this).isNightMode())
            navigationBarColor(R.color.navigation_color)
        } catch (e: java.lang.Exception) {
        }

    }

}
