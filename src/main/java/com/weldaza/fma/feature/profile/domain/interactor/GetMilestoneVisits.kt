/*
 * Combines three previous-visit counts into one MilestoneVisits value: all time, since the start
 * of the current month, and since the start of the current week. Each period has its own
 * GetPreviousVisits and its own VisitQuery held as a field. Invoke starts all three flows
 * together. Once each flow has produced at least one value, it emits a new MilestoneVisits
 * whenever any of them emits again.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.util.startOfWeek
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import query.VisitQuery
import usecase.FlowUseCase

class GetMilestoneVisits(
    private val getPreviousVisitsAll: GetPreviousVisits,
    private val getPreviousVisitsThisMonth: GetPreviousVisits,
    private val getPreviousVisitsThisWeek: GetPreviousVisits
) : FlowUseCase<VisitQuery, MilestoneVisits> {

    private val allVisitsQuery =
        VisitQuery(
            1, 1, false, false, false, true,
            VisitEntityDirection.PREVIOUS,
            true,
            true
        )

    /**
     * Fixed at construction, not on each invoke: midnight on day 1 of the month current at that
     * moment, in the system default time zone.
     */
    private val monthVisitsQuery =
        VisitQuery(
            1, 1, false, false, false, true,
            VisitEntityDirection.PREVIOUS,
            true,
            from = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault())
        )

    /**
     * Like the month query, fixed at construction; the start day comes from startOfWeek, taken at
     * local midnight.
     */
    private val weekVisitsQuery =
        VisitQuery(
            1, 1, false, false, false, true,
            VisitEntityDirection.PREVIOUS,
            true,
            from = LocalDate.now().startOfWeek().atStartOfDay(ZoneId.systemDefault())
        )

    override fun invoke(request: VisitQuery): Flow<MilestoneVisits> {
        return flow {
            // Combine pairs the latest result of each source. nextVisitAll is the first visit of
            // the all-time result, or null when that list is empty.
            combine(
                getPreviousVisitsAll(
                    allVisitsQuery
                ),
                getPreviousVisitsThisMonth(
                    monthVisitsQuery
                ),
                getPreviousVisitsThisWeek(
                    weekVisitsQuery
                )
            ) { all, month, week ->
                MilestoneVisits(
                    totalVisits = all.totalCount,
                    nextVisitAll = all.visits.firstOrNull(),
                    monthVisits = month.totalCount,
                    weekVisits = week.totalCount
                )
            }.collect { emit(it) }
        }
    }
}
