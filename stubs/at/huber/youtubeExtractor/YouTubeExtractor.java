// Stand-in for the YouTube extractor (at.huber.youtubeExtractor), which the registry doesn't serve and
// no screen reaches (SelectSourceDialog hides the YouTube source): it reports no streams, on the main
// thread.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

public abstract class YouTubeExtractor {
    public YouTubeExtractor(Context context) {
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    public void extract(String youtubeLink) {
        new Handler(Looper.getMainLooper()).post(() -> onExtractionComplete(new SparseArray<>(), null));
    }
}
