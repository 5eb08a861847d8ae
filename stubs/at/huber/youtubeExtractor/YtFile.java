// Stand-in for the YouTube extractor (at.huber.youtubeExtractor), which the registry doesn't serve and
// no screen reaches: one stream and its format.
package at.huber.youtubeExtractor;

public class YtFile {
    private final Format format;
    private final String url;

    public YtFile(Format format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }

    public static class Format {
        private final int height;
        private final int audioBitrate;

        public Format(int height, int audioBitrate) {
            this.height = height;
            this.audioBitrate = audioBitrate;
        }

        public int getHeight() {
            return height;
        }

        public int getAudioBitrate() {
            return audioBitrate;
        }
    }
}
