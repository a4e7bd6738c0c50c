// Stand-in for the sales API's services: the member's stored cards and each site's catalog, kept
// in memory.
package services

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem

class ServiceProvider private constructor() {
    private val salesService = SalesService()

    fun getSalesService() = salesService

    companion object {
        private val instance = ServiceProvider()

        fun getInstance() = instance
    }
}

class SalesService {
    val billingInfo = mutableListOf<BillingInfoItem>()
    val catalog = mutableMapOf<Int, List<CatalogItem>>()

    fun getBillingInfo(listener: Response.Listener<Array<BillingInfoItem>>, errorListener: Response.ErrorListener) {
        listener.onResponse(billingInfo.toTypedArray())
    }

    fun getCatalogItems(siteId: Int, listener: Response.Listener<List<CatalogItem>>, errorListener: Response.ErrorListener) {
        val items = catalog[siteId] ?: return errorListener.onErrorResponse(VolleyError("No site $siteId"))
        listener.onResponse(items)
    }
}
