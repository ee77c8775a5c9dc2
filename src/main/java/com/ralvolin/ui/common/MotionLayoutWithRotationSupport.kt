/*
 * Carries a MotionLayout's current transition and position across view state saving and restoring,
 * such as on rotation. onSaveInstanceState wraps the parent's state together with the start and
 * end state ids and targetPosition in a SavedState. onRestoreInstanceState unwraps it, hands the
 * parent part to MotionLayout, then reapplies the transition and position. SavedState writes and
 * reads its four fields through a Parcel in one fixed order.
 */
package com.ralvolin.ui.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

class MotionLayoutWithRotationSupport @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MotionLayout(context, attrs) {

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Only a SavedState is restored; any other parcelable, or null, leaves the layout as it
        // is.
        val savedState = parcelable as? SavedState
        if (savedState != null) {
            super.onRestoreInstanceState(savedState.parentState)
            this.setTransition(savedState.startState, savedState.endState)
            this.progress = savedState.progress
        }
    }

    /**
     * targetPosition goes into the progress slot and comes back through the progress setter on
     * restore.
     */
    override fun onSaveInstanceState(): Parcelable =
        SavedState(
            super.onSaveInstanceState(),
            this.startState,
            this.endState,
            this.targetPosition
        )

    private class SavedState : Parcelable {
        val parentState: Parcelable?
        val startState: Int
        val endState: Int
        val progress: Float

        constructor(
            parcelable: Parcelable?,
            startState: Int,
            endState: Int,
            progress: Float
        ) {
            this.parentState = parcelable
            this.startState = startState
            this.endState = endState
            this.progress = progress
        }

        // Reads must follow writeToParcel's order (parcelable, int, int, float); changing one
        // order without the other misreads every field after it.
        constructor(parcel: Parcel) {
            // This class's loader lets readParcelable build the parent state's class.
            this.parentState =
                parcel.readParcelable(SavedState::class.java.classLoader)
            this.startState = parcel.readInt()
            this.endState = parcel.readInt()
            this.progress = parcel.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(parentState, flags)
            out.writeInt(startState)
            out.writeInt(endState)
            out.writeFloat(progress)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Parcelable needs a static field named CREATOR to rebuild instances, which this named
        // companion object supplies.
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
