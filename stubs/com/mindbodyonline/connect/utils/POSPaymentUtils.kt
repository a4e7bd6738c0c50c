// Stand-in for the sales API's payment configuration request: each site's payment methods, kept
// in memory.
package com.mindbodyonline.connect.utils

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod

object POSPaymentUtils {
    val paymentMethods = mutableMapOf<Int, List<PaymentMethod>>()

    fun getPaymentConfiguration(
        siteId: Int,
        listener: Response.Listener<PaymentConfiguration>,
        errorListener: Response.ErrorListener
    ) {
        val methods = paymentMethods[siteId] ?: return errorListener.onErrorResponse(VolleyError("No site $siteId"))
        listener.onResponse(PaymentConfiguration(methods))
    }
}
