// Stand-in for the YouTube extractor (at.huber.youtubeExtractor), which the registry doesn't serve and
// no screen reaches: the video's details.
package at.huber.youtubeExtractor;

public class VideoMeta {
}
