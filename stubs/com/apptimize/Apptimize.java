// Stand-in for the Apptimize SDK's entry point (an A/B-testing service; the SDK is not served).
package com.apptimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No experiment service runs here: setup enrols the app in no test, so the test info is empty and
 * every dynamic variable keeps its default. Processing the (empty) set of experiments finishes at
 * setup, and the listeners that wait for it are told then.
 */
public final class Apptimize {

    public enum IsFirstTestRun { YES, NO }

    public enum UnenrollmentReason { VARIANT_CHANGED, NOT_RUNNING, UNKNOWN }

    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    public interface OnTestRunListener {
        void onTestRun(ApptimizeTestInfo testInfo, IsFirstTestRun isFirstTestRun);
    }

    public interface OnTestEnrollmentChangedListener {
        void onEnrolledInTest(ApptimizeTestInfo testInfo);

        void onUnenrolledInTest(ApptimizeTestInfo testInfo, UnenrollmentReason reason);
    }

    private static final List<OnExperimentsProcessedListener> processedListeners = new ArrayList<>();
    private static final Map<String, ApptimizeTestInfo> testInfo = new LinkedHashMap<>();
    private static OnTestRunListener testRunListener;
    private static OnTestEnrollmentChangedListener enrollmentChangedListener;
    private static ApptimizeOptions options;
    private static boolean offline;
    private static boolean setUp;

    private Apptimize() {
    }

    public static synchronized void setup(Context context, String appKey, ApptimizeOptions setupOptions) {
        options = setupOptions;
        setUp = true;
        for (OnExperimentsProcessedListener listener : new ArrayList<>(processedListeners)) {
            listener.onExperimentsProcessed();
        }
    }

    public static synchronized boolean isSetUp() {
        return setUp;
    }

    public static synchronized void setOffline(boolean isOffline) {
        offline = isOffline;
    }

    public static synchronized boolean isOffline() {
        return offline;
    }

    public static synchronized void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        processedListeners.add(listener);
    }

    public static synchronized Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(testInfo));
    }

    public static synchronized void setOnTestRunListener(OnTestRunListener listener) {
        testRunListener = listener;
    }

    public static synchronized void setOnTestEnrollmentChangedListener(OnTestEnrollmentChangedListener listener) {
        enrollmentChangedListener = listener;
    }
}
