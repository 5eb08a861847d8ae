/*
 * Lists the recordings that FetchAllFolderDataAsync finds for MY_RECORDINGS, in a vertical list
 * with a spinner and an empty state. It loads once when the view is created and again on each call
 * to resetData. It keeps two lists: arrOriginalVideoDetailList holds the raw fetch result and
 * videodetailList holds what is displayed, and VideoAdapter receives both. The adapter's click
 * listener hands back a file path. On Android 11 and later it asks MediaStore to delete that file,
 * and the activity gets the outcome under video_recorder.DELETE_REQUEST_CODE. On older releases it
 * only rescans the path and reloads the list.
 */
package com.dravelor.videorecorder.capture.fragment;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.video_recorder;
import com.dravelor.videorecorder.capture.adapter.VideoAdapter;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.FetchAllFolderDataAsync;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VidoesFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * This list is reassigned on every load, so the adapter keeps whichever list object it was
     * given when it was created.
     */
    List<Video_Model> videodetailList = new ArrayList<>();
    List<Video_Model> arrOriginalVideoDetailList = new ArrayList<>();
    VideoAdapter videoAdapter;
    private ProgressBar progressBar;
    LinearLayout loutNoData;
    /**
     * Holds the content URIs passed to createDeleteRequest, with a new list built on each click.
     */
    List<Uri> urisToModify;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        this.recyclerView = view.findViewById(R.id.video_recycler);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.loutNoData = view.findViewById(R.id.loutNoData);
        // The list loads only here, not in onResume, so later refreshes must come through
        // resetData.
        getvideosfrompath();
        return view;
    }

    public void getvideosfrompath() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        new FetchAllFolderDataAsync(getActivity(), AppEnum.FileSelectionType.MY_RECORDINGS, videoList -> {
            arrOriginalVideoDetailList.clear();
            arrOriginalVideoDetailList.addAll(videoList);
            // The empty list made here is replaced straight away. If the fetch is empty or
            // Utils.isNetworkAvailable returns false, the result is the same object as
            // arrOriginalVideoDetailList.
            videodetailList = new ArrayList<>();
            videodetailList = addNativeAdsObject(arrOriginalVideoDetailList);
            setAdapter();

        }).execute();

    }

    // Returns a copy of the list when the network is available, otherwise the list itself
    private List<Video_Model> addNativeAdsObject(List<Video_Model> arrOriginalList) {
        List<Video_Model> arrNewList = arrOriginalList;
        // A null or empty list is returned as it is.
        if (arrOriginalList != null && arrOriginalList.size() > 0) {
            if (Utils.isNetworkAvailable(getActivity())) {
                arrNewList = new ArrayList<>();
                // Copies element by element, so both lists share the same Video_Model objects.
                for (int i = 0; i < arrOriginalList.size(); i++) {
                    arrNewList.add(arrOriginalList.get(i));
                }
            }
        }
        return arrNewList;
    }

    private void setAdapter() {
        if (videodetailList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);
            videoAdapter = new VideoAdapter(videodetailList, arrOriginalVideoDetailList, getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(videoAdapter);
            // v is a file path string, and scanFile takes it as its single-element array of paths.
            videoAdapter.setOnClickListener(v -> {
                try {
                    urisToModify = new ArrayList<>();
                    // scanFile resolves the path to a content URI on its own thread and calls back
                    // with that URI, or with null if the scan failed.
                    MediaScannerConnection.scanFile(getContext(), new String[]{v}, null, (path, uri) -> {
                        if (uri != null) {
                            // createDeleteRequest needs API 30. The system shows a confirmation
                            // dialog, and any refresh after the user confirms is up to the
                            // activity's result handling.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                urisToModify.add(uri);

                                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getActivity().getContentResolver(), urisToModify);
                                try {
                                    getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), video_recorder.DELETE_REQUEST_CODE, null, 0, 0, 0);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Log.e("VidoesFragment", "URI is null for path: " + path);
                        }
                    });
                    // This runs right after the scan starts, not after its callback, so on older
                    // releases the list reloads without any delete request.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        resetData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);

    }

    public void resetData() {
        // Clearing and notifying empties the list on screen before the reload. When both fields
        // hold the same object, this also empties arrOriginalVideoDetailList.
        videodetailList.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        getvideosfrompath();

    }
}
