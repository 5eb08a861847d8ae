/*
 * Groups single-method callbacks that hand a result back to whoever started an operation;
 * FetchAllFolderDataAsync and FetchImageDataAsync call the two fetch listeners on the UI thread
 * once their lists are built.
 */
package com.dravelor.videorecorder.capture.utils;

import com.dravelor.videorecorder.capture.model.Image_Model;
import com.dravelor.videorecorder.capture.model.Video_Model;

import java.util.ArrayList;

public class AppInterface {

    public interface OnSelectFileItemClickListener {
        void onFileItemClick(int position, Video_Model video_model);
    }

    public interface OnFileSelectionCompleteListener {
        void onSelectionComplete(Video_Model video_model);
    }

    /**
     * As built by DataRepository the list may be empty but is never null.
     */
    public interface OnVideoListFetchListener {
        void onFetchComplete(ArrayList<Video_Model> videoList);
    }

    public interface OnImageListFetchListener{
        void onFetchComplete(ArrayList<Image_Model> imageModelArrayList);
    }

    public interface OnSelectSourceCompleteListener{
        void onSelectionComplete(AppEnum.FileSelectionType fileSelectionType);
    }

    public interface OnYoutubeURLSelectionCompleteListener{
        void onSelectionComplete(String videoURL);
    }


}
