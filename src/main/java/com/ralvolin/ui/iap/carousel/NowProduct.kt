/*
 * Packs a product's carousel data, including its MembershipUI options and three terms texts, into
 * a Parcel and restores it through CREATOR. Writer and reader use one positional layout: fields go
 * in a fixed order, nested objects write their fields inline, and the membership list is preceded
 * by its size. Only priceIncreaseMessage and priceIncreaseText may be read back as null, and every
 * other string read is asserted non-null.
 */
package com.ralvolin.ui.iap.carousel

import android.os.Parcel
import android.os.Parcelable

import catalog.ProductCategory

data class NowProduct(
    val category: ProductCategory,
    val businessId: String,
    val promotionType: PromotionType,
    val productCategoryName: String,
    val title: String,
    val desc: String,
    val termsAndConditions: TextWithHyperLinkUI,
    val termsAndConditionsWithNoPropDetail: TextWithHyperLinkUI,
    val termsAndConditionsWithUpsellInfo: TextWithHyperLinkUI,
    val selectedPassUrl: String,
    val nonSelectedPassUrl: String,
    val matchingMegaWallUrl: String,
    val membershipUIList: MutableList<MembershipUI> = arrayListOf(),
    val rightsToRefund: String,
    var userSelectedSku: String = "",
    val sectionNavigation: String,
    val staticId: String,
    val duration: String,
    var isComingFromSignUpJourney: Boolean = false,
    val priceIncreaseMessage: String? = null,
    val priceIncreaseText: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by enum name and restored with ProductCategory.valueOf, so a name missing from
        // the current enum throws on read.
        parcel.writeString(category.name)
        parcel.writeString(businessId)
        // writeParcelable puts the class name before the data, so the reader has to supply a class
        // loader, here NowProduct's own.
        parcel.writeParcelable(promotionType, flags)
        parcel.writeString(productCategoryName)
        parcel.writeString(title)
        parcel.writeString(desc)
        // The three terms objects are written inline with no marker, so the reader calls
        // TextWithHyperLinkUI.CREATOR three times in this same order.
        termsAndConditions.writeToParcel(parcel, flags)
        termsAndConditionsWithNoPropDetail.writeToParcel(parcel, flags)
        termsAndConditionsWithUpsellInfo.writeToParcel(parcel, flags)
        parcel.writeString(selectedPassUrl)
        parcel.writeString(nonSelectedPassUrl)
        parcel.writeString(matchingMegaWallUrl)
        // The count tells the reader how many MembershipUI layouts follow: a 2 means two full
        // entries come next, and an empty list writes only 0.
        parcel.writeInt(membershipUIList.size)
        membershipUIList.forEach { membershipUI ->
            membershipUI.writeToParcel(parcel,flags)
        }
        parcel.writeString(rightsToRefund)
        parcel.writeString(userSelectedSku)
        parcel.writeString(sectionNavigation)
        parcel.writeString(staticId)
        parcel.writeString(duration)
        // Written as 1 or 0; the reader takes any non-zero value as true.
        parcel.writeInt(if (isComingFromSignUpJourney) 1 else 0)
        parcel.writeString(priceIncreaseMessage)
        parcel.writeString(priceIncreaseText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NowProduct> = object : Parcelable.Creator<NowProduct> {
            override fun createFromParcel(parcel: Parcel): NowProduct {
                // The arguments are positional, in step with writeToParcel. The nested
                // MembershipUI reads advance this same parcel, so a field-order mismatch in either
                // class shifts every value after it.
                return NowProduct(
                    ProductCategory.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readParcelable<PromotionType>(NowProduct::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    TextWithHyperLinkUI.CREATOR.createFromParcel(parcel),
                    TextWithHyperLinkUI.CREATOR.createFromParcel(parcel),
                    TextWithHyperLinkUI.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    // count followed by the items, as written in writeToParcel
                    MutableList(parcel.readInt()) { MembershipUI.CREATOR.createFromParcel(parcel) },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<NowProduct?> {
                return arrayOfNulls(size)
            }
        }
    }
}
