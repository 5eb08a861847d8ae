/*
 * String keys, mostly with values equal to their own names, plus two mutable statics that any
 * class in the process can read or replace: a screenshot flag and one shared
 * IncrementTimerCounter.
 */
package com.dravelor.videorecorder.capture.utils;

public class AppConstants {

    public static String VIDEO_URL = "VIDEO_URL";
    public static String FILE_SELECTION_TYPE = "FILE_SELECTION_TYPE";
    public static String RECORDING_TYPE = "RECORDING_TYPE";
    public static String VIDEO_MODEL_ITEM = "VIDEO_MODEL_ITEM";
    public static final String VIDEO_PROCESSING_PAGE_TYPE = "VIDEO_PROCESSING_PAGE_TYPE";

    public static boolean isTakingScreenshot = false;

    public static final String IS_PREPARING_VIDEO_SHOW_AD = "IS_PREPARING_VIDEO_SHOW_AD";
    /**
     * Null until some caller assigns it, so a reader must check before calling the timer.
     */
    public static IncrementTimerCounter incrementTimerCounter;

    public static final String VIDEO_DETAIL = "videodetail";
    public static final String VIDEO_POS = "videopos";


    public static final int MAIN_CONTENT_TYPE = 0;
}
