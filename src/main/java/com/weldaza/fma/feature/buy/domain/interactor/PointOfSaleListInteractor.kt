/*
 * Checks the parameters, then returns the repository's flow of points of sale. The default
 * total-due handler is passed only when the params ask for it, and null is passed otherwise.
 */
package com.weldaza.fma.feature.buy.domain.interactor

import domain.FlowUseCase
import domain.PointOfSale
import kotlinx.coroutines.flow.Flow
import params.PointOfSaleParams
import repository.PointOfSaleRepository
import repository.TotalDueAmountHandler

class PointOfSaleListInteractor(private val pointOfSaleRepository: PointOfSaleRepository) : FlowUseCase<PointOfSaleParams, List<PointOfSale>> {
    override fun invoke(param: PointOfSaleParams?): Flow<List<PointOfSale>> {
        if (param == null) throw IllegalArgumentException()
        val totalAmountDue = if (param.shouldHandleTotalDue()) TotalDueAmountHandler.Default else null
        // A null flow becomes IllegalArgumentException too, so callers get either a flow or an
        // exception.
        return pointOfSaleRepository.getPointsOfSale(param, totalAmountDue) ?: throw IllegalArgumentException()
    }
}
