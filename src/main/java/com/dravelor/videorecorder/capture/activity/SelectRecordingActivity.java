/*
 * Lets the user pick the video to react to, either from a list of local files or by resolving a
 * pasted YouTube link. onCreate reads the recording and selection types from the intent, then sets
 * up the toolbar, looks up the views and calls Init, in that order, because the toolbar and Init
 * both branch on fileSelectionType. In list mode FetchAllFolderDataAsync fills the RecyclerView,
 * and each adapter callback sends the first selected path onward. In YouTube mode onResume copies
 * a link from the clipboard into the field, and the search button runs YouTubeExtractor and
 * forwards the first suitable stream URL. Every route ends in openReactToVideoPage, which passes
 * both types and the URL to ReactToVideoActivity.
 */
package com.dravelor.videorecorder.capture.activity;

import android.annotation.SuppressLint;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.SelectFileListAdapter;
import com.dravelor.videorecorder.capture.model.Video_Model;
import com.dravelor.videorecorder.capture.utils.AppConstants;
import com.dravelor.videorecorder.capture.utils.AppEnum;
import com.dravelor.videorecorder.capture.utils.FetchAllFolderDataAsync;
import com.dravelor.videorecorder.capture.utils.ProgressUtils;
import com.dravelor.videorecorder.capture.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectRecordingActivity extends CommonActivity {

    /**
     * Decides the toolbar title, which panel is shown and which folder FetchAllFolderDataAsync
     * reads; it is also passed on to the next screen.
     */
    private AppEnum.FileSelectionType fileSelectionType;
    /**
     * Not read by this screen's own logic; it is only carried in the intent to
     * ReactToVideoActivity.
     */
    private AppEnum.RecordingType recordingType;
    private RelativeLayout loutFileList;
    private LinearLayout loutNoData;
    private RecyclerView rvVideosList;
    private ProgressBar progressBar;
    private SelectFileListAdapter selectFileListAdapter;

    private EditText edtYoutubeURL;
    private ImageView imgSearchVideo, imgNext;
    private LinearLayout loutSearchVideo;
    /**
     * Streams that passed the quality filter in the latest extraction; only the first entry is
     * used.
     */
    private List<YtFile> arrYtFileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recording);

        // The extras are read before the toolbar and Init run, since both switch on
        // fileSelectionType.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(AppConstants.RECORDING_TYPE))
                recordingType = (AppEnum.RecordingType) getIntent().getExtras().getSerializable(AppConstants.RECORDING_TYPE);
            if (getIntent().getExtras().containsKey(AppConstants.FILE_SELECTION_TYPE))
                fileSelectionType = (AppEnum.FileSelectionType) getIntent().getExtras().getSerializable(AppConstants.FILE_SELECTION_TYPE);
        }

        // setUpCustomToolbar assigns imgNext, which Init then gives a click listener, so it has to
        // run first.
        setUpCustomToolbar();
        FindViewById();
        Init();
    }

    @SuppressLint("RestrictedApi")
    private void setUpCustomToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);

        imgNext = findViewById(R.id.imgNext);
        // Each of the three named types hides the next button, so in these modes a selection only
        // goes forward through the adapter callback.
        switch (fileSelectionType) {
            case MY_RECORDINGS:
                toolbar.setTitle(getResources().getString(R.string.my_recordings));
                imgNext.setVisibility(View.GONE);
                break;
            case CAMERA_ROLL:
                toolbar.setTitle(getResources().getString(R.string.camera_roll));
                imgNext.setVisibility(View.GONE);
                break;
            case REACT_TO_YOUTUBE:
                toolbar.setTitle(getResources().getString(R.string.react_to_youtube_video));
                imgNext.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The toolbar's back arrow behaves the same as the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void FindViewById() {
        rvVideosList = findViewById(R.id.rvVideosList);
        progressBar = findViewById(R.id.progressBar);
        loutFileList = findViewById(R.id.loutFileList);
        loutNoData = findViewById(R.id.loutNoData);
        loutSearchVideo = findViewById(R.id.loutSearchVideo);
        edtYoutubeURL = findViewById(R.id.edtYoutubeURL);
        imgSearchVideo = findViewById(R.id.imgSearchVideo);
    }

    private void Init() {
        // Every type except REACT_TO_YOUTUBE shows the file list; REACT_TO_YOUTUBE shows the URL
        // search panel instead.
        if (fileSelectionType != AppEnum.FileSelectionType.REACT_TO_YOUTUBE) {
            loutFileList.setVisibility(View.VISIBLE);
            loutSearchVideo.setVisibility(View.GONE);
            setUpVideoListData();

            //Click Events
            imgNext.setOnClickListener(view -> {
                if (selectFileListAdapter != null) {
                    // Turns the adapter's sparse selection into a list; only the element at index
                    // 0 is forwarded, even when several are selected.
                    ArrayList<Video_Model> selectedPathsFromSparseArray = Utils.getSelectedPathsFromSparseArray(selectFileListAdapter.sparseSelectedArray);
                    if (selectedPathsFromSparseArray.size() > 0)
                        openReactToVideoPage(selectedPathsFromSparseArray.get(0).getVideopath());
                    else
                        Toast.makeText(SelectRecordingActivity.this,
                                getResources().getString(R.string.msg_at_least_one_file), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            loutFileList.setVisibility(View.GONE);
            loutSearchVideo.setVisibility(View.VISIBLE);

            //Click Events
            imgSearchVideo.setOnClickListener(view -> {
                try {
                    String strYoutubeVideoUrl = edtYoutubeURL.getText().toString();
                    if (!Utils.isEmptyVal(strYoutubeVideoUrl)) {

                        if (!strYoutubeVideoUrl.startsWith("http") || !(strYoutubeVideoUrl.toLowerCase().contains("://youtu.be/")
                                || strYoutubeVideoUrl.contains("youtube.com/watch?v="))) {
                            Toast.makeText(SelectRecordingActivity.this,
                                    getResources().getString(R.string.enter_valid_youtube_url), Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog stays up through the asynchronous extraction, and
                            // onExtractionComplete hides it.
                            ProgressUtils.showProgressDialog(SelectRecordingActivity.this, R.string.please_wait_text);

                            // Inside the lambda, this still refers to the activity, so the
                            // extractor receives the activity as its context.
                            new YouTubeExtractor(this) {
                                @Override
                                public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
                                    try {
                                        Log.e("size", "onExtractionComplete: " + (ytFiles != null ? ytFiles.size() : 0));
                                        // Starting a new list each time keeps streams from an
                                        // earlier search from being reused.
                                        arrYtFileList = new ArrayList<>();
                                        if (ytFiles != null) {
                                            for (int i = 0; i < ytFiles.size(); i++) {
                                                int itag = ytFiles.keyAt(i);
                                                Log.e("ytFiles", "onExtractionComplete: " + "Key: " + itag + ", Value: " + ytFiles.valueAt(i).toString());

                                                YtFile ytFile = ytFiles.valueAt(i);
                                                if (ytFile != null) {
                                                    Log.e("url", "onExtractionComplete: " + ytFile.getUrl());
                                                    // Keeps only streams that are at least 360 pixels
                                                    // tall and have an audio bitrate above zero. A
                                                    // 720-high stream whose audio bitrate is zero or
                                                    // less is skipped.
                                                    if (ytFile.getFormat().getHeight() >= 360 && ytFile.getFormat().getAudioBitrate() > 0) {
                                                        arrYtFileList.add(ytFile);
                                                    }
                                                }
                                            }
                                        }
                                        // The dialog is hidden before the screen either navigates
                                        // away or shows a toast.
                                        ProgressUtils.hideProgressDialog();
                                        if (arrYtFileList != null && arrYtFileList.size() > 0) {
                                            // SparseArray iterates keys in ascending order, so
                                            // this is the accepted stream with the lowest itag.
                                            openReactToVideoPage(arrYtFileList.get(0).getUrl());
                                        } else {
                                            Toast.makeText(SelectRecordingActivity.this,
                                                    getResources().getString(R.string.msg_no_video_url_found), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                    }
                                }
                            }.extract(strYoutubeVideoUrl);
                        }

                    } else {
                        Toast.makeText(SelectRecordingActivity.this,
                                getResources().getString(R.string.enter_youtube_url), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The dialog may already be showing if the exception came after it was opened,
                    // so it is hidden here too.
                    e.printStackTrace();
                    ProgressUtils.hideProgressDialog();
                }
            });
        }
    }

    /**
     * Nothing happens unless Utils.checkPermissionGranted returns true. Otherwise it starts
     * ReactToVideoActivity, opens the guide screen, and finishes this picker so that it leaves the
     * back stack.
     */
    private void openReactToVideoPage(String videoUrl) {
        try {
            if (Utils.checkPermissionGranted(SelectRecordingActivity.this)) {
                startActivity(new Intent(this, ReactToVideoActivity.class)
                        .putExtra(AppConstants.RECORDING_TYPE, recordingType)
                        .putExtra(AppConstants.FILE_SELECTION_TYPE, fileSelectionType)
                        .putExtra(AppConstants.VIDEO_URL, videoUrl)
                );

                // Runs after the react screen has been launched and before this activity finishes.
                Utils.openGuidePermissionScreen(SelectRecordingActivity.this);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpVideoListData() {
        // The callback gets the loaded files. A non-empty result builds the adapter and shows the
        // list; an empty or null result shows the no-data layout instead.
        new FetchAllFolderDataAsync(this, fileSelectionType, arrFiles -> {

            if (arrFiles != null && arrFiles.size() > 0) {
                // The callback ignores position and model, and selectedItem reads the whole
                // selection again from the adapter.
                selectFileListAdapter = new SelectFileListAdapter(this, arrFiles, (position, model) -> {
                    selectedItem();
                });
                LinearLayoutManager layoutManger = new LinearLayoutManager(this);
                layoutManger.setOrientation(RecyclerView.VERTICAL);
                rvVideosList.setLayoutManager(layoutManger);
                rvVideosList.setAdapter(selectFileListAdapter);
                rvVideosList.setVisibility(View.VISIBLE);
                loutNoData.setVisibility(View.GONE);
            } else {
                rvVideosList.setVisibility(View.GONE);
                loutNoData.setVisibility(View.VISIBLE);
            }

            // The progress bar is hidden in both branches, once loading has finished.
            progressBar.setVisibility(View.GONE);
        }).execute();
    }

    /**
     * Uses the same rule as the next button: it opens the first selected file, or shows a toast
     * when nothing is selected.
     */
    private void selectedItem() {
        if (selectFileListAdapter != null) {
            ArrayList<Video_Model> selectedPathsFromSparseArray = Utils.getSelectedPathsFromSparseArray(selectFileListAdapter.sparseSelectedArray);
            if (selectedPathsFromSparseArray.size() > 0)
                openReactToVideoPage(selectedPathsFromSparseArray.get(0).getVideopath());
            else
                Toast.makeText(SelectRecordingActivity.this,
                        getResources().getString(R.string.msg_at_least_one_file), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is checked on every resume in YouTube mode, so coming back after copying a
        // link fills in the field.
        if (fileSelectionType == AppEnum.FileSelectionType.REACT_TO_YOUTUBE) {
            getContentFromClipboard();
        }
    }

    private void getContentFromClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Only plain-text clips are read, and only their first item.
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                String contentPaste = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                // Applies the same URL rule as the search button; a clip that doesn't match leaves
                // the field and any typed text as they were.
                if (contentPaste.startsWith("http") && (contentPaste.toLowerCase().contains("://youtu.be/")
                        || contentPaste.contains("youtube.com/watch?v="))) {

                    edtYoutubeURL.setText(contentPaste);
                    // Moves the cursor to the end of the pasted URL.
                    edtYoutubeURL.setSelection(edtYoutubeURL.getText().length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
