/*
 * The counts GetMilestoneVisits emits. In the tests, nextVisitAll is the latest attended visit, or
 * null when there are none.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import visits.Visit

data class MilestoneVisits(
    val totalVisits: Int,
    val nextVisitAll: Visit?,
    val monthVisits: Int,
    val weekVisits: Int
)
