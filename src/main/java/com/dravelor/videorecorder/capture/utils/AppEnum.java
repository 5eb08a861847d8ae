/*
 * Groups the small fixed choice sets passed between screens; DataRepository,
 * FetchAllFolderDataAsync and IncrementTimerCounter's callers branch on FileType and
 * FileSelectionType.
 */
package com.dravelor.videorecorder.capture.utils;

public class AppEnum {

    public enum RecordingType {
        REACT_TO_VIDEO,
        COMMENTARY
    }

    public enum PreviewViewSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    public enum FileType {
        IMAGES,
        VIDEOS
    }

    public enum FileSelectionType {
        MY_RECORDINGS,
        CAMERA_ROLL,
        REACT_TO_YOUTUBE
    }

    public enum VideoProcessingPageType{
        VIDEO_RECORDER,
        SHARE_RECORDING
    }
}
