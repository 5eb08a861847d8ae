/*
 * Carries one screenshot's name, path and date, flattened to a Parcel so it can travel in an
 * Intent or Bundle; the Parcel constructor reads the three fields in the exact order writeToParcel
 * writes them (name, path, date), and CREATOR is what Android calls to rebuild the object on the
 * other side.
 */
package com.dravelor.videorecorder.capture.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One screenshot of the gallery; passed to the full-screen viewer as a Parcelable. */
public class Image_Model implements Parcelable {
    private String imagename;
    private String imagepath;
    private long date;

    public Image_Model() {
    }

    /**
     * Must mirror writeToParcel field for field: reordering either side scrambles the values, e.g.
     * the path would land in imagename.
     */
    protected Image_Model(Parcel in) {
        imagename = in.readString();
        imagepath = in.readString();
        date = in.readLong();
    }

    public static final Creator<Image_Model> CREATOR = new Creator<Image_Model>() {
        @Override
        public Image_Model createFromParcel(Parcel in) {
            return new Image_Model(in);
        }

        @Override
        public Image_Model[] newArray(int size) {
            return new Image_Model[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagename);
        dest.writeString(imagepath);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getImagename() { return imagename; }
    public void setImagename(String imagename) { this.imagename = imagename; }
    public String getImagepath() { return imagepath; }
    public void setImagepath(String imagepath) { this.imagepath = imagepath; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
}
