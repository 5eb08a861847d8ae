/*
 * Runs a DataRepository lookup off the main thread and hands the resulting list to a listener on
 * the UI thread. CAMERA_ROLL queries MediaStore for all videos. Any other selection type,
 * including MY_RECORDINGS and REACT_TO_YOUTUBE, walks the Movies folder for recorded videos
 * instead.
 */
package com.dravelor.videorecorder.capture.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.dravelor.videorecorder.capture.model.Video_Model;

import java.util.ArrayList;

public class FetchAllFolderDataAsync extends AsyncTask<Void, Void, ArrayList<Video_Model>> {

    private Activity activity;
    private AppEnum.FileSelectionType fileSelectionType;
    private AppInterface.OnVideoListFetchListener onVideoListFetchListener;

    public FetchAllFolderDataAsync(Activity activity, AppEnum.FileSelectionType fileSelectionType, AppInterface.OnVideoListFetchListener onVideoListFetchListener) {
        this.activity = activity;
        this.fileSelectionType = fileSelectionType;
        this.onVideoListFetchListener = onVideoListFetchListener;
    }

    @Override
    protected ArrayList<Video_Model> doInBackground(Void... voids) {
        // A new DataRepository per run keeps this task's list apart from any other task's.
        if (fileSelectionType == AppEnum.FileSelectionType.CAMERA_ROLL)
            return new DataRepository(activity).getVideoFolderList();
        else
            return new DataRepository(activity).getVideosFromMyRecordings();
    }

    @Override
    protected void onPostExecute(ArrayList<Video_Model> videoList) {
        super.onPostExecute(videoList);
        // Runs on the UI thread with the non-null list from doInBackground, so the listener can
        // update views directly.
        onVideoListFetchListener.onFetchComplete(videoList);
    }
}
