/*
 * Shows the app's images in a two-column grid. The images are loaded in the background, a spinner
 * shows while loading, and an empty-state layout appears when nothing is found. A load starts on
 * every resume and again whenever the update-images broadcast arrives. The receiver for that
 * broadcast lives as long as the fragment's view does. Each load replaces the contents of the
 * shared imagedetailList, which setadapter reverses and hands to a new adapter.
 */
package com.dravelor.videorecorder.capture.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.ssImageAdapter;
import com.dravelor.videorecorder.capture.model.Image_Model;
import com.dravelor.videorecorder.capture.utils.FetchImageDataAsync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagesFragment extends Fragment {
    RecyclerView ssimagerecyclerView;
    /**
     * Kept as one final list that is cleared and refilled in place, so the adapter always reads
     * from this same object.
     */
    final List<Image_Model> imagedetailList = new ArrayList<>();
    ssImageAdapter ssimageadapter;
    ProgressBar progressBar;
    private BroadcastReceiver updateReceiver;
    LinearLayout loutNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, container, false);
        this.ssimagerecyclerView = view.findViewById(R.id.image_recycler);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.loutNoData = view.findViewById(R.id.loutNoData);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action, so the check only guards
                // onReceive against any other intent.
                if ("com.dravelor.videorecorder.UPDATE_IMAGES".equals(intent.getAction())) {
                    resetData();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.dravelor.videorecorder.UPDATE_IMAGES");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app reach resetData.
        ContextCompat.registerReceiver(getActivity(), updateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver != null) {
            // Unregisters from the same activity it was registered on, with the view it was
            // registered for; onCreateView registers a new one. updateReceiver is null only if
            // onCreateView never ran.
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid when the user comes back from another
        // screen.
        getimagesfrompath();
    }

    public void getimagesfrompath() {
        // The grid stays hidden and the spinner shows until the async callback runs setadapter,
        // which hides the spinner in both of its branches.
        ssimagerecyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        new FetchImageDataAsync(getActivity(), imageList -> {
            // Clearing before addAll replaces the old results instead of appending duplicates to
            // them.
            imagedetailList.clear();
            imagedetailList.addAll(imageList);
            setadapter();

        }).execute();

    }

    private void setadapter() {
        if (imagedetailList.size() > 0) {
            // This reverses the fetched order in place, so a result of [a, b, c] is shown as [c,
            // b, a]. The list was just refilled, so it is reversed once per load.
            Collections.reverse(imagedetailList);
            ssimagerecyclerView.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);
            // Each load builds a new adapter and a new grid layout manager rather than updating
            // the old ones.
            ssimageadapter = new ssImageAdapter(imagedetailList, getContext(), getActivity());
            ssimagerecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            ssimagerecyclerView.setAdapter(ssimageadapter);
        } else {
            ssimagerecyclerView.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);

    }

    public void resetData() {
        // Clearing and notifying empties the grid at once, before the async reload fills it again.
        imagedetailList.clear();
        if (ssimageadapter != null) {
            ssimageadapter.notifyDataSetChanged();
        }
        getimagesfrompath();

    }

}
