package app.core

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * Parcelable request to start an IntentSender with an optional fill-in Intent and flag overrides.
 */
class IntentSenderRequest : Parcelable {

    val sender: IntentSender
    val flagsValues: Int
    val flagsMask: Int
    val intent: Intent?

    /**
     * @param sender IntentSender to start
     * @param intent Intent that will be fill in the IntentSender (or null for no modifications).
     * @param flagsMask Intent flags in the original IntentSender that you would like to change.
     * @param flagsValues Desired values for any bits set in `flagsMask`
     */
    constructor(
        sender: IntentSender,
        intent: Intent?,
        flagsMask: Int,
        flagsValues: Int
    ) {
        this.sender = sender
        this.intent = intent
        this.flagsMask = flagsMask
        this.flagsValues = flagsValues
    }

    /**
     * Reads in the same order writeToParcel writes. sender is never null when written, so the !!
     * only fails on a malformed parcel.
     */
    private constructor(parcel: Parcel) : this(
        sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
        intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader),
        flagsMask = parcel.readInt(),
        flagsValues = parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the Parcel constructor: sender, intent, flagsMask, flagsValues.
        parcel.writeParcelable(sender, flags)
        parcel.writeParcelable(intent, flags)
        parcel.writeInt(flagsMask)
        parcel.writeInt(flagsValues)
    }

    class Builder(private val sender: IntentSender) {
        private var intent: Intent? = null
        /**
         * A zero mask leaves every flag of the original IntentSender unchanged.
         */
        private var flagsMask = 0
        private var flagsValues = 0
        fun setIntent(intent: Intent?): Builder {
            this.intent = intent
            return this
        }

        /**
         * @param flagsValues Desired values for any bits set in {@code flagsMask}.
         * @param flagsMask Intent flags in the original IntentSender that you would like to change.
         * @return The same Builder Object
         */
        fun setFlags(flagsValues: Int, flagsMask: Int): Builder {
            // Arguments arrive as values then mask, the reverse of the constructor's parameter
            // order.
            this.flagsValues = flagsValues
            this.flagsMask = flagsMask
            return this
        }

        fun build(): IntentSenderRequest {
            return IntentSenderRequest(
                sender,
                intent,
                flagsMask,
                flagsValues
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            object : Parcelable.Creator<IntentSenderRequest> {
                override fun createFromParcel(parcel: Parcel): IntentSenderRequest {
                    return IntentSenderRequest(parcel)
                }

                override fun newArray(size: Int): Array<IntentSenderRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
