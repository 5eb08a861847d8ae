/*
 * Carries one video's id, name, path, length, duration, date and list view type between screens as
 * a Parcelable; the Parcel constructor reads the seven fields in the same order writeToParcel
 * writes them (three strings, three longs, then the int), so the two must change together. The
 * view type starts as AppConstants.MAIN_CONTENT_TYPE and has no setter, so an instance holds
 * another value only when rebuilt from a Parcel that carries one.
 */
package com.dravelor.videorecorder.capture.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravelor.videorecorder.capture.utils.AppConstants;

/** One video of the gallery or the file picker; passed between screens as a Parcelable. */
public class Video_Model implements Parcelable {
    private String videoid;
    private String videoname;
    private String videopath;
    private long length;
    private long duration;
    private long date;
    private int viewType = AppConstants.MAIN_CONTENT_TYPE;

    public Video_Model() {
    }

    protected Video_Model(Parcel in) {
        videoid = in.readString();
        videoname = in.readString();
        videopath = in.readString();
        length = in.readLong();
        duration = in.readLong();
        date = in.readLong();
        viewType = in.readInt();
    }

    public static final Creator<Video_Model> CREATOR = new Creator<Video_Model>() {
        @Override
        public Video_Model createFromParcel(Parcel in) {
            return new Video_Model(in);
        }

        @Override
        public Video_Model[] newArray(int size) {
            return new Video_Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoid);
        dest.writeString(videoname);
        dest.writeString(videopath);
        dest.writeLong(length);
        dest.writeLong(duration);
        dest.writeLong(date);
        dest.writeInt(viewType);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getVideoid() { return videoid; }
    public void setVideoid(String videoid) { this.videoid = videoid; }
    public String getVideoname() { return videoname; }
    public void setVideoname(String videoname) { this.videoname = videoname; }
    public String getVideopath() { return videopath; }
    public void setVideopath(String videopath) { this.videopath = videopath; }
    public void setLength(long length) { this.length = length; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public int getViewType() { return viewType; }
}
