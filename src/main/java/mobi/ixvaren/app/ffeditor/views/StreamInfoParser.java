/*
 * Reads command log lines into the VideoSplitter's counters. A progress line with frame=, fps= and
 * time= gives a frame count, stored as the total or the key count according to the log type. A
 * stream line gives the frame rate, which is also copied to the activity's frameTotal.
 */
package mobi.ixvaren.app.ffeditor.views;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ixvaren.app.ffeditor.ffmpeg.CommandRunner;

class StreamInfoParser implements CommandRunner.LogListener {
    final VideoSplitter preview;

    StreamInfoParser(VideoSplitter preview) {
        this.preview = preview;
    }

    @Override
    public void onLog(String type, String message) {
        try {
            Pattern pattern = Pattern.compile("frame=(.*)fps=(.*)time=(.*)");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                if ("total".equals(type)) {
                    // Group 1 is the text between "frame=" and "fps=", so "frame=  250 fps=..."
                    // yields 250.
                    preview.frameCount = Integer.parseInt(matcher.group(1).trim());
                } else if ("key".equals(type)) {
                    preview.keyFrameCount = Integer.parseInt(matcher.group(1).trim());
                }
            }
            // The value just before "fps" on the stream line is the frame rate.
            pattern = Pattern.compile("Stream #0(.*)kb/s,(.*)fps(.)");
            matcher = pattern.matcher(message);
            if (matcher.find()) {
                // For "..., 1200 kb/s, 25 fps, ..." group 2 is " 25 ". The last comma-separated
                // part is parsed and truncated, so 29.97 becomes 29.
                String[] parts = matcher.group(2).trim().split(",");
                preview.frameRate = (int) Float.parseFloat(parts[parts.length - 1]);
                preview.activity.frameTotal = preview.frameRate;
            }
        } catch (Exception e) {
            //NOP
        }
    }
}
