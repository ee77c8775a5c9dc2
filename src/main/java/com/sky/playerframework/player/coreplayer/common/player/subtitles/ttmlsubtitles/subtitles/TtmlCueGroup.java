package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Created to organize cues added on the same time.
 */

public class TtmlCueGroup {
    /**
     * getCues returns this list itself, so changes made through it only show in startTime and
     * endTime after refreshBounds runs again.
     */
    private List<SubtitleCue2> cues = new LinkedList<>();
    private long startTime;
    private long endTime;
    private long creationTime = 0;

    public TtmlCueGroup() {
        creationTime = System.currentTimeMillis();
    }

    public List<SubtitleCue2> getCues() {
        return cues;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * @param maxCueAge if group created less than maxCueAge milliseconds before is recent.
     * @return true if it is recent, false otherwise
     */
    public boolean isRecent(long maxCueAge) {
        // Zero means the group was never stamped, so it never counts as recent.
        if(creationTime == 0) {
            return false;
        }

        // For example, created at 10000 and checked at 10400 with maxCueAge 500 gives 400 < 500,
        // so it is recent; an age equal to maxCueAge is not.
        return System.currentTimeMillis() - creationTime < maxCueAge;
    }

    /**
     * Updates bounds of cuesGroup taking into account begin/end times of cues that are inside. Also performs filtering if needed.
     * @return false if a later cue widened the bounds set by an earlier one (similar cues are then filtered)
     */
    public boolean refreshBounds() {
        // Sentinels: with no cues they stay MAX_VALUE and 0, so isValid is false and the span
        // check below goes negative and does not cap.
        startTime = Long.MAX_VALUE;
        endTime = 0;
        boolean allGood = true;

        for (SubtitleCue2 cue : cues) {
            if (cue.getBegin() < startTime) {
                // The first cue only sets the bounds; any later cue that moves a bound clears
                // allGood.
                if (startTime != Long.MAX_VALUE) {
                    allGood = false;
                }

                startTime = cue.getBegin();
            }

            if (cue.getEnd() > endTime) {
                if (endTime != 0) {
                    allGood = false;
                }

                endTime = cue.getEnd();
            }
        }

        if (!allGood) {
            // Bounds are computed before filtering, so they still cover cues removed here.
            filterSimilarCues();
        }

        // Caps the span at 15000 ms: start 2000 and end 20000 become end 17000.
        if (endTime - startTime > 15000) {
            TtmlLog.log("TTMLSubtitlesGroup", "VERY LONG CUE START " + startTime + " END " + endTime);
            endTime = startTime + 15000;
        }

        return allGood;
    }

    /**
     * @return returns true if group is valid (has cues), and start time is less than end time
     */
    public boolean isValid() {
        // Reflects the bounds from the last refreshBounds call.
        return startTime < endTime && cues.size() > 0;
    }

    /**
     * Removes cues whose style data equals that of a cue with a different style id.
     */
    private void filterSimilarCues() {
        // Every cue needs a non-null style and style id. Of two cues with equal data but different
        // ids, the earlier one is removed and the later one kept.
        Iterator<SubtitleCue2> it = cues.iterator();
        while (it.hasNext()) {
            SubtitleCue2 cue = it.next();
            for (SubtitleCue2 cue2 : cues) {
                if (!cue.getStyle().getId().equals(cue2.getStyle().getId())) {
                    if (Arrays.equals(cue.getStyle().getData(), cue2.getStyle().getData())) {
                        it.remove();
                        // Breaking right after removal is required; continuing the inner for-each
                        // over the changed list would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }
}
