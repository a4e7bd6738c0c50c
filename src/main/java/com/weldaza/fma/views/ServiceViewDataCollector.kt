package com.weldaza.fma.views

import com.weldaza.fma.views.viewmodels.TotalsViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listening and reacting to Service view data.
 */
internal val ServiceViewDataCollector = FlowCollector<TotalsViewData> { }
