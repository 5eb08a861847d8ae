/*
 * Builds video and image model lists from device storage in two ways. One is a MediaStore query
 * over all external videos. The other is a recursive walk of the public Movies or Pictures
 * directory that keeps only files whose immediate parent folder has a set name and whose extension
 * matches. The walk appends to the instance fields through the add helpers, so each public method
 * resets its field first and then returns it. Errors are printed and swallowed, so callers get a
 * possibly empty list instead of an exception.
 */
package com.dravelor.videorecorder.capture.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Image_Model;
import com.dravelor.videorecorder.capture.model.Video_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class DataRepository {

    private final Context context;
    /**
     * Filled by addVideoFilesToList during a walk; each getVideosFromMyRecordings call replaces it
     * with a new list rather than clearing it, so a list returned earlier is left unchanged.
     */
    ArrayList<Video_Model> arrVideoModelList = new ArrayList<>();
    ArrayList<Image_Model> arrImageModelList = new ArrayList<>();

    public DataRepository(Context context) {
        this.context = context;
    }

    /**
     * Rows arrive newest-modified first from the query; a row is kept only when its DATA path
     * exists on disk and its bucket name is non-empty, so entries whose files were deleted are
     * dropped.
     */
    public ArrayList<Video_Model> getVideoFolderList() {
        ArrayList<Video_Model> arrList = new ArrayList<>();
        LinkedHashMap<String, Object> videoFoldersMap = new LinkedHashMap<>();

        try {
            String[] projection = {
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media._ID
            };
            String orderBy = "LOWER(" + MediaStore.Video.Media.DATE_MODIFIED + ") DESC";

            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
            // A null cursor yields an empty list instead of a failed iteration.
            if (cursor == null) {
                return arrList;
            }
            if (cursor.moveToFirst()) {
                do {
                    String videoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String videoName = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String videoDateModified = cursor.getString(cursor.getColumnIndex(projection[2]));
                    String videoFolderName = cursor.getString(cursor.getColumnIndex(projection[3]));
                    String videoDuration = cursor.getString(cursor.getColumnIndex(projection[4]));
                    // Index 5 is SIZE in the projection order, read directly as the byte length.
                    long videoLength = cursor.getLong(5);
                    String videoId = cursor.getString(cursor.getColumnIndex(projection[6]));

                    File file = null;
                    try {
                        file = new File(videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The file on disk is checked, not just the row, so stale MediaStore entries
                    // are skipped.
                    if (file != null && file.exists() && !Utils.isEmptyVal(videoFolderName)) {
                        Video_Model video_model = new Video_Model();
                        video_model.setVideoid(videoId);
                        video_model.setVideoname(videoName);
                        video_model.setVideopath(videoPath);
                        video_model.setLength(videoLength);
                        video_model.setDuration(0);

                        arrList.add(video_model);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrList;
    }

    /**
     * Walks the public Movies directory and returns files sitting directly in a folder named
     * Recorded Videos, newest first; for example files with lastModified 300, 100 and 200 come
     * back as 300, 200, 100.
     */
    public ArrayList<Video_Model> getVideosFromMyRecordings() {
        // A fresh list is needed because getListFiles appends to this field instead of returning
        // results.
        arrVideoModelList = new ArrayList<>();

        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
            File directory = new File(path);
            getListFiles(AppEnum.FileType.VIDEOS, directory);
            Collections.sort(arrVideoModelList, Comparator.comparingLong(Video_Model::getDate).reversed());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrVideoModelList;
    }

    /**
     * Same walk over the public Pictures directory, keeping images whose parent folder name equals
     * the in_app_name string resource, but sorted oldest first because no reversed() is applied.
     */
    public ArrayList<Image_Model> getImageFromMyRecordings() {
        arrImageModelList = new ArrayList<>();

        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File directory = new File(path);
            getListFiles(AppEnum.FileType.IMAGES, directory);
            Collections.sort(arrImageModelList, Comparator.comparingLong(Image_Model::getDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrImageModelList;
    }

    /**
     * Depth-first recursion: subdirectories are descended into, and each plain file is routed by
     * type to an add helper that appends to the matching field; nesting depth is unbounded, with
     * each level adding a stack frame.
     */
    private void getListFiles(AppEnum.FileType type, File parentDir) {
        File[] files = parentDir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // that branch quietly.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getListFiles(type, file);
                } else {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        if (type == AppEnum.FileType.VIDEOS) {
                            // Only the immediate parent's name is compared, so a Recorded Videos
                            // folder at any depth under Movies qualifies; the match is exact and
                            // case-sensitive.
                            if (parent.getName().equals("Recorded Videos")) {
                                if (file.exists()) {
                                    addVideoFilesToList(file);
                                }
                            }
                        } else {
                            if (parent.getName().equals(context.getString(R.string.in_app_name))) {
                                if (file.exists()) {
                                    addImageFilesToList(file);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void addVideoFilesToList(File file) {
        try {
            // Existence is checked again through UtilsBridge, and the name must end in a listed
            // extension; length and lastModified come from the File itself, and lastModified
            // drives the date sort.
            if (UtilsBridge.isFileExists(file) && isFileIsVideo(file.getName())) {
                Video_Model video_model = new Video_Model();
                video_model.setVideoname(file.getName());
                video_model.setVideopath(file.getAbsolutePath());
                video_model.setLength(file.length());
                video_model.setDate(file.lastModified());
                video_model.setDuration(0);
                arrVideoModelList.add(video_model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addImageFilesToList(File file) {
        try {
            if (UtilsBridge.isFileExists(file) && isFileIsImage(file.getName())) {
                Image_Model image_model = new Image_Model();
                image_model.setImagename(file.getName());
                image_model.setImagepath(file.getAbsolutePath());
                image_model.setDate(file.lastModified());
                arrImageModelList.add(image_model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extension matching is case-sensitive, so clip.mp4 is accepted while clip.MP4 is rejected.
     */
    private boolean isFileIsVideo(String fileName) {
        return !Utils.isEmptyVal(fileName) && (fileName.endsWith(".mp4") || fileName.endsWith(".3gp") || fileName.endsWith(".mov") || fileName.endsWith(".m4v") || fileName.endsWith(".wmv") || fileName.endsWith(".mkv"));
    }

    /**
     * An empty name fails every endsWith test, so no separate empty check is needed; matching is
     * case-sensitive, so photo.JPG is skipped.
     */
    private boolean isFileIsImage(String fileName) {
        return fileName.endsWith(".png") || fileName.endsWith(".webp") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".gif") || fileName.endsWith(".tiff");
    }
}
