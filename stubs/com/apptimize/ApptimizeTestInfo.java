// Stand-in for the Apptimize SDK's test info (an A/B-testing service; the SDK is not served).
package com.apptimize;

/** What the SDK tells about a test the app is enrolled in. */
public interface ApptimizeTestInfo {

    Long getTestId();

    String getTestName();

    Long getEnrolledVariantId();

    String getEnrolledVariantName();
}
