/*
 * Shows the installed app's version name on the version screen, read from the package manager and
 * formatted into the about_us_version string.
 */
package com.dravelor.videorecorder.capture.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dravelor.videorecorder.capture.R;

public class VersionActivity extends CommonActivity {
    TextView versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        versionName=findViewById(R.id.versionName);
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, info stays null and the text shows "11" instead of the
        // installed version.
        String version = info !=null ? info.versionName : "11";
        versionName.setText(String.format(getString(R.string.about_us_version),version));


    }
}
