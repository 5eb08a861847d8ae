/*
 * Fragment pager adapter whose pages, titles and tab icons are registered through addFragment.
 * Each page's data is kept at the same index of three parallel lists. getItem, getCount and
 * getPageTitle read these lists directly, so pages must be added before the pager asks for them.
 * getTabView and getSelectedTabView build custom tab views from the same index. The selected view
 * differs in its background and in white text and icon tint.
 */
package com.dravelor.videorecorder.capture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.R;

import java.util.ArrayList;
import java.util.List;

public class Recorded_image_video_adapter extends FragmentStatePagerAdapter {
    /**
     * These three lists stay the same length because only addFragment appends to them, and it
     * appends to all three together.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<Integer> mFragmentIconList = new ArrayList<>();

    private Context context;

    public Recorded_image_video_adapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public void addFragment(Fragment fragment, String title, int iconId) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIconList.add(iconId);
    }

    /**
     * Returns the live list, so changes made by the caller change the pager's pages.
     */
    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public View getTabView(int position) {

        // Inflated without a parent, so the caller must attach the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        // If a lookup or index fails, the exception is printed and the partly filled view is still
        // returned.
        try {
            LinearLayout tabBgLayout = v.findViewById(R.id.loutTabItem);

            TextView tabNameText = v.findViewById(R.id.tabTextView);

            tabNameText.setText(mFragmentTitleList.get(position));

            ImageView tabImageView = v.findViewById(R.id.tabImageView);

            tabBgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tab_unselected));

            // The icon is a drawable resource id, loaded through Glide.
            Glide.with(context).load(mFragmentIconList.get(position)).into(tabImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        try {
            LinearLayout tabBgLayout = v.findViewById(R.id.loutTabItem);
            TextView tabNameText = v.findViewById(R.id.tabTextView);
            tabNameText.setText(mFragmentTitleList.get(position));
            tabNameText.setTextColor(ContextCompat.getColor(context, R.color.white1));
            ImageView tabImageView = v.findViewById(R.id.tabImageView);
            tabBgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tab_selected));
            Glide.with(context)
                    .
                            load(mFragmentIconList.get(position))
                    .
                            into(tabImageView);
            // SRC_ATOP paints white only over the icon's opaque pixels, so its shape is kept.
            tabImageView.setColorFilter(ContextCompat.getColor(context, R.color.white1),
                    android.graphics.PorterDuff.Mode.SRC_ATOP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
