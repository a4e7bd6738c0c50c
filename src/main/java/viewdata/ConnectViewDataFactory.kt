/*
 * Builds the checkout screen's view data from a Connect cart.
 */
package viewdata

import cart.CartResult
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.views.viewmodels.CheckoutViewData
import com.weldaza.fma.views.viewmodels.SummaryViewData
import com.weldaza.fma.views.viewmodels.TotalsViewData

class ConnectViewDataFactory : ViewDataFactory {
    override val serviceType = CartServiceType.CONNECT

    /**
     * The save-payment switch is left at its default, which is hidden.
     */
    override fun checkoutViewData(input: ViewDataInput): CheckoutViewData = when (input) {
        is ViewDataInput.CreditCard -> with(input.payment) {
            CheckoutViewData(id, paymentMethod.type, paymentMethod.cardLastFour)
        }
    }

    /**
     * Pending, Idle and Failure give an empty list, and so does a cart with null items.
     */
    override fun summaryViewData(cartResult: CartResult) =
        SummaryViewData((cartResult as? CartResult.Success)?.cart?.items.orEmpty())

    /**
     * Non-success results give an empty string. A total of 80.0 shows as "80.0".
     */
    override fun totalsViewData(cartResult: CartResult) =
        TotalsViewData((cartResult as? CartResult.Success)?.cart?.total?.toString().orEmpty())
}
