package query

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import java.time.ZonedDateTime

/** Which of the member's visits to ask for: a page of them, by status, direction and start. */
data class VisitQuery(
    val pageNumber: Int,
    val pageSize: Int = 20,
    val includeCancelled: Boolean,
    val includeLateCancelled: Boolean,
    val includeWaitlisted: Boolean,
    val includeAttended: Boolean,
    val direction: VisitEntityDirection,
    val includeTotalCount: Boolean,
    val includeVisitDetails: Boolean = false,
    val from: ZonedDateTime? = null
)
