/*
 * Shows a list of screenshot images full-screen in a swipeable pager, starting at the position
 * passed in the intent, with the toolbar title following the current image's name. The share and
 * delete buttons act on the image at imagePossition, which the page-change listener keeps in step
 * with the pager. On Android 11 and later, deletion scans the file to get its media store uri and
 * launches a system delete request; resultLauncher closes the screen when the user confirms. Older
 * versions show an in-app confirmation dialog and delete the file directly. A successful delete on
 * either path sets Constant.isNeedToRefreshImagesAfterDelete, returns RESULT_OK and finishes.
 */
package com.dravelor.videorecorder.capture.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.dravelor.videorecorder.capture.Constant;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.adapter.ImageFullviewAdapter;
import com.dravelor.videorecorder.capture.adapter.ssImageAdapter;
import com.dravelor.videorecorder.capture.model.Image_Model;
import com.dravelor.videorecorder.capture.utils.HelperClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Ssimage_open_activity extends CommonActivity {

    ImageFullviewAdapter imageFullviewAdapter;
    private AlertDialog dialog;

    ViewPager viewPager;

    LinearLayout loutShare, loutDelete, ss_image_bottom;
    Toolbar toolBar;
    AppBarLayout loutAppBar;
    /**
     * Index into imagedetail of the image on screen; share and delete read it, so it must always
     * match the pager's current page.
     */
    int imagePossition;
    public String removablePath = new String();
    List<Image_Model> imagedetail;
    ArrayList<Uri> removableList = new ArrayList<>();
    ssImageAdapter ssimageadapter;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. It receives the answer to the system delete request; only RESULT_OK (the user
     * allowed the delete) closes the screen, and a cancel leaves it open.
     */
    ActivityResultLauncher<IntentSenderRequest> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), (ActivityResult result) -> {
        if (result != null) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Constant.isNeedToRefreshImagesAfterDelete = true;
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    });

    // Debounces taps on the share and delete buttons
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssimage_open);
        imagedetail = getIntent().getParcelableArrayListExtra("imagedetail");
        // Defaults to -1 when absent, so the caller must pass a valid index; Init reads that
        // element directly to set the first title.
        imagePossition = getIntent().getIntExtra("imagePosition", -1);
        setUpCustomToolbar();
        Init();

    }

    private void setUpCustomToolbar() {
        toolBar = findViewById(R.id.toolBar);
        loutAppBar = findViewById(R.id.loutAppBar);

        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.iv_back);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void setImageTitle(String title) {
        if (toolBar != null) {
            toolBar.setTitle(title);
        }
    }

    private void Init() {
        viewPager = findViewById(R.id.ssimage_open);
        loutShare = findViewById(R.id.loutShare);
        loutDelete = findViewById(R.id.loutDelete);
        ss_image_bottom = findViewById(R.id.ss_image_bottom);

        imageFullviewAdapter = new ImageFullviewAdapter(getApplicationContext(), imagedetail, "ssimage");
        viewPager.setAdapter(imageFullviewAdapter);
        // Jumps to the tapped image before the listener is added, so the first title is set by
        // hand on the next lines rather than by onPageSelected.
        viewPager.setCurrentItem(imagePossition);
        imageFullviewAdapter.imageList.get(viewPager.getCurrentItem()).getImagename();
        setImageTitle(imagedetail.get(imagePossition).getImagename());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index current so that share and delete act on the image the
                // user is looking at, not the one first opened.
                imagePossition = position;
                setImageTitle(imagedetail.get(position).getImagename());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




       loutDelete.setOnClickListener(v -> {

       if (!isClick) {

           isClick = true;
            // From Android 11 on, media files are deleted through a system consent request instead
            // of File.delete, so the two branches differ.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String srcFileStr = imagedetail.get(imagePossition).getImagepath();
                delete(srcFileStr);
            } else {
                String srcFileStr = imagedetail.get(imagePossition).getImagepath();
                deleteBeforeAndroid11(srcFileStr);
            }
        }
                 // The reset runs after every tap, including ignored ones, so a new tap is
                 // accepted 500 ms after the last one.
                 new Handler(Looper.getMainLooper()).postDelayed(() -> isClick=false,500);
     });

        loutShare.setOnClickListener(v -> {
            if (!isClick) {
                isClick = true;
                try {
                    String filePath =  imagedetail.get(imagePossition).getImagepath();
                    File sharedFile = new File(filePath);

                    String[] files = {
                            filePath
                    };
                    // Scanning first makes sure the media store knows the file; sharing only
                    // happens when the scan yields a uri, so an unindexed file is silently not
                    // shared.
                    MediaScannerConnection.scanFile(this, files, null, (path, uri) -> {
                        if (uri != null) {
                            HelperClass.Companion.shareFile(Ssimage_open_activity.this, sharedFile);
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged; the debounce reset below still runs.
                    e.printStackTrace();
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 500);
        });
    }

    /**
     * Dismisses the current dialog if it is showing and drops the reference, so at most one delete
     * dialog is open at a time.
     */
    private void hideDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    private void deleteBeforeAndroid11(String filepath) {
        File imgFile = new File(filepath);
        hideDialog();

        View layout = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
        TextView txtCancel = layout.findViewById(R.id.txtCancel);
        TextView txtSubmit = layout.findViewById(R.id.txtSubmit);

        TextView txtTitle = layout.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.delete_dialog_title));
        TextView txtMsg = layout.findViewById(R.id.txtMsg);
        txtMsg.setText(getString(R.string.delete_dialog_msg, imgFile.getName()));
        TextView txtSubMsg = layout.findViewById(R.id.txtSubMsg);

        // The sub-message line of the shared dialog layout is hidden here.
        txtSubMsg.setVisibility(View.GONE);

        txtCancel.setOnClickListener(v -> hideDialog());

        txtSubmit.setOnClickListener(v -> {

            hideDialog();
            // If the delete fails, the dialog is already closed and the screen stays as it was,
            // with no message.
            if (imgFile.delete())
            {
                for(int i=0;i< imagedetail.size();i++)
                {
                    if(imagedetail.get(i).getImagepath().equalsIgnoreCase(removablePath)) {


                        imagedetail.remove(i);


                        ssimageadapter.notifyDataSetChanged();
                    }
                }


                // Rescanning the now-missing path lets the media store drop its entry for the
                // deleted file.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{filepath}, null,
                        (path, uri) -> {
                        });

                Constant.isNeedToRefreshImagesAfterDelete = true;
                setResult(Activity.RESULT_OK);
                finish();
            }


        });
        // Not cancelable, so only the Cancel and Submit buttons close the dialog.
        dialog = new AlertDialog.Builder(this).setView(layout).setCancelable(false).show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void delete(final String pathFile) {

        removableList.add(Uri.parse(pathFile));
        removablePath = pathFile;
        List<Uri> listProviderUri = new ArrayList<>();
        // MediaStore.createDeleteRequest takes content uris, not file paths, so the path is
        // scanned first to get its uri.
        MediaScannerConnection.scanFile(this, new String[]{pathFile},
                null, (path, uri) -> {
                    // A file the scanner can't index has no uri to ask about, so nothing is deleted.
                    if (uri == null) return;
                    listProviderUri.add(uri);

                    PendingIntent pi = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        pi = MediaStore.createDeleteRequest(getContentResolver(), listProviderUri);
                    }
                    try {
                        // Shows the system confirmation; the user's answer arrives in
                        // resultLauncher. If the launch throws, the exception is ignored and the
                        // image stays.
                        resultLauncher.launch(new IntentSenderRequest.Builder(pi).build());
                    } catch (Exception ignored) {

                    }

                });
    }
}
