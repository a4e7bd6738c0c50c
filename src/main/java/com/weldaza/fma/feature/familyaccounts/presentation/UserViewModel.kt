/*
 * An empty ViewModel subclass that keeps no state of its own.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.ViewModel

class UserViewModel : ViewModel()
