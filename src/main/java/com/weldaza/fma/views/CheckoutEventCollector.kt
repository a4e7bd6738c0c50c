/*
 * Collects checkout events and finishes the checkout activity on a transaction-create success;
 * every other CheckoutEvent is ignored.
 */
package com.weldaza.fma.views

import com.weldaza.fma.views.viewmodels.CheckoutEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listening and reacting to checkout events.
 */
internal class CheckoutEventCollector(private val activity: CheckoutActivity) :
    FlowCollector<CheckoutEvent> {
    override suspend fun emit(value: CheckoutEvent) {
        when (value) {
            is CheckoutEvent.OnTransactionCreateSuccess -> {
                activity.finish()
            }

            else -> {
            }
        }
    }
}
