/*
 * Plays timed subtitles against a playback clock: a loader streams TTML fragments into onFragment,
 * each parsed fragment becomes one group of valid cues, and a tick task every 40 ms puts the group
 * at the head of the pending list on the renderer while the clock is inside it, then moves it to a
 * history buffer once it has ended. A seek rebuilds the pending list from that buffer within a
 * window of 180000 ms either side of the new position. Both lists are guarded by the pendingCues
 * lock, shared by the tick, seek and fragment paths. Set a URL before the matching start method;
 * release shuts the executor down, so later starts schedule no tick.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser.TtmlParser;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging.TtmlLog;

public class TTMLSubtitlePlayer implements FragmentSink {
    private static int instances = 0;
    /**
     * Set when the head pending group should be drawn once the clock is inside it; cleared after
     * drawing and set again by seeks, clears, discards and finished groups.
     */
    private volatile boolean needsRefresh;
    /**
     * Milliseconds behind and ahead of the current position kept by seeks and buffer pruning; both
     * are 180000 from the constructor.
     */
    private int backwardWindow;
    private int forwardWindow;
    private boolean renderVisible;
    private boolean seekClearEnabled;
    private boolean paused;
    private String ttmlUrl;
    private String fallbackUrl;
    private TtmlParser ttmlParser;
    private ScheduledFuture<?> tickFuture;
    private TTMLRenderer renderer;
    private CueLoader loader;
    private Clock playingTimeSource;
    private SubtitleListener errorListener;
    private StatusListener statusListener;
    private int reconnectCount;
    private long lastTickTime;
    private int lastDelay;
    private int invalidCues;
    private int overlaps;
    private int notUniform;
    private int parallelCues;
    private long lastCueEnd;
    /**
     * Latest clock position in milliseconds taken by the tick, read by other threads through
     * getPosition and the seek and buffer logic.
     */
    private volatile int currentTime;
    /**
     * Groups still to be shown, inserted by start time; this list is also the lock object for
     * bufferedCues.
     */
    private final ArrayList<TtmlCueGroup> pendingCues;
    /**
     * Groups that have ended, either after being shown or before they arrived, used to refill
     * pendingCues on a seek.
     */
    private final ArrayList<TtmlCueGroup> bufferedCues;
    private ScheduledThreadPoolExecutor executor;
    private CueListener cueListener;
    private final CueWindow cueWindow;

    private Runnable tickTask = new Runnable() {
        public void run() {
            // Wall time since the previous tick; with a 40 ms period this is about 40 unless the
            // executor ran late.
            long timerDelay = System.currentTimeMillis() - lastTickTime;
            int playingTimeDiff = 0;
            lastTickTime = System.currentTimeMillis();

            if (playingTimeSource != null) {
                try {
                    int playingTime = playingTimeSource.getPosition();
                    playingTimeDiff = playingTime - currentTime;
                    // The position should advance by about the elapsed wall time plus one period;
                    // a larger gain is only logged.
                    if (playingTimeDiff > 40 + timerDelay) {
                        log("LONG DELAY TIMER PLAY: " + playingTimeDiff);
                    }

                    // A jump of more than 2000 ms either way counts as a seek: with currentTime
                    // 10000 and a clock reading of 15000 the difference is 5000, so the lists are
                    // rebuilt around 15000 on a separate thread while this tick continues.
                    if (Math.abs(playingTimeDiff) > 2000) {
                        log("SEEK DETECTED !!!!! C:" + playingTime + " R:" + currentTime + " DIFF:" + Math.abs(playingTimeDiff));
                        seekTo(playingTime, false);
                    }

                    currentTime = playingTime;
                } catch (Exception ex) {
                    log("getPlayingTime has exceptions: " + ex.toString());
                    TTMLSubtitlePlayer.this.reportError(SubtitleCue.ErrorType.TTMLErrorPlayingTime, "Exception when retrieving playing time");
                }
            }

            if (timerDelay > 50) {
                log("MAX DIFF TIMER: " + timerDelay);
            }

            // Only the head group is handled per tick, and each return below ends the tick with
            // the lock released.
            synchronized(pendingCues) {
                TtmlCueGroup nextCue;
                if (pendingCues.size() > 0) {
                    nextCue = (TtmlCueGroup)pendingCues.get(0);
                    if (pendingCues.size() > 1) {
                        TtmlCueGroup last = (TtmlCueGroup)pendingCues.get(pendingCues.size() - 1);
                        // If the last pending group starts before the head, the head is dropped
                        // unshown and the tick ends, so one such group is removed per tick.
                        if (last.getStartTime() < nextCue.getStartTime()) {
                            log("DISCARD PREVIOUS CUE " + (nextCue.getStartTime() - last.getStartTime()));
                            renderer.clearCues();
                            pendingCues.remove(0);
                            needsRefresh = true;
                            if (statusListener != null) {
                                statusListener.showTopText("CURRENT: " + currentTime + " DISCARD: " + nextCue.getStartTime());
                            }
                            return;
                        }
                    }

                    if (statusListener != null) {
                        statusListener.showTopText("CURRENT: " + currentTime + " NEXT START: " + nextCue.getStartTime() + " LAST START: " + ((TtmlCueGroup)pendingCues.get(pendingCues.size() - 1)).getStartTime() + " CUES: " + pendingCues.size() + " LAST DELAY: " + lastDelay + " INVALID CUES: " + invalidCues + " OVERLAPS: " + overlaps + " NOT UNI: " + notUniform + " PAR/INS: " + parallelCues + " RC: " + reconnectCount);
                    }

                    // Drawing happens strictly after the group's start and before its end, and
                    // needsRefresh stops it from being redrawn on later ticks.
                    if (currentTime > nextCue.getStartTime() && needsRefresh && currentTime < nextCue.getEndTime()) {
                        try {
                            log("        ------------------------------------------------------------------->");
                            Iterator it = nextCue.getCues().iterator();

                            while (it.hasNext()) {
                                SubtitleCue2 cue2 = (SubtitleCue2)it.next();
                                log("        " + cue2.getBegin() + " " + cue2.getText());
                                // Images are decoded on the tick thread just before each cue
                                // reaches the renderer.
                                cue2.decodeImage();
                                renderer.addCue(cue2);
                            }

                            log("<       --------------------------------------------------------------------");
                            if (renderVisible) {
                                log("QAX requesting renderer to show subtitles. mTTMLRenderer visibility = " + renderer.getVisibility());
                                renderer.refresh();
                            }

                            needsRefresh = false;
                            // Render lag: a group starting at 10000 drawn at 10250 gives 250,
                            // which passes the 200 ms logging threshold.
                            lastDelay = (int)((long)currentTime - nextCue.getStartTime());
                            if (lastDelay > 200) {
                                log("LONG DELAY TTML AND RENDERING TIME: " + lastDelay);
                            }
                        } catch (Exception ex) {
                            TTMLSubtitlePlayer.this.reportError(SubtitleCue.ErrorType.TTMLErrorRenderingCue, "Exception when rendering new cue");
                        }
                    }

                    if (currentTime > nextCue.getEndTime()) {
                        // If the next group starts less than 600 ms after this one ends, e.g. end
                        // 5000 and next start 5400, the cues are cleared without a redraw;
                        // otherwise clearCues is used.
                        if (pendingCues.size() > 1 && (double)(((TtmlCueGroup)pendingCues.get(1)).getStartTime() - nextCue.getEndTime()) < 600.0D) {
                            renderer.clearCuesWithoutRedraw();
                        } else {
                            renderer.clearCues();
                            if (pendingCues.size() == 1) {
                                log("HIDDEN CAUSE NO ONE NEXT");
                            }
                        }

                        if (pendingCues.size() > 0) {
                            // The finished group enters the buffered history through addCue before
                            // it leaves the pending list.
                            addCue(nextCue);
                            pendingCues.remove(0);
                        }

                        needsRefresh = true;
                        return;
                    }
                } else if (statusListener != null) {
                    statusListener.showTopText("CURRENT: " + currentTime + " EMPTY");
                }
            }
        }
    };

    /**
     * The renderer is stored last; the parser and executor come from the overridable factory
     * methods.
     */
    public TTMLSubtitlePlayer(TTMLRenderer renderer) {
        this.backwardWindow = 180000;
        this.forwardWindow = 180000;
        this.renderVisible = true;
        this.seekClearEnabled = true;
        this.paused = false;
        this.ttmlUrl = null;
        this.fallbackUrl = null;
        this.ttmlParser = createTtmlParser();
        this.renderer = null;
        this.loader = null;
        this.playingTimeSource = null;
        this.errorListener = null;
        this.statusListener = null;
        this.reconnectCount = 0;
        this.lastTickTime = 0L;
        this.lastDelay = 0;
        this.invalidCues = 0;
        this.overlaps = 0;
        this.notUniform = 0;
        this.parallelCues = 0;
        this.lastCueEnd = 0L;
        this.currentTime = 0;
        this.pendingCues = new ArrayList();
        this.bufferedCues = new ArrayList();
        this.executor = createExecutor();
        this.cueListener = null;
        this.cueWindow = new CueWindow();
        this.renderer = renderer;
    }

    /**
     * Errors are delivered on the main thread and the listener is read there, so a listener set
     * after the post still gets the error; a null message becomes an empty string.
     */
    private void reportError(final SubtitleCue.ErrorType iE, final String iMsg) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                if (errorListener != null) {
                    String tMsg = iMsg == null ? "" : iMsg;
                    SubtitleCue cue = new SubtitleCue(iE, tMsg);
                    errorListener.onError(cue);
                }
            }
        });
    }

    public void setPlayingTimeSource(Clock source) {
        playingTimeSource = source;
    }

    public void setErrorListener(SubtitleListener listener) {
        errorListener = listener;
    }

    void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    void setCueListener(CueListener listener) {
        cueListener = listener;
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE; hiding also clears the drawn cues, and the flag makes
     * the tick skip refresh calls while hidden.
     */
    public void setVisible(boolean isVisible) {
        if (renderer != null) {
            if (isVisible) {
                renderer.setVisibility(0);
                renderer.refresh();
            } else {
                renderer.setVisibility(8);
                renderer.clearCues();
            }
        }

        renderVisible = isVisible;
    }

    public void setTtmlUrl(String url) {
        ttmlUrl = url;
    }

    public void setFallbackUrl(String url) {
        fallbackUrl = url;
    }

    /**
     * Gives the FragmentSink caller the position from the latest tick.
     */
    @Override
    public int getPosition() {
        return currentTime;
    }

    /**
     * The renderer is cleared outside the lock, both lists under the pendingCues lock, and
     * needsRefresh is set so the next group is drawn.
     */
    private void clearPendingCues() {
        renderer.clearCues();
        synchronized (this.pendingCues) {
            this.pendingCues.clear();
            log("REMOVE ALL PENDING CUES: " + this.pendingCues.size());
        }

        synchronized (this.pendingCues) {
            this.bufferedCues.clear();
        }

        needsRefresh = true;
    }

    public void stop() {
        if (tickFuture != null) {
            // cancel(false) lets a tick that is already running finish without interruption.
            tickFuture.cancel(false);
            tickFuture = null;
        }

        if (this.loader != null) {
            loader.stop();
            loader = null;
        }

        clearPendingCues();
        paused = false;
    }

    /**
     * While paused this only clears the flag and leaves the loader and tick as they are; otherwise
     * everything is stopped, the debug counters are reset, and for a non-empty ttmlUrl a
     * downloader and a 40 ms tick that starts at once are created.
     */
    void startTtmlUrl() {
        if (paused) {
            paused = false;
        } else {
            stop();
            invalidCues = 0;
            overlaps = 0;
            notUniform = 0;
            parallelCues = 0;
            lastCueEnd = 0L;
            needsRefresh = true;
            if (!TextUtils.isEmpty(ttmlUrl)) {
                TtmlDownloader downloader = createLoader(ttmlUrl);
                loader = downloader;
                loader.setListener(errorListener);
                loader.start();
                if (executor != null) {
                    tickFuture = executor.scheduleAtFixedRate(tickTask, 0L, 40L, TimeUnit.MILLISECONDS);
                }
            }

        }
    }

    /**
     * Same as startTtmlUrl but reads fragments with TtmlFileReader and leaves the debug counters
     * as they are.
     */
    public void startFallbackUrl() {
        if (paused) {
            paused = false;
        } else {
            stop();
            if (!TextUtils.isEmpty(fallbackUrl)) {
                loader = createFallbackLoader(fallbackUrl);
                loader.setListener(errorListener);
                loader.start();
                if (executor != null) {
                    tickFuture = executor.scheduleAtFixedRate(tickTask, 0L, 40L, TimeUnit.MILLISECONDS);
                }
            }

        }
    }

    /**
     * After shutdownNow the executor is null, so a later start still loads fragments but schedules
     * no tick.
     */
    void release() {
        stop();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }

    }

    /**
     * Restarts only while a loader exists; when not paused, startTtmlUrl stops the old one first.
     */
    private void restart() {
        if (loader != null) {
            startTtmlUrl();
        }

    }

    /**
     * Only sets the flag read by the start methods; the tick and loader keep running.
     */
    void pause() {
        paused = true;
    }

    /**
     * Runs on a new thread and holds the pendingCues lock for its whole body, so it cannot
     * interleave with a tick or with fragment processing.
     */
    void seekTo(final int position, final boolean iTtmlRefresh) {
        runAsync(new Runnable() {
            public void run() {
                synchronized (pendingCues) {
                    TTMLSubtitlePlayer.this.log("BUFFER SEEKING " + position + " CURRENT TIME " + currentTime);
                    renderer.clearCues();
                    long t0 = System.currentTimeMillis();
                    TTMLSubtitlePlayer.this.log("BUFFER SIZE BEFORE " + bufferedCues.size() + " CUES " + pendingCues.size());

                    // Pending cues starting before the forward window end move to the buffer; the rest are dropped.
                    Iterator pc = pendingCues.iterator();
                    while (pc.hasNext()) {
                        TtmlCueGroup cue = (TtmlCueGroup) pc.next();
                        if (cue.getStartTime() >= (long) (position + forwardWindow)) {
                            break;
                        }
                        bufferedCues.add(cue);
                    }

                    pendingCues.clear();

                    try {
                        // With seekClearEnabled false, a buffer whose first group starts after the
                        // position is emptied instead of searched.
                        if (!seekClearEnabled && bufferedCues.size() > 0 && bufferedCues.get(0).getStartTime() > (long) position) {
                            TTMLSubtitlePlayer.this.log("BUFFER SEEK CLEAR ALL SEEKING: " + position + " FIRST " + bufferedCues.get(0).getStartTime());
                            bufferedCues.clear();
                        } else {
                            Iterator tc = bufferedCues.iterator();
                            while (tc.hasNext()) {
                                TtmlCueGroup cue1 = (TtmlCueGroup) tc.next();
                                // With position 60000 the backward bound is max(60000 - 180000, 0)
                                // = 0: a group from 10000 to 12000 ended before 60000 and stays
                                // buffered; a group from 59000 to 62000 starts by 240000 and ends
                                // after 60000, so it moves to pending; a group starting at 300000
                                // fails both tests and leaves the buffer.
                                if (cue1.getStartTime() >= (long) Math.max(position - backwardWindow, 0) && cue1.getEndTime() < (long) position) {
                                    TTMLSubtitlePlayer.this.log("BUFFER SEEK NOT ADDED");
                                    continue;
                                }

                                if (cue1.getStartTime() <= (long) (position + forwardWindow) && cue1.getEndTime() >= (long) position) {
                                    pendingCues.add(cue1);
                                    TTMLSubtitlePlayer.this.log("BUFFER ADDED SEEK " + cue1.getStartTime() + " SIZE " + pendingCues.size());
                                }

                                tc.remove();
                            }
                        }
                    } catch (Exception ex) {
                        TTMLSubtitlePlayer.this.log("BUFFER ERROR!!!!!!!");
                    } finally {
                        long t1 = System.currentTimeMillis() - t0;
                        TTMLSubtitlePlayer.this.log("BUFFER SIZE AFTER " + bufferedCues.size() + " CUES " + pendingCues.size() + " TIME " + t1);
                        needsRefresh = true;
                        // The loader field is copied to a local before the null check, because
                        // stop can null it from another thread.
                        CueLoader currentLoader = loader;
                        if (currentLoader != null) {
                            currentLoader.seek();
                        }

                    }

                    if (iTtmlRefresh) {
                        (new Handler(Looper.getMainLooper())).post(new Runnable() {
                            public void run() {
                                restart();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Called with the pendingCues lock held, by the tick and by processDocument.
     */
    private void addCue(TtmlCueGroup cueGroup) {
        int validSeek = Math.max(currentTime - backwardWindow, 0);
        Iterator it = bufferedCues.iterator();

        TtmlCueGroup oldCue;
        // Only the leading run of the buffer is pruned: with currentTime 200000 the bound is
        // 20000, so groups starting before 20000 go unless isRecent(20000) holds, and the first
        // kept group ends the scan.
        while (it.hasNext()) {
            oldCue = (TtmlCueGroup)it.next();
            if (oldCue.getStartTime() >= (long) validSeek || oldCue.isRecent(20000L)) {
                break;
            }

            it.remove();
        }

        // Groups with a negative start are not buffered, but the listener update below still runs.
        if (cueGroup.getStartTime() >= 0L) {
            int index = insertCue(cueGroup, bufferedCues);
            log("BUFFER ADDED " + cueGroup.getStartTime() + "AT INDEX " + index + " TOTAL: " + bufferedCues.size());
            if (statusListener != null) {
                statusListener.showBottomText("BUFFER ADDED " + cueGroup.getStartTime() + " TOTAL: " + bufferedCues.size() + " BEGIN " + ((TtmlCueGroup)bufferedCues.get(0)).getStartTime() + " END " + ((TtmlCueGroup)bufferedCues.get(bufferedCues.size() - 1)).getStartTime());
            }
        }

        // Pending and buffered ranges are the start times of the first and last groups; an empty
        // list leaves the previous values in the shared cueWindow.
        if (cueListener != null) {
            cueWindow.setWindowStart(validSeek);
            cueWindow.setCurrentTime(currentTime);
            cueWindow.setLastTime(currentTime);
            cueWindow.setWindowEnd(currentTime + forwardWindow);
            if (pendingCues.size() > 0) {
                cueWindow.setPendingStart((int)((TtmlCueGroup)pendingCues.get(0)).getStartTime());
                cueWindow.setPendingEnd((int)((TtmlCueGroup)pendingCues.get(pendingCues.size() - 1)).getStartTime());
            }

            if (bufferedCues.size() > 0) {
                cueWindow.setBufferedStart((int)((TtmlCueGroup)bufferedCues.get(0)).getStartTime());
                cueWindow.setBufferedEnd((int)((TtmlCueGroup)bufferedCues.get(bufferedCues.size() - 1)).getStartTime());
            }

            cueWindow.setUpdateTime(currentTime);
            cueListener.onCue(cueWindow);
        }

    }

    /**
     * Returns the index after every group starting at or before the new one, so equal starts keep
     * arrival order: starts 1000, 2000, 2000, 3000 and a new 2000 give index 3.
     */
    private int findInsertIndex(TtmlCueGroup cueGroup, ArrayList<TtmlCueGroup> cues) {
        int pos = 0;
        Iterator it = cues.iterator();

        while (it.hasNext()) {
            TtmlCueGroup ci = (TtmlCueGroup)it.next();
            if (cueGroup.getStartTime() < ci.getStartTime()) break;
            ++pos;
        }

        return pos;
    }

    private int insertCue(TtmlCueGroup cueGroup, ArrayList<TtmlCueGroup> cues) {
        int pos = findInsertIndex(cueGroup, cues);
        cues.add(pos, cueGroup);
        return pos;
    }

    /**
     * Each raw cue becomes a SubtitleCue2 and only valid ones join the group; the group's
     * refreshBounds and isValid results drive the counters and whether it is queued at all.
     */
    private void processDocument(SubtitleDocument doc) {
        TtmlCueGroup cueGroup = null;
        synchronized (pendingCues) {
            log("CUES QUEUE: " + pendingCues.size());
            if (pendingCues.size() > 0) {
                log("CUES QUEUE:  Begin: " + pendingCues.get(0).getStartTime());
                log("CUES QUEUE: Last Begin: " + pendingCues.get( pendingCues.size() - 1).getStartTime() + " Last End:" + pendingCues.get( pendingCues.size() - 1).getEndTime());
            }

            List<RawCue> effectiveCues = doc.getCues();
            if (effectiveCues != null) {
                cueGroup = new TtmlCueGroup();
                Iterator rawCueIterator = effectiveCues.iterator();

                while (rawCueIterator.hasNext()) {
                    RawCue cue1 = (RawCue) rawCueIterator.next();
                    SubtitleCue2 cue2 = new SubtitleCue2(cue1, doc);
                    if (cue2.isValid()) {
                        cueGroup.getCues().add(cue2);
                    } else {
                        log("NON VALID CUE: " + cue2.getBegin() + " " + cue2.getEnd());
                        ++invalidCues;
                    }
                }

                if (!cueGroup.refreshBounds()) {
                    ++notUniform;
                }

                if (cueGroup.isValid()) {
                    // An overlap is counted when the previous group ends after this one starts,
                    // e.g. previous end 8000 and new start 7500; 0 means no group has been seen
                    // since the last TTML start.
                    if (lastCueEnd != 0L && lastCueEnd > cueGroup.getStartTime()) {
                        ++overlaps;
                    }

                    lastCueEnd = cueGroup.getEndTime();
                    if (cueListener != null) {
                        cueWindow.setIncomingTime((int) cueGroup.getStartTime());
                        cueListener.onCue(cueWindow);
                    }

                    // A group already over when it arrives goes straight to the buffer, where a
                    // seek back can find it; others go to pending by start time.
                    if (cueGroup.getEndTime() < (long) currentTime) {
                        log("ADDING IN BUFFER: " + cueGroup.getStartTime() + " END: " + cueGroup.getEndTime() + " " + currentTime);
                        addCue(cueGroup);
                    } else {
                        log("ADDING IN PENDING: " + cueGroup.getStartTime() + " END: " + cueGroup.getEndTime() + " " + currentTime);
                        insertCue(cueGroup, pendingCues);
                    }
                }
            }
        }

    }

    @Override
    public void onFragment(long defaultStartTime, String fragment) {
        // Fragments shorter than 150 characters are ignored without parsing.
        if (fragment.length() < 150) {
            return;
        }

        java.io.InputStream in = null;

        try {
            in = new ByteArrayInputStream(fragment.trim().getBytes("UTF-8"));
            XmlPullParser myParser = createParser();
            myParser.setInput(in, "UTF-8");
            SubtitleDocument doc = ttmlParser.parse(myParser);
            processDocument(doc);
        } catch (Exception parseException) {
            this.log(fragment);
            // parallelCues counts fragments that failed to parse; the raw fragment is logged
            // above.
            ++parallelCues;
            this.reportError(SubtitleCue.ErrorType.TTMLErrorParsingFragment, "Error Parsing TTML fragment");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    this.log("Exception closing subtitle input stream: " + closeException.toString());
                }
            }

        }

    }

    /**
     * The count appears in the tick's debug text as RC.
     */
    @Override
    public void onConnectionAttempt(int count) {
        this.log("Reconnect: " + count);
        reconnectCount = count;
    }

    /**
     * Overridable factories for the executor, parsers and loaders; the executor has a single
     * thread.
     */
    protected ScheduledThreadPoolExecutor createExecutor() {
        return new ScheduledThreadPoolExecutor(1);
    }

    protected XmlPullParser createParser() throws XmlPullParserException {
        return XmlPullParserFactory.newInstance().newPullParser();
    }

    protected TtmlParser createTtmlParser() {
        return new TtmlParser();
    }

    protected TtmlDownloader createLoader(String url) {
        return new TtmlDownloader(url, this);
    }

    protected TtmlFileReader createFallbackLoader(String url) {
        return new TtmlFileReader(url, this);
    }

    /**
     * Each call starts a new thread.
     */
    protected void runAsync(Runnable runnable) {
        (new Thread(runnable)).start();
    }

    private static void log(String msg) {
        TtmlLog.log("TTMLSubtitlePlayer", msg);
    }
}
