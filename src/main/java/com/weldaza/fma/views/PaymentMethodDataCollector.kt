package com.weldaza.fma.views

import com.weldaza.fma.views.viewmodels.CheckoutViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listening and reacting to payment method data.
 */
internal val PaymentMethodDataCollector = FlowCollector<CheckoutViewData> { }
