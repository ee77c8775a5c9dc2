/*
 * Groups the click and tracking contracts for the programme details screen as nested interfaces.
 * ProgrammeClickListener has two abstract click callbacks. ProgrammeTracker declares many tracking
 * hooks, and only trackOpen and trackClose have empty default bodies, so an implementer must
 * supply all the others.
 */
package com.selnelix.pdp

interface ProgrammeDetailsActions {

    interface ProgrammeClickListener {

        fun onPrimaryClick()

        fun onSecondaryClick()
    }

    interface ProgrammeTracker {

        // no-op by default
        fun trackOpen() {}

        // no-op by default
        fun trackClose() {}

        fun trackPlay()

        fun trackPause()

        fun trackResume()

        fun trackStop()

        fun trackSkip()

        fun trackReplay()

        fun trackShare()

        fun trackScreen(screen: String)

        fun trackEvent(category: String, action: String)

        fun trackToggle(label: String, flag: Boolean)

        /**
         * Takes progress as a Float percentage; nothing here checks its range.
         */
        fun trackProgress(percent: Float)

        /**
         * Receives both ends of a seek as Int values.
         */
        fun trackSeek(from: Int, to: Int)

        fun trackLabel(label: String)

        fun trackPair(key: String, value: String)

        fun trackIndex(index: Int)

        fun trackCategory(category: String)

        fun trackAction(action: String)

        fun trackSection(part: String)

        fun trackTitle(title: String)

        fun trackSource(source: String)

        fun trackTarget(target: String)

        fun trackError(error: String)

        fun trackMessage(message: String)

        fun trackStart()

        /**
         * Each ...With method pairs an event with a message, and both the plain and message forms
         * are abstract.
         */
        fun trackStartWith(message: String)

        fun trackFinish()

        fun trackFinishWith(message: String)

        fun trackBack()

        fun trackBackWith(message: String)

        fun trackNext()

        fun trackNextWith(message: String)

        fun trackOk()

        fun trackOkWith(message: String)

        fun trackCancel()

        fun trackCancelWith(message: String)

        fun trackRetry()

        fun trackRetryWith(message: String)

        fun trackDismiss()

        fun trackDismissWith(message: String)

        fun trackLoad()

        fun trackReady()

        fun trackBuffer()

        fun trackEnd()

        fun trackExpand()

        fun trackCollapse()

        fun trackRefresh()

        fun trackReset()
    }
}
