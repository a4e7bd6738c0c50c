package com.weldaza.fma.feature.profile.domain.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import query.VisitQuery
import repository.VisitsRepository
import usecase.FlowUseCase
import visits.VisitsPage

/**
 * The empty page's count is 0, so callers counting visits see none rather than an error.
 */
class GetPreviousVisits(
    private val getVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val visitsRepository: VisitsRepository
) : FlowUseCase<VisitQuery, VisitsPage> {
    /** Without a current site there is nothing to ask for, so the page is empty. */
    override fun invoke(request: VisitQuery): Flow<VisitsPage> =
        getVisitsRequestBuilder.build(request)?.let { visitsRepository.getVisits(it) }
            ?: flowOf(VisitsPage(emptyList(), 0))
}
