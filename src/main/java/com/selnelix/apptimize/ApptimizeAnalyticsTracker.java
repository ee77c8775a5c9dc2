/*
 * Reports Apptimize experiment state to Adobe Analytics as tracked actions. Each public method
 * registers a listener with the Apptimize SDK. That listener later turns one test info, or all of
 * them, into "testId:testName:variantId:variantName" strings through formatTestInfo and sends them
 * under an event name and an analytics key. Processed-experiment and per-test enrollment callbacks
 * both send the enrolled event, but under different keys.
 */
package com.selnelix.apptimize;

import com.adobe.mobile.Analytics;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;

import java.util.HashMap;
import java.util.Map;

public class ApptimizeAnalyticsTracker {

    public void trackExperimentsProcessed() {
        // Registering only adds the listener. Nothing is sent until Apptimize reports experiments
        // as processed, and then a fresh snapshot of every test is read.
        Apptimize.addOnExperimentsProcessedListener(this::trackEnrollmentProcessed);
    }

    private void trackEnrollmentProcessed() {
        Analytics.trackAction(AnalyticsEvent.APPTIMIZE_ENROLLED.getEventName(), buildTestsPayload(Apptimize.getTestInfo()));
    }

    private Map<String, Object> buildTestsPayload(final Map<String, ApptimizeTestInfo> tests) {
        final Map<String, Object> data = new HashMap<>();
        // A null map yields an empty payload with no testing key at all, rather than an empty
        // string under that key.
        if (tests == null) {
            return data;
        }
        final StringBuilder sb = new StringBuilder();

        int i = 0;
        for (Map.Entry<String, ApptimizeTestInfo> test : tests.entrySet()) {
            ApptimizeTestInfo info = test.getValue();
            if (info != null) {
                sb.append(formatTestInfo(info));
            }
            // The separator depends on position, not on whether info was null, so there is never a
            // trailing pipe. A null entry still leaves an empty slot: three entries with a null
            // middle give "A||B", where A and B are the formatted strings.
            if (i < tests.size() - 1) {
                sb.append("|");
            }
            i++;
        }

        data.put(AnalyticsKey.KEY_MVT_TESTING.getKey(), sb.toString());
        return data;
    }

    public void trackParticipation() {
        // One map is created per registration and reused by every test-run callback, so each run
        // overwrites the single participation key before the map is sent.
        final Map<String, Object> data = new HashMap<>();
        Apptimize.setOnTestRunListener((ApptimizeTestInfo info, Apptimize.IsFirstTestRun isFirstTestRun) -> {
            putParticipation(data, info, isFirstTestRun);
            Analytics.trackAction(AnalyticsEvent.APPTIMIZE_PARTICIPATED.getEventName(), data);
        });
    }

    private void putParticipation(final Map<String, Object> data, final ApptimizeTestInfo info,
                                  final Apptimize.IsFirstTestRun isFirstTestRun) {
        data.put(AnalyticsKey.KEY_PARICIPATION_TESTING.getKey(), formatTestInfo(info));
    }

    public void registerEnrollmentListener() {
        Apptimize.setOnTestEnrollmentChangedListener(new Apptimize.OnTestEnrollmentChangedListener() {

            @Override
            public void onEnrolledInTest(ApptimizeTestInfo info) {
                final Map<String, Object> data = new HashMap<>();
                data.put(AnalyticsKey.KEY_ENROLLMENT_TESTING.getKey(), formatTestInfo(info));
                Analytics.trackAction(AnalyticsEvent.APPTIMIZE_ENROLLED.getEventName(), data);
            }

            @Override
            public void onUnenrolledInTest(ApptimizeTestInfo info, Apptimize.UnenrollmentReason reason) {
                final Map<String, Object> data = new HashMap<>();
                data.put(AnalyticsKey.KEY_ENROLLMENT_TESTING.getKey(), formatTestInfo(info));
                Analytics.trackAction(AnalyticsEvent.APPTIMIZE_UNENROLLED.getEventName(), data);
            }
        });
    }

    /**
     * A null info gives ":::". Test id 42, name "Banner", variant 7 and variant name "Control"
     * give "42:Banner:7:control", because the variant name is lowercased. Only the test id and
     * variant name are null-checked; a null test name is appended as the text "null".
     */
    private String formatTestInfo(final ApptimizeTestInfo info) {
        String testId = "";
        String testName = "";
        String testEnrollmentId = "";
        String testEnrollmentName = "";
        if (info != null) {
            testId = info.getTestId() != null ? String.valueOf(info.getTestId()) : "";
            testName = info.getTestName();
            testEnrollmentId = String.valueOf(info.getEnrolledVariantId());
            testEnrollmentName = info.getEnrolledVariantName() != null ? info.getEnrolledVariantName().toLowerCase() : "";
        }
        return new StringBuilder()
                .append(testId).append(":")
                .append(testName).append(":")
                .append(testEnrollmentId).append(":")
                .append(testEnrollmentName).toString();
    }
}
