/*
 * Holds one in-app notification as an immutable value and moves it across a Parcel. writeToParcel
 * flattens the fields in a fixed order, and the companion CREATOR rebuilds them in that same
 * order, so the two must change together. Icons, timeouts and labels are sealed hierarchies whose
 * variants carry their own parcel code. Each singleton variant writes one placeholder int that its
 * creator reads back. Buttons, the dismiss callback and the timestamp travel through Java
 * serialization instead, and Label implements Serializable too, as serializing a Button also
 * serializes its label.
 */
package com.dortano.feature.inappnotifications

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import colors.IconColors
import icons.IconSizes
import java.io.Serializable
import kotlin.time.Duration
import kotlin.time.l_2
import kotlinx.parcelize.Parcelize

/**
 * Class for holding In App Notification data.
 */
data class InAppNotification(
    val icon: Icon,
    val title: Label? = null,
    val message: Label,
    val timeout: Timeout = Timeout.Timed.DefaultTimeout,
    val dismissOnTouch: Boolean = false,
    val primaryButton: Button? = null,
    val secondaryButton: Button? = null,
    val onDismiss: OnDismiss? = null,
    val backgroundOverlayColor: Int? = null,
    val priority: Priority = Priority.Normal,
    val timestamp: l_2? = null,
) : Parcelable {

    /**
     * Returns 0, meaning no field written here carries a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Writes fields in exactly the order InAppNotificationCreator.createFromParcel reads them;
     * adding, removing or reordering a write without mirroring it there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the concrete variant's class name before calling its
        // writeToParcel, so the reader can find that variant's CREATOR; a null title comes back as
        // null from readParcelable.
        dest.writeParcelable(icon, flags)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(message, flags)
        dest.writeParcelable(timeout, flags)
        // Stored as 1 for true and 0 for false; the reader treats any non-zero int as true.
        dest.writeInt(if (dismissOnTouch) 1 else 0)
        // Buttons and the dismiss callback go through Java serialization rather than Parcelable; a
        // null value is read back as null.
        dest.writeSerializable(primaryButton)
        dest.writeSerializable(secondaryButton)
        dest.writeSerializable(onDismiss)
        // Presence flag first, then the value when there is one
        if (backgroundOverlayColor == null) {
            // A null color writes only this 0, so the reader must not read a second int in that
            // case.
            dest.writeInt(0)
        } else {
            // For a color c the parcel holds 1 then c; the reader checks the first int before
            // reading the second.
            dest.writeInt(1)
            dest.writeInt(backgroundOverlayColor)
        }
        // Stored by name and restored with Priority.valueOf, which throws IllegalArgumentException
        // for a name that matches no constant.
        dest.writeString(priority.name)
        // Last entry of the layout; any field appended after it must also be read after it in the
        // creator.
        dest.writeSerializable(timestamp)
    }

    /**
     * Class for holding the icon
     */
    sealed class Icon(open val resId: Int, open val tint: Int? = null) : Parcelable {
        /**
         * Variants that do not override this report 0, meaning no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * Singleton with resource id 0 and no tint; like the other singleton icons it carries no
         * data and writes a single placeholder int.
         */
        data object Hidden : Icon(0) {
            private class HiddenCreator : Parcelable.Creator<Hidden> {
                override fun createFromParcel(parcel: Parcel): Hidden {
                    // Consumes the placeholder int; skipping it would leave every later read in
                    // the notification's parcel one int out of step.
                    parcel.readInt()
                    return Hidden
                }

                override fun newArray(size: Int): Array<Hidden?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Hidden> = HiddenCreator()
        }

        /**
         * Written as resId, then a 0/1 presence flag, then the tint only when present; tint null
         * gives resId,0 and tint t gives resId,1,t.
         */
        data class Custom(override val resId: Int, override val tint: Int?) : Icon(resId, tint) {
            private class CustomCreator : Parcelable.Creator<Custom> {
                override fun createFromParcel(parcel: Parcel): Custom {
                    // Reads in write order: resId first, then the flag decides whether a third int
                    // holds the tint.
                    return Custom(
                        parcel.readInt(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                    )
                }

                override fun newArray(size: Int): Array<Custom?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(resId)
                if (tint == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(tint)
                }
            }

            /**
             * Naming the companion CREATOR produces the static CREATOR field, with both creator
             * methods delegated to CustomCreator.
             */
            companion object CREATOR: Parcelable.Creator<Custom> by CustomCreator()
        }

        /**
         * Uses the same placeholder-int scheme as Hidden, with its resource and tint taken from
         * IconSizes and IconColors.
         */
        data object Default : Icon(IconSizes.error, IconColors.defaultColor) {
            private class DefaultCreator : Parcelable.Creator<Default> {
                override fun createFromParcel(parcel: Parcel): Default {
                    parcel.readInt()
                    return Default
                }

                override fun newArray(size: Int): Array<Default?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Default> = DefaultCreator()
        }

        /**
         * Passes no tint, so tint stays null.
         */
        data object Information : Icon(IconSizes.information) {
            private class InformationCreator : Parcelable.Creator<Information> {
                override fun createFromParcel(parcel: Parcel): Information {
                    parcel.readInt()
                    return Information
                }

                override fun newArray(size: Int): Array<Information?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Information> = InformationCreator()
        }

        data object InformationFilled : Icon(IconSizes.informationFilled) {
            private class InformationFilledCreator : Parcelable.Creator<InformationFilled> {
                override fun createFromParcel(parcel: Parcel): InformationFilled {
                    parcel.readInt()
                    return InformationFilled
                }

                override fun newArray(size: Int): Array<InformationFilled?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<InformationFilled> = InformationFilledCreator()
        }

        data object Success : Icon(IconSizes.success, IconColors.successColor) {
            private class SuccessCreator : Parcelable.Creator<Success> {
                override fun createFromParcel(parcel: Parcel): Success {
                    parcel.readInt()
                    return Success
                }

                override fun newArray(size: Int): Array<Success?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Success> = SuccessCreator()
        }

        data object SuccessFilled : Icon(IconSizes.successFilled, IconColors.successColor) {
            private class SuccessFilledCreator : Parcelable.Creator<SuccessFilled> {
                override fun createFromParcel(parcel: Parcel): SuccessFilled {
                    parcel.readInt()
                    return SuccessFilled
                }

                override fun newArray(size: Int): Array<SuccessFilled?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<SuccessFilled> = SuccessFilledCreator()
        }

        /**
         * Tinted with the same color constant as Error.
         */
        data object Pause : Icon(IconSizes.pause, IconColors.errorColor) {
            private class PauseCreator : Parcelable.Creator<Pause> {
                override fun createFromParcel(parcel: Parcel): Pause {
                    parcel.readInt()
                    return Pause
                }

                override fun newArray(size: Int): Array<Pause?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Pause> = PauseCreator()
        }

        data object Error : Icon(IconSizes.error, IconColors.errorColor) {
            private class ErrorCreator : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel): Error {
                    parcel.readInt()
                    return Error
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
        }

        /**
         * Unlike Error, sets no tint.
         */
        data object ErrorFilled : Icon(IconSizes.errorFilled) {
            private class ErrorFilledCreator : Parcelable.Creator<ErrorFilled> {
                override fun createFromParcel(parcel: Parcel): ErrorFilled {
                    parcel.readInt()
                    return ErrorFilled
                }

                override fun newArray(size: Int): Array<ErrorFilled?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ErrorFilled> = ErrorFilledCreator()
        }
    }

    /**
     * Class for holding the timeout
     */
    sealed class Timeout : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Timeout with no payload, written as one placeholder int like the singleton icons.
         */
        object NoTimeout : Timeout() {
            private class NoTimeoutCreator : Parcelable.Creator<NoTimeout> {
                override fun createFromParcel(parcel: Parcel): NoTimeout {
                    parcel.readInt()
                    return NoTimeout
                }

                override fun newArray(size: Int): Array<NoTimeout?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<NoTimeout> = NoTimeoutCreator()
        }

        /**
         * Groups timeouts that have a length: a caller-given Duration, or DefaultTimeout, which is
         * the default for InAppNotification.timeout.
         */
        sealed class Timed : Timeout() {

            @Parcelize
            data class Custom(val value: Duration) : Timed()

            object DefaultTimeout : Timed() {

                private class DefaultTimeoutCreator : Parcelable.Creator<DefaultTimeout> {
                    override fun createFromParcel(parcel: Parcel): DefaultTimeout {
                        parcel.readInt()
                        return DefaultTimeout
                    }

                    override fun newArray(size: Int): Array<DefaultTimeout?> {
                        return arrayOfNulls(size)
                    }
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(1)
                }

                @JvmField
                val CREATOR: Parcelable.Creator<DefaultTimeout> = DefaultTimeoutCreator()
            }
        }
    }

    /**
     * Text is either a string resource with substitutions, a plural resource with a count, or
     * literal text; each variant writes its own fields after the class name that writeParcelable
     * records.
     */
    sealed class Label : Parcelable, Serializable {
        override fun describeContents(): Int = 0

        /**
         * Substitutions map String keys to String values and default to an empty map.
         */
        data class StringResource(
            val label: Int,
            val substitutions: Map<String, String> = emptyMap()
        ) : Label() {
            /**
             * Lets callers pass pairs, as in StringResource(id, "count" to "3"); mapOf keeps the
             * last value when a key repeats.
             */
            constructor(
                label: Int,
                vararg substitutions: Pair<String, String>
            ) : this(label, mapOf(*substitutions))

            private class StringResourceCreator : Parcelable.Creator<StringResource> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): StringResource {
                    // Reads the layout writeToParcel produces: label, entry count, then key and
                    // value alternately.
                    val label = parcel.readInt()
                    val substitutionsSize = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written; readString
                    // returns a nullable String, hence the nullable map type and the unchecked
                    // cast below.
                    val substitutions = LinkedHashMap<String?, String?>(substitutionsSize)
                    for (i in 0 until substitutionsSize) {
                        substitutions[parcel.readString()] = parcel.readString()
                    }
                    return StringResource(label, substitutions as Map<String, String>)
                }

                override fun newArray(size: Int): Array<StringResource?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Example: label L with substitutions "count" to "3" writes L, 1, "count", "3"; an
             * empty map writes L, 0.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(label)
                dest.writeInt(substitutions.size)
                substitutions.forEach {
                    dest.writeString(it.key)
                    dest.writeString(it.value)
                }
            }

            companion object CREATOR: Parcelable.Creator<StringResource> by StringResourceCreator()
        }

        /**
         * Holds a resource id and a count, written as two ints in that order and read back the
         * same way.
         */
        data class StringPluralResource(
            val label: Int,
            val smartCount: Int
        ) : Label() {
            private class StringPluralResourceCreator : Parcelable.Creator<StringPluralResource> {
                override fun createFromParcel(parcel: Parcel): StringPluralResource {
                    val label = parcel.readInt()
                    val smartCount = parcel.readInt()
                    return StringPluralResource(label, smartCount)
                }

                override fun newArray(size: Int): Array<StringPluralResource?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(label)
                dest.writeInt(smartCount)
            }

            companion object CREATOR: Parcelable.Creator<StringPluralResource> by StringPluralResourceCreator()
        }

        data class Text(val text: String) : Label() {
            private class TextCreator : Parcelable.Creator<Text> {
                override fun createFromParcel(parcel: Parcel): Text {
                    // text is non-null when written, so the reader asserts a non-null string.
                    return Text(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Text?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
            }

            companion object CREATOR: Parcelable.Creator<Text> by TextCreator()
        }
    }

    /**
     * Buttons are Serializable, not Parcelable, and reach the parcel through writeSerializable;
     * the Label each one holds is serialized with it.
     */
    sealed class Button(open val label: Label) : Serializable {
        /**
         * The action is optional here, while ActionButton requires one and IntentButton carries a
         * PendingIntent instead.
         */
        data class Dismiss(
            override val label: Label,
            val action: (() -> Unit)? = null
        ) : Button(label)

        class ActionButton(
            override val label: Label,
            val action: () -> Unit
        ) : Button(label)

        class IntentButton(
            override val label: Label,
            val intent: PendingIntent
        ) : Button(label)
    }

    /**
     * Wraps a callback that receives a DismissReason; it is serialized along with the buttons.
     */
    data class OnDismiss(
        val block: (DismissReason) -> Unit
    ) : Serializable {
        enum class DismissReason {
            UserAction, Timeout
        }
    }

    /**
     * Written by name in writeToParcel, so the constant names are part of the parcel layout.
     */
    enum class Priority {
        Low, Normal, High
    }

    /**
     * Mirror of writeToParcel: each read consumes the same fields in the same order, and the
     * non-null fields icon, message and timeout are asserted non-null.
     */
    private class InAppNotificationCreator : Parcelable.Creator<InAppNotification> {
        override fun createFromParcel(parcel: Parcel): InAppNotification {
            return InAppNotification(
                icon = parcel.readParcelable(Icon::class.java.classLoader)!!,
                title = parcel.readParcelable(Label::class.java.classLoader),
                message = parcel.readParcelable(Label::class.java.classLoader)!!,
                timeout = parcel.readParcelable(Timeout::class.java.classLoader)!!,
                dismissOnTouch = parcel.readInt() != 0,
                primaryButton = parcel.readSerializable() as Button?,
                secondaryButton = parcel.readSerializable() as Button?,
                onDismiss = parcel.readSerializable() as OnDismiss?,
                backgroundOverlayColor = if (parcel.readInt() == 0) {
                    // A 0 flag means no color was written, so no further int is read.
                    null
                } else {
                    // A non-zero flag means the next int is the color.
                    parcel.readInt()
                },
                priority = Priority.valueOf(parcel.readString()!!),
                timestamp = parcel.readSerializable() as l_2?
            )
        }

        /**
         * Part of the Parcelable.Creator contract; returns an array of nulls of the requested
         * size.
         */
        override fun newArray(size: Int): Array<InAppNotification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The companion named CREATOR becomes the static field the Parcelable machinery expects,
     * forwarding both methods to InAppNotificationCreator.
     */
    companion object CREATOR : Parcelable.Creator<InAppNotification> by InAppNotificationCreator()
}
