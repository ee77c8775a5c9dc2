/*
 * Mutable holder for one programme event read from a timed-metadata paragraph: timing strings,
 * identifiers, rating, restart flag, start time, duration and language lists. The parser fills it
 * through the setters and add methods. The boundary detector compares present id and duration
 * between instances and, on a change, links the new event to the one it replaces through the
 * package-private previous-event setter. An instance counts as valid only once a present id has
 * been set.
 */
package com.sky.playerframework.player.coreplayer.common.player.eventboundary;

import java.util.ArrayList;
import java.util.List;

public class EventData {

    private String mBeginTime;
    private String mEndTime;
    private String mPresentId;
    private String mFollowingId;
    private String mProgrammeRating;
    private String mRatingEvaluation;
    private boolean mRestartable;
    private long mProgrammeStartTime;
    private int mProgrammeDuration;
    /**
     * Both lists start empty, so the add methods and getters never see null; the getters return
     * the live lists, so callers can change them.
     */
    private List<String> mAudioLanguages = new ArrayList<>();
    private List<String> mSubtitleLanguages = new ArrayList<>();
    /**
     * Set only by the detector when it reports a change, so events chain back through every
     * earlier one; toString follows that chain recursively.
     */
    private EventData mPreviousEvent;

    void setPreviousEvent(EventData previousEvent) {
        this.mPreviousEvent = previousEvent;
    }

    public void setBeginTime(String beginTime) {
        this.mBeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public void setPresentId(String presentId) {
        this.mPresentId = presentId;
    }

    public void setFollowingId(String followingId) {
        this.mFollowingId = followingId;
    }

    public void setProgrammeRating(String programmeRating) {
        this.mProgrammeRating = programmeRating;
    }

    public void setRatingEvaluation(String ratingEvaluation) {
        this.mRatingEvaluation = ratingEvaluation;
    }

    public void setRestartable(boolean restartable) {
        this.mRestartable = restartable;
    }

    public void setProgrammeStartTime(long programmeStartTime) {
        this.mProgrammeStartTime = programmeStartTime;
    }

    public void setProgrammeDuration(int programmeDuration) {
        this.mProgrammeDuration = programmeDuration;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getPresentId() {
        return mPresentId;
    }

    public int getProgrammeDuration() {
        return mProgrammeDuration;
    }

    public List<String> getAudioLanguages() {
        return mAudioLanguages;
    }

    public List<String> getSubtitleLanguages() {
        return mSubtitleLanguages;
    }

    /**
     * Only the present id is checked; the parser drops paragraphs for which this is false, so
     * every event that reaches the detector has one.
     */
    public boolean isValid() {
        return mPresentId != null;
    }

    public void addAudioLanguage(String language) {
        mAudioLanguages.add(language);
    }

    public void addSubtitleLanguage(String language) {
        mSubtitleLanguages.add(language);
    }

    @Override
    public String toString() {
        return "EventData{" +
                "mBeginTime='" + mBeginTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mPresentId='" + mPresentId + '\'' +
                ", mFollowingId='" + mFollowingId + '\'' +
                ", mProgrammeRating='" + mProgrammeRating + '\'' +
                ", mRestartable='" + mRestartable + '\'' +
                ", mProgrammeStartTime='" + mProgrammeStartTime + '\'' +
                ", mProgrammeDuration='" + mProgrammeDuration + '\'' +
                ", mAudioLanguages=" + mAudioLanguages + '\'' +
                ", mSubtitleLanguages=" + mSubtitleLanguages + '\'' +
                ", isValid = " + String.valueOf(isValid()) + '\'' +
                ", mPreviousEvent = " + mPreviousEvent + '\'' +
                '}';
    }
}
