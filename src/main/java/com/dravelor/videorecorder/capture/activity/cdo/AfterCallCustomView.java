package com.dravelor.videorecorder.capture.activity.cdo;

/**
 * Empty class with no fields or methods, so it holds no state.
 */
public class AfterCallCustomView {
}
