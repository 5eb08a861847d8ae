/*
 * Builds the full-size pages of an image ViewPager from a shared list of Image_Model entries. Each
 * page inflates the viewpager layout and loads its image with Glide. Content URIs are loaded as
 * they are, and any other path is loaded as a local file. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page and removals from the public
 * imageList show up.
 */
package com.dravelor.videorecorder.capture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.model.Image_Model;

import java.util.List;

public class ImageFullviewAdapter extends PagerAdapter {

    private Context mContext;
    public List<Image_Model> imageList;
    private String type;


    public ImageFullviewAdapter(Context mContext, List<Image_Model> imageList, String type) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.type = type;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.viewpager, collection, false);
        ImageView imageView = layout.findViewById(R.id.imgView);

        // A null or empty path still produces a page, but it has no image loaded.
        if (imageList.get(position).getImagepath() != null && !imageList.get(position).getImagepath().isEmpty()) {

            if (imageList.get(position).getImagepath().startsWith("content"))

                Glide.with(mContext).load(imageList.get(position).getImagepath()).into(imageView);
            else
                Glide.with(mContext).load("file://" + imageList.get(position).getImagepath()).into(imageView);

        }
        // The page view is both added to the container and returned as the page key, which is why
        // isViewFromObject compares by identity.
        collection.addView(layout);
        return layout;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageList.size() > 0 ? imageList.size() : (0);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
