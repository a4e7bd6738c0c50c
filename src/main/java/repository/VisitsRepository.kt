/*
 * Fetches one page of visits for a request as a one-value Flow. The API call runs only when the
 * flow is collected, once per collection.
 */
package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import visits.VisitsApi
import visits.VisitsPage
import visits.VisitsRequest

interface VisitsRepository {
    fun getVisits(request: VisitsRequest): Flow<VisitsPage>
}

class VisitsRepositoryImpl : VisitsRepository {
    override fun getVisits(request: VisitsRequest): Flow<VisitsPage> = flow { emit(VisitsApi.getVisits(request)) }
}
