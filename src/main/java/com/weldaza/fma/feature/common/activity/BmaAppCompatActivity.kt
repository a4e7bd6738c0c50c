package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.weldaza.fma.util.ScreenTracker
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import locale.LocaleWrapper
import tracking.CurrentActivityHolder

@Instrumented
abstract class BmaAppCompatActivity : AppCompatActivity(), TraceFieldInterface {

    @JvmField
    var trace: Trace? = null

    /**
     * Failures while storing the trace are swallowed so tracing never disrupts the activity.
     */
    override fun _nr_setTrace(trace: Trace) {
        try {
            this.trace = trace
        } catch (e: Exception) {
        }
    }

    /**
     * The base context is wrapped so resources resolve with the locale from LocaleWrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase))
    }

    override fun onStart() {
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        // hold the visible activity until it stops
        CurrentActivityHolder.setCurrentActivity(this)
        ScreenTracker.trackScreen(javaClass.simpleName)
    }

    override fun onStop() {
        ApplicationStateMonitor.getInstance().activityStopped()
        super.onStop()
        // Cleared on stop so no stopped activity stays held as current, unless the next activity
        // has already started and taken its place.
        if (CurrentActivityHolder.currentActivity === this) CurrentActivityHolder.setCurrentActivity(null)
    }
}
