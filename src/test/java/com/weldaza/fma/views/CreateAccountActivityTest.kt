/*
 * Runs CreateAccountActivity under Robolectric to check its toolbar and what its base activity
 * does on start and stop. setup() drives each activity to the resumed state, and the asserts then
 * read shared singletons, which tearDown resets so they don't carry into the next test.
 */
package com.weldaza.fma.views

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.weldaza.aboutfaceantiaginginstitut.R
import com.weldaza.fma.Application
import com.weldaza.fma.Settings
import com.weldaza.fma.util.ScreenTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking.CurrentActivityHolder

@RunWith(RobolectricTestRunner::class)
class CreateAccountActivityTest {
    @After
    fun tearDown() {
        // Clears the global Koin context, which would otherwise outlive this test's application.
        stopKoin()
        // Drops the recording monitor that the second test installs, because setInstance sets a
        // static.
        ApplicationStateMonitor.setInstance(ApplicationStateMonitor())
    }

    @Test
    fun toolbarShowsTitleAndItsNavigationButtonCloses() {
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals(activity.getString(R.string.create_account), toolbar.title)
        // single() fails unless the toolbar holds exactly one ImageButton, which here is the
        // navigation button.
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun baseActivityIsLocaleWrappedHeldTrackedAndReported() {
        // commit() writes synchronously, so the locale is stored before the activity below
        // attaches its context.
        Application.getInstance().getSharedPreferences(Settings.PREFERENCES, 0).edit()
            .putString(Settings.LOCALE, "fr").commit()
        val calls = mutableListOf<String>()
        ApplicationStateMonitor.setInstance(object : ApplicationStateMonitor() {
            override fun activityStarted() { calls += "started" }
            override fun activityStopped() { calls += "stopped" }
        })
        val controller = Robolectric.buildActivity(CreateAccountActivity::class.java).setup()
        assertSame(controller.get(), CurrentActivityHolder.currentActivity)
        assertEquals("CreateAccountActivity", ScreenTracker.currentScreen)
        assertEquals("fr", controller.get().resources.configuration.locales[0].language)
        val next = Robolectric.buildActivity(CreateAccountActivity::class.java).setup()
        // Stopping the older activity leaves the holder on the newer one, so stopping an activity
        // that is no longer current must not clear the holder.
        controller.pause().stop()
        assertSame(next.get(), CurrentActivityHolder.currentActivity)
        next.pause().stop()
        assertNull(CurrentActivityHolder.currentActivity)
        // Each activity reports one start and one stop. Both starts come first because next
        // started before controller stopped.
        assertEquals(listOf("started", "started", "stopped", "stopped"), calls)
    }
}
