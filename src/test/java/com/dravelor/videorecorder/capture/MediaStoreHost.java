package com.dravelor.videorecorder.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part that Robolectric lacks: MediaStore's rows (found by path, deleted with their file), its delete
 * requests and the user's consent to them, and the media scanner (tests use it with @Config(shadows = Scanner.class)).
 */
public class MediaStoreHost extends ContentProvider {
    private static MediaStoreHost current;
    private final Map<Long, File> rows = new LinkedHashMap<>();
    private long nextId = 1;

    public static MediaStoreHost install() {
        current = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        return current;
    }

    /** Indexes a file as the system's scanner does; its row's URI lies in the collection of its kind. */
    public Uri add(File file) {
        for (Map.Entry<Long, File> row : rows.entrySet()) if (row.getValue().equals(file)) return uriOf(row.getKey());
        rows.put(nextId, file);
        return uriOf(nextId++);
    }

    private Uri uriOf(long id) {
        File file = rows.get(id);
        Uri collection = file.getName().endsWith(".png") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(collection, id);
    }

    /** The rows (or the one at the path args[0]) in the asked columns: id, path and file name; any other column 0. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map.Entry<Long, File> row : rows.entrySet()) {
            if (args != null && !row.getValue().getPath().equals(args[0])) continue;
            MatrixCursor.RowBuilder values = cursor.newRow();
            for (String column : columns) {
                values.add(column.equals(MediaStore.MediaColumns._ID) ? row.getKey()
                        : column.equals(MediaStore.MediaColumns.DATA) ? row.getValue().getPath()
                        : column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? row.getValue().getName() : 0);
            }
        }
        return cursor;
    }

    /** Deleting a row deletes its file. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = rows.remove(ContentUris.parseId(uri));
        return file != null && file.delete() ? 1 : 0;
    }

    /** MediaStore.createDeleteRequest: only rows of this store, each named by its id. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) return null;
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; i < clip.getItemCount(); i++) {
            Uri uri = clip.getItemAt(i).getUri();
            if (!MediaStore.AUTHORITY.equals(uri.getAuthority()) || !rows.containsKey(ContentUris.parseId(uri))) {
                throw new IllegalArgumentException("All requested items must be referenced by specific ID");
            }
        }
        Intent confirm = new Intent("host.media.CONFIRM_DELETE");
        confirm.setClipData(clip);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user allows the activity's last delete request: the rows and files go, and RESULT_OK comes back. */
    public void allow(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent confirm = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        for (int i = 0; i < confirm.getClipData().getItemCount(); i++) delete(confirm.getClipData().getItemAt(i).getUri(), null, null);
        // A launcher of the ActivityResult API gets the answer under its own code, else the request code given.
        int code = request.requestCode;
        Bundle saved = new Bundle();
        ((ComponentActivity) activity).getActivityResultRegistry().onSaveInstanceState(saved);
        ArrayList<String> keys = saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        for (String key : saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS")) {
            code = saved.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS").get(keys.indexOf(key));
        }
        shadowOf(activity).callOnActivityResult(code, Activity.RESULT_OK, null);
    }

    /** How many delete confirmations (each a system dialog) the app has started since the last look. */
    public static int confirmations() {
        int count = 0;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if ("host.media.CONFIRM_DELETE".equals(started.getAction())) count++;
        }
        return count;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** The media scanner: indexes an existing file (drops a missing one's row) and answers on the main thread. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                File file = new File(path);
                Uri uri = file.isFile() ? current.add(file) : null;
                if (uri == null) current.rows.values().remove(file);
                if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
            }
        }
    }
}
