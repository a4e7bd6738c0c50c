/*
 * Lists a site's points of sale as a one-value Flow. The Volley catalog call is wrapped by
 * awaitListener, and each catalog item becomes a PointOfSale. An optional handler can then adjust
 * each one.
 */
package repository

import com.mindbodyonline.connect.utils.awaitListener
import domain.PointOfSale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import params.PointOfSaleParams
import services.ServiceProvider

interface PointOfSaleRepository {
    /** The site's points of sale, or null when the params name no site. */
    fun getPointsOfSale(params: PointOfSaleParams, totalDueAmountHandler: TotalDueAmountHandler?): Flow<List<PointOfSale>>?
}

class PointOfSaleRepositoryImpl : PointOfSaleRepository {
    override fun getPointsOfSale(
        params: PointOfSaleParams,
        totalDueAmountHandler: TotalDueAmountHandler?
    ): Flow<List<PointOfSale>>? {
        // With no site id there is nothing to ask for, so the caller gets null instead of a Flow.
        val siteId = params.siteId ?: return null
        return flow {
            // This runs inside the flow, so the request is sent only when the flow is collected,
            // and again on each collection. A VolleyError is thrown out of the flow.
            val catalog = awaitListener { listener, errorListener ->
                ServiceProvider.getInstance().getSalesService().getCatalogItems(siteId, listener, errorListener)
            }
            val pointsOfSale = catalog.map { PointOfSale(it.id, it.name, it.price) }
            // Without a handler, totalDue stays null. With the handled case in the tests, the
            // result is PointOfSale(1, "Facial", 80.0, 80.0).
            emit(totalDueAmountHandler?.let { pointsOfSale.map(it::handle) } ?: pointsOfSale)
        }
    }
}
