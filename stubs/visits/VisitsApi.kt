// Stand-in for the visits API: the member's visits at each site, kept in memory, answered page by
// page, newest first.
package visits

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import java.time.ZonedDateTime
import query.VisitQuery

enum class VisitStatus { ATTENDED, CANCELLED, LATE_CANCELLED, WAITLISTED }

data class Visit(val id: Int, val startDateTime: ZonedDateTime, val status: VisitStatus)

data class VisitsPage(val visits: List<Visit>, val totalCount: Int)

data class VisitsRequest(val siteId: Int, val query: VisitQuery)

object VisitsApi {
    val visits = mutableMapOf<Int, List<Visit>>()

    fun getVisits(request: VisitsRequest): VisitsPage {
        val query = request.query
        val now = ZonedDateTime.now()
        val matches = visits[request.siteId].orEmpty().filter { visit ->
            val start = visit.startDateTime
            (start.isBefore(now) == (query.direction == VisitEntityDirection.PREVIOUS)) &&
                (query.from == null || !start.isBefore(query.from)) &&
                when (visit.status) {
                    VisitStatus.ATTENDED -> query.includeAttended
                    VisitStatus.CANCELLED -> query.includeCancelled
                    VisitStatus.LATE_CANCELLED -> query.includeLateCancelled
                    VisitStatus.WAITLISTED -> query.includeWaitlisted
                }
        }.sortedByDescending { it.startDateTime }
        val page = matches.drop((query.pageNumber - 1) * query.pageSize).take(query.pageSize)
        return VisitsPage(page, if (query.includeTotalCount) matches.size else 0)
    }
}
