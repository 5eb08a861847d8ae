// Stand-in for the rate-us dialog library (com.custom.rateusdialog), which the registry doesn't serve:
// the callbacks through which the app shows and hides its progress while feedback is prepared.
package com.custom.rateusdialog.utils;

public interface LibraryInterface {
    interface OnFetchingFeedbackUrl {
        void showDialog();

        void dismissDialog();
    }
}
