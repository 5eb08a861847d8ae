package com.dravelor.videorecorder.capture.activity.cdo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravelor.videorecorder.capture.cdo.NewCDOFragment;

/**
 * The app's page on the after-call screen: ApplicationClass hands it to AfterCall, whose first tab
 * then shows the quick-reply templates (NewCDOFragment).
 */
public class AfterCallCustomView implements com.demo.aftercall.custom.AfterCallCustomView {
    @NonNull
    @Override
    public Fragment createFragment() {
        return new NewCDOFragment();
    }
}
