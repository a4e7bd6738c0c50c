package com.weldaza.fma.views

import com.weldaza.fma.views.viewmodels.AlertViewData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for listening and reacting to CTA (Call to Action) data.
 */
internal val CtaDataCollector = FlowCollector<AlertViewData> { }
