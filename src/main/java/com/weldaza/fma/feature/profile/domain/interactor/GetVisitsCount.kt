/*
 * Counts attended previous visits. It builds a repository request from a fixed query and streams
 * the repository's totalCount. When no request can be built, it emits a single 0 instead.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import query.VisitQuery
import repository.VisitsRepository
import usecase.FlowUseCase

class GetVisitsCount(
    private val getVisitsCountRequestBuilder: GetVisitsRequestBuilder,
    private val visitsRepository: VisitsRepository
) : FlowUseCase<Unit, Int> {
    override fun invoke(request: Unit): Flow<Int> = flow {
        // Asks only for attended visits in the PREVIOUS direction, with the total count included,
        // because only totalCount is read below.
        val visitsRequest = getVisitsCountRequestBuilder.build(
            VisitQuery(
                1,
                includeCancelled = false,
                includeLateCancelled = false,
                includeWaitlisted = false,
                includeAttended = true,
                direction = VisitEntityDirection.PREVIOUS,
                includeTotalCount = true
            )
        )
        // A null request ends the flow after one emission of 0 without calling the repository.
        if (visitsRequest == null) {
            emit(0)
        } else {
            // Each repository emission is mapped to its totalCount, so the count updates for as
            // long as the repository flow keeps emitting.
            emitAll(visitsRepository.getVisits(visitsRequest).map { it.totalCount })
        }
    }
}
