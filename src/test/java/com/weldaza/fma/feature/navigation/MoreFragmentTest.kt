/*
 * Checks how MoreFragment's view models are scoped. Two fragments in one activity get the same
 * LocationQuickPickerViewModel but each get their own MoreViewModel.
 */
package com.weldaza.fma.feature.navigation

import com.weldaza.fma.views.CreateAccountActivity
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun fragmentsShareTheActivitysPickerAndOwnTheirMoreViewModel() {
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val first = MoreFragment()
        val second = MoreFragment()
        // commitNow attaches both fragments at once, so their activity exists when the lazy view
        // models are first read.
        activity.supportFragmentManager.beginTransaction().add(first, "first").add(second, "second").commitNow()
        assertSame(first.locationQuickPickerViewModel, second.locationQuickPickerViewModel)
        assertNotSame(first.moreViewModel, second.moreViewModel)
    }

    @Test(expected = IllegalStateException::class)
    fun sharedOwnerOfADetachedFragmentThrows() {
        // A fragment that was never added has no activity, so its shared owner throws.
        MoreFragmentSharedViewModelOwner(MoreFragment()).invoke()
    }
}
