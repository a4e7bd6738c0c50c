/*
 * Runs the visit and point-of-sale use cases through Koin against data held in memory. Visits go
 * in VisitsApi.visits and catalog items in the sales service's catalog, both keyed by site id. The
 * use cases read the current site from the app's settings, so a test sets it before it needs
 * visits. tearDown stops Koin so that the next test's Application can start it again.
 */
package com.weldaza.fma

import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.weldaza.fma.feature.buy.domain.interactor.PointOfSaleListInteractor
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCount
import com.weldaza.fma.feature.profile.domain.interactor.MilestoneVisits
import com.weldaza.fma.util.startOfWeek
import domain.PointOfSale
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import params.PointOfSaleParams
import query.VisitQuery
import services.ServiceProvider
import visits.Visit
import visits.VisitStatus
import visits.VisitsApi

@RunWith(RobolectricTestRunner::class)
class UseCasesTest : KoinComponent {
    /**
     * Asks for attended previous visits, one per page, with the total count. Here only
     * GetMilestoneVisits takes it.
     */
    private val anyQuery = VisitQuery(1, 1, false, false, false, true, VisitEntityDirection.PREVIOUS, true)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun visitsCountAndMilestonesCountAttendedPreviousVisits() = runBlocking {
        // The request builder reads this id and parses it to 7, the key the visits below are
        // stored under.
        Application.getInstance().getSettings().setCurrentSite("7")
        val today = LocalDate.now()
        val startOfToday = today.atStartOfDay(ZoneId.systemDefault())
        val startOfMonth = today.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault())
        val latest = Visit(1, startOfToday, VisitStatus.ATTENDED)
        // Only visits 1 to 3 are attended and not in the future: the cancelled visit and
        // tomorrow's visit are left out. That gives a total of 3, and 2 for this month (visits 1
        // and 2).
        VisitsApi.visits[7] = listOf(
            latest,
            Visit(2, startOfMonth, VisitStatus.ATTENDED),
            Visit(3, startOfToday.minusDays(40), VisitStatus.ATTENDED),
            Visit(4, startOfToday, VisitStatus.CANCELLED),
            Visit(5, startOfToday.plusDays(1), VisitStatus.ATTENDED)
        )
        assertEquals(3, get<GetVisitsCount>()(Unit).first())
        // Today's visit is always in this week. The first-of-month visit also counts only when it
        // is not before the week's first day. For example, if today is the 20th and the week began
        // on the 16th, the week count is 1.
        val weekVisits = if (startOfMonth.toLocalDate() < today.startOfWeek()) 1 else 2
        assertEquals(MilestoneVisits(3, latest, 2, weekVisits), get<GetMilestoneVisits>()(anyQuery).first())
    }

    @Test
    fun noSiteCountsNoVisitsAndNoVisitsGiveNoLatest() = runBlocking {
        // No site has been set yet in this test, and the count comes back 0.
        assertEquals(0, get<GetVisitsCount>()(Unit).first())
        // Nothing is stored for site 8, so there is no latest visit and every count is 0.
        Application.getInstance().getSettings().setCurrentSite("8")
        assertEquals(MilestoneVisits(0, null, 0, 0), get<GetMilestoneVisits>()(anyQuery).first())
    }

    @Test
    fun pointsOfSaleHaveTotalDueOnlyWhenHandled() = runBlocking {
        // The catalog for site 7, which PointOfSaleRepositoryImpl reads.
        ServiceProvider.getInstance().getSalesService().catalog[7] = listOf(CatalogItem(1, "Facial", 80.0))
        val interactor = get<PointOfSaleListInteractor>()
        // Unhandled, totalDue stays null. With handleTotalDue set to true, it equals the price,
        // 80.0.
        assertEquals(listOf(PointOfSale(1, "Facial", 80.0)), interactor(PointOfSaleParams(7)).first())
        assertEquals(listOf(PointOfSale(1, "Facial", 80.0, 80.0)), interactor(PointOfSaleParams(7, true)).first())
    }

    @Test
    fun pointsOfSaleRejectNullAndUnanswerableParams() {
        val interactor = get<PointOfSaleListInteractor>()
        // Both cases throw as soon as the interactor is called, before any flow is collected.
        assertThrows(IllegalArgumentException::class.java) { interactor(null) }
        assertThrows(IllegalArgumentException::class.java) { interactor(PointOfSaleParams(null)) }
    }
}
