package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.Application
import query.VisitQuery
import visits.VisitsRequest

/**
 * Throws NumberFormatException when the stored site id is not an integer.
 */
class GetVisitsRequestBuilder {
    /** The request for the app's current site; null when there is none. */
    fun build(query: VisitQuery): VisitsRequest? =
        Application.getInstance().getSettings().getCurrentSite().siteId?.let { VisitsRequest(it.toInt(), query) }
}
