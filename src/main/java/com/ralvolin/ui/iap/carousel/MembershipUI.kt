/*
 * Sends one purchasable membership option between Android components by writing it into a Parcel
 * and rebuilding it through CREATOR. A Parcel stores no field names, so writeToParcel and
 * createFromParcel must handle the fields in the same order. Each of the two optional nested
 * values is preceded by an int marker that tells the reader whether its data follows.
 */
package com.ralvolin.ui.iap.carousel

import android.os.Parcel
import android.os.Parcelable

data class MembershipUI(
    val staticId: String?,
    val duration: String?,
    val sku: String,
    val price: String,
    val purchaseRenewal: String,
    val ctaLabel: String,
    val membershipTitle: String?,
    val billingSubtitle: String?,
    val offerSubtitle: String?,
    val cancelMessage: String?,
    val isMonthly: Boolean,
    val offerPrice: String?,
    val offerPriceCycles: String?,
    var offerPricePeriod: String?,
    var offerType: String?,
    var upSellUI: UpSellUI?,
    var iapProductTypeUI: IapProductType?,
    var currency: String?,
    val fullPriceRaw: String) : Parcelable {

    /**
     * This write order is the format: add, remove or move a field here and do the same in
     * createFromParcel, or every later read gets the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(staticId)
        parcel.writeString(duration)
        parcel.writeString(sku)
        parcel.writeString(price)
        parcel.writeString(purchaseRenewal)
        parcel.writeString(ctaLabel)
        parcel.writeString(membershipTitle)
        parcel.writeString(billingSubtitle)
        parcel.writeString(offerSubtitle)
        parcel.writeString(cancelMessage)
        // Written as 1 or 0; the reader takes any non-zero value as true.
        parcel.writeInt(if (isMonthly) 1 else 0)
        parcel.writeString(offerPrice)
        parcel.writeString(offerPriceCycles)
        parcel.writeString(offerPricePeriod)
        parcel.writeString(offerType)
        // A marker of 1 is followed by upSellUI's own fields, while 0 stands alone, so a null
        // costs a single int.
        parcel.writeInt(upSellUI?.let { 1 } ?: 0)
        upSellUI?.let { it.writeToParcel(parcel, flags) }
        // Stored by constant name, so renaming an IapProductType constant makes older parcels
        // throw in valueOf.
        parcel.writeInt(iapProductTypeUI?.let {1} ?: 0)
        iapProductTypeUI?.let {parcel.writeString(it.name)}
        parcel.writeString(currency)
        parcel.writeString(fullPriceRaw)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipUI> = object : Parcelable.Creator<MembershipUI> {
            override fun createFromParcel(parcel: Parcel): MembershipUI {
                return MembershipUI(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else UpSellUI.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else IapProductType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<MembershipUI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
