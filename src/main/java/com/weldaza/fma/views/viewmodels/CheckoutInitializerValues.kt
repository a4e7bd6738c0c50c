/*
 * Carries what a checkout starts from across an intent, as Parcelable values.
 * CheckoutInitializerValues keeps the item or package as JSON text and decodes it with Gson only
 * when value is first read. writeToParcel writes a type tag, then the JSON, then the params.
 * CREATOR reads them back in that same order and rebuilds the matching subclass. CheckoutParams
 * has no fields, so it writes nothing and reads back as a new instance.
 */
package com.weldaza.fma.views.viewmodels

import android.os.Parcel
import android.os.Parcelable
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import json.GsonUtils

/**
 * What the checkout starts from, travelling in the intent: a catalog item or a package as JSON,
 * with the checkout params.
 */
sealed class CheckoutInitializerValues(
    private val json: String,
    val checkoutParams: CheckoutParams,
    type: Class<*>
) : Parcelable {
    /**
     * Decoded on first read and then kept. The class passed in by the subclass decides whether
     * this is a CatalogItem or a CatalogPackage, so callers must cast.
     */
    val value: Any? by lazy { GsonUtils.fromJson(json, type) }

    class Item(json: String, checkoutParams: CheckoutParams) :
        CheckoutInitializerValues(json, checkoutParams, CatalogItem::class.java)

    class Package(json: String, checkoutParams: CheckoutParams) :
        CheckoutInitializerValues(json, checkoutParams, CatalogPackage::class.java)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The tag goes first because createFromParcel reads it first. Changing the order of these
        // three writes breaks every read.
        parcel.writeInt(if (this is Item) ITEM else PACKAGE)
        parcel.writeString(json)
        checkoutParams.writeToParcel(parcel, flags)
    }

    companion object {
        private const val ITEM = 0
        private const val PACKAGE = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckoutInitializerValues> {
            override fun createFromParcel(parcel: Parcel): CheckoutInitializerValues {
                val type = parcel.readInt()
                // writeToParcel always writes the JSON, so this !! holds for any parcel this class
                // wrote.
                val json = parcel.readString()!!
                // Reads the params from where writeToParcel left them. CheckoutParams uses no
                // bytes, so nothing follows.
                val checkoutParams = CheckoutParams.CREATOR.createFromParcel(parcel)
                // Any tag other than ITEM (0) rebuilds a Package.
                return if (type == ITEM) Item(json, checkoutParams) else Package(json, checkoutParams)
            }

            override fun newArray(size: Int) = arrayOfNulls<CheckoutInitializerValues>(size)
        }
    }
}

/** The options a checkout is started with; none are set yet. */
class CheckoutParams : Parcelable {
    override fun describeContents() = 0

    /**
     * There are no fields, so nothing is written, and createFromParcel reads nothing back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckoutParams> {
            override fun createFromParcel(parcel: Parcel) = CheckoutParams()

            override fun newArray(size: Int) = arrayOfNulls<CheckoutParams>(size)
        }
    }
}
