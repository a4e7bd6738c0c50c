package com.weldaza.fma.views

import com.weldaza.fma.views.viewmodels.SummaryViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listening and reacting to Order total data.
 */
internal val OrderTotalDataCollector = FlowCollector<SummaryViewData> { }
