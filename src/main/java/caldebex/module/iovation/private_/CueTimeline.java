/*
 * A WebVTT subtitle over a fixed list of cues. Start and end times are stored pairwise per cue,
 * and a sorted copy of them serves as the event timeline for getEventTime and
 * getNextEventTimeIndex. getCues returns the cues active at a time. Active cues with an explicit
 * line come first. Cues without a line follow, ordered by start time and given stacked negative
 * line numbers.
 */
package caldebex.module.iovation.private_;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
final class CueTimeline implements Subtitle {

    private final List<WebvttCueInfo> cues;
    /**
     * Slot 2i holds cue i's start and slot 2i+1 its end; sortedTimes keeps duplicates, so its
     * length is always twice the cue count.
     */
    private final long[] cueTimes;
    private final long[] sortedTimes;

    public CueTimeline(List<WebvttCueInfo> cues) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
        this.cueTimes = new long[2 * cues.size()];
        for (int i = 0; i < cues.size(); ++i) {
            WebvttCueInfo cue = cues.get(i);
            int idx = 2 * i;
            cueTimes[idx] = cue.startTimeUs;
            cueTimes[idx + 1] = cue.endTimeUs;
        }
        sortedTimes = Arrays.copyOf(cueTimes, cueTimes.length);
        Arrays.sort(sortedTimes);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // With inclusive false, the search returns the first index whose time is strictly greater:
        // in [0, 1000, 2000], timeUs 1000 gives 2, and 2000 gives 3, which maps to -1.
        int index = Util.binarySearchCeil(sortedTimes, timeUs, false, false);
        return index < sortedTimes.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> captions = new ArrayList<>();
        List<WebvttCueInfo> adjustedCues = new ArrayList<>();
        for (int i = 0; i < cues.size(); i++) {
            // A cue is active from its start inclusive to its end exclusive.
            if (cueTimes[2 * i] <= timeUs && timeUs < cueTimes[2 * i + 1]) {
                WebvttCueInfo cue = cues.get(i);
                Cue caption = cue.cue;
                // -Float.MAX_VALUE marks an unset line
                if (caption.line == Cue.DIMEN_UNSET) {
                    adjustedCues.add(cue);
                } else {
                    captions.add(caption);
                }
            }
        }

        // Collections.sort is stable, so cues with equal start times keep their input order.
        Collections.sort(
                adjustedCues,
                (first, second) -> CueTimeline.compareByStartTime(first, second));
        for (int i = 0; i < adjustedCues.size(); i++) {
            // The earliest-starting cue gets line -1, the next -2, and so on; negative line
            // numbers count up from the bottom, so three such cues occupy -1, -2 and -3.
            captions.add(adjustedCues.get(i).cue.buildUpon().setLine(-1 - i, Cue.LINE_TYPE_NUMBER).build());
        }
        return captions;
    }

    @Override
    public long getEventTime(int index) {
        // An index outside 0 to sortedTimes.length - 1 makes checkArgument throw
        // IllegalArgumentException.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedTimes.length);
        return sortedTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return sortedTimes.length;
    }

    private static int compareByStartTime(WebvttCueInfo cue1, WebvttCueInfo cue2) {
        return Long.compare(cue1.startTimeUs, cue2.startTimeUs);
    }
}
