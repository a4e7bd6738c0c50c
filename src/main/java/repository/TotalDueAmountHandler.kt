package repository

import domain.PointOfSale

/** Sets how much of a point of sale's price is due. */
fun interface TotalDueAmountHandler {
    fun handle(pointOfSale: PointOfSale): PointOfSale

    /** The whole price is due now. */
    object Default : TotalDueAmountHandler {
        /**
         * For example, a price of 80.0 gives a totalDue of 80.0.
         */
        override fun handle(pointOfSale: PointOfSale) = pointOfSale.copy(totalDue = pointOfSale.price)
    }
}
