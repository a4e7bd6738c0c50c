// Stand-in for the sales API's payment models, with the members the app uses.
package com.mindbodyonline.android.api.sales.model.payments

data class PaymentMethod(
    val id: Int = 0,
    val type: String? = null,
    val cardLastFour: String? = null,
    val balance: Double = 0.0
) {
    val isCreditCard get() = type == CREDIT_CARD
    val isAlternatePayment get() = type == ALTERNATE_PAYMENT
    val isAccount get() = type == ACCOUNT
    val isGiftCard get() = type == GIFT_CARD

    companion object {
        const val CREDIT_CARD = "CreditCard"
        const val ALTERNATE_PAYMENT = "AlternatePayment"
        const val ACCOUNT = "Account"
        const val GIFT_CARD = "GiftCard"
    }
}

class CartPaymentItem(val id: Int, val paymentMethod: PaymentMethod)

/** A card the member has stored. */
class BillingInfoItem(val id: Int, val cardLastFour: String)

/** The payment methods a site takes, stored cards among them. */
class PaymentConfiguration(paymentMethods: List<PaymentMethod>) {
    var paymentMethods = paymentMethods
        private set

    /** Gives each stored card the id of the billing item with its last four digits. */
    fun assignBillingInfoItemIds(billingInfoItems: Array<out BillingInfoItem>?) {
        paymentMethods = paymentMethods.map { method ->
            val item = billingInfoItems?.firstOrNull { method.isCreditCard && it.cardLastFour == method.cardLastFour }
            if (item == null) method else method.copy(id = item.id)
        }
    }
}
