/*
 * Static helpers that share a file through a FileProvider chooser and store ints and strings in
 * one private SharedPreferences file. Writers commit synchronously and return whether the write
 * succeeded; readers return the supplied default when the key is absent.
 */
package com.dravelor.videorecorder.capture.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

class HelperClass {

    companion object {
        fun shareFile(context: Context, file: File) {
            try {
                // The authority is the package name plus ".provider", so a matching provider whose
                // paths cover the file must be declared; otherwise this throws and the catch only
                // logs it.
                val fileUri = FileProvider.getUriForFile(
                    context, context.packageName + ".provider",
                    file
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "*/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                // Lets the receiving app read the content URI without its own storage permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(shareIntent, "Share PDF using"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun save_INT(mContext: Context, key: String?, value: Int): Boolean {
            // Every helper here uses the same private "sp" file, so keys are shared.
            val edit = mContext.getSharedPreferences("sp", Context.MODE_PRIVATE)
                .edit()
            edit.putInt(key, value)
            return edit.commit()
        }

        fun get_INT(mContext: Context, key: String?, defaultval: Int): Int {
            val sharedPreferences = mContext.getSharedPreferences(
                "sp", Context.MODE_PRIVATE
            )
            // Throws ClassCastException if the key holds a non-int, for example one written by
            // save_STRING.
            return sharedPreferences.getInt(key, defaultval)
        }


        fun save_STRING(mContext: Context, key: String?, value: String?): Boolean {
            val edit = mContext.getSharedPreferences("sp", Context.MODE_PRIVATE)
                .edit()
            edit.putString(key, value)
            return edit.commit()
        }

        fun get_STRING(mContext: Context, key: String?, defaultval: String?): String? {
            val sharedPreferences = mContext.getSharedPreferences(
                "sp", Context.MODE_PRIVATE
            )
            return sharedPreferences.getString(key, defaultval)
        }
    }
}
