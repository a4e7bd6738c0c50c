package domain

/** One thing the site sells; totalDue is set only when the total due is handled. */
data class PointOfSale(val id: Int, val name: String, val price: Double, val totalDue: Double? = null)
