/*
 * An empty ViewModel. MoreFragmentTest checks that fragments in one activity share a single
 * instance.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.ViewModel

class LocationQuickPickerViewModel : ViewModel()
