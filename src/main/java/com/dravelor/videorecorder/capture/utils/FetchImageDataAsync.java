/*
 * Loads the Pictures folder walk on a background thread and delivers the image list, sorted oldest
 * first, to the listener on the UI thread.
 */
package com.dravelor.videorecorder.capture.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.dravelor.videorecorder.capture.model.Image_Model;

import java.util.ArrayList;

public class FetchImageDataAsync extends AsyncTask<Void, Void, ArrayList<Image_Model>> {

    private Activity activity;
    private AppInterface.OnImageListFetchListener onImageListFetchListener;

    public FetchImageDataAsync(Activity activity, AppInterface.OnImageListFetchListener onImageListFetchListener) {
        this.activity = activity;
        this.onImageListFetchListener = onImageListFetchListener;
    }

    @Override
    protected ArrayList<Image_Model> doInBackground(Void... voids) {
        // A new DataRepository per run keeps this task's list apart from other tasks.
        return new DataRepository(activity).getImageFromMyRecordings();
    }

    @Override
    protected void onPostExecute(ArrayList<Image_Model> imageList) {
        super.onPostExecute(imageList);
        onImageListFetchListener.onFetchComplete(imageList);
    }
}
