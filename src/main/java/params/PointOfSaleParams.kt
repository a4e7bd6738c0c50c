/*
 * Which site to list points of sale for, and whether to fill in totalDue.
 */
package params

class PointOfSaleParams(val siteId: Int?, private val handleTotalDue: Boolean = false) {
    fun shouldHandleTotalDue() = handleTotalDue
}
