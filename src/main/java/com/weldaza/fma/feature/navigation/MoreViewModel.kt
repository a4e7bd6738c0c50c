/*
 * An empty ViewModel that Koin builds separately for each MoreFragment.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.ViewModel

class MoreViewModel : ViewModel()
