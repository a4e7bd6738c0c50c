/*
 * Runs the checkout screen. onCreate reads a CheckoutInitializerValues parcelable from the
 * launching intent and passes it to CheckoutViewModel, which initializes the checkout and then
 * loads the payment configuration. If the extra is missing or unreadable, the activity finishes.
 * createIntent builds that intent by serializing the catalog item to JSON and wrapping it with the
 * params under the key onCreate reads. A result launcher forwards data from a successful child
 * activity to the view model as a new payment method. Five view model flows are collected while
 * the activity is started.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.weldaza.aboutfaceantiaginginstitut.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.weldaza.fma.views.viewmodels.CheckoutInitializerValues
import com.weldaza.fma.views.viewmodels.CheckoutParams
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import json.JsonConverter

/**
 * Activity to handle the checkout process.
 */
class CheckoutActivity : BmaAppCompatActivity() {

    /**
     * viewModels() scopes both view models to this activity, so they survive configuration
     * changes.
     */
    private val checkoutViewModel: CheckoutViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * Called upon the creation of the activity.
     *
     * @param savedInstanceState The saved instance state bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_checkout)

        // This key must match the one createIntent writes.
        if (intent.hasExtra("ARG_INITIALIZER")) {
            // API 33 and later use the typed getParcelable overload; older versions fall back to
            // the deprecated untyped call.
            val initializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable(
                    "ARG_INITIALIZER",
                    CheckoutInitializerValues::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.extras?.getParcelable<CheckoutInitializerValues>("ARG_INITIALIZER")
            }
            if (initializer != null) {
                checkoutViewModel.initializeCheckout(initializer)
                checkoutViewModel.loadPaymentConfiguration()
            } else {
                finish()
            }
        } else {
            finish()
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why the registration happens in onCreate.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK result carrying a non-null data intent reaches
                    // addNewPaymentMethod; a cancelled result or missing data is ignored.
                    result.data?.let { data: Intent ->
                        checkoutViewModel.addNewPaymentMethod(data)
                    }

                }
            }

        // Observe the view model's flows while started
        lifecycleScope.launchWhenStarted {
            checkoutViewModel.alertState.collect(CtaDataCollector)
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.viewState.collect(PaymentMethodDataCollector)
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.summaryState.collect(OrderTotalDataCollector)
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.totalsState.collect(ServiceViewDataCollector)
        }

        lifecycleScope.launchWhenStarted {
            // The collector keeps a reference to this activity so it can finish it when a checkout
            // event arrives.
            checkoutViewModel.checkoutEvents.collect(CheckoutEventCollector(this@CheckoutActivity))
        }
    }

    /**
     * Companion object to create an intent to start the CheckoutActivity.
     */
    companion object IntentFactory {
        fun createIntent(
            context: Context,
            catalogItem: CatalogItem,
            values: CheckoutParams
        ): Intent {
            // CheckoutActivity::class.java makes the intent explicit, so it always targets this
            // activity.
            return Intent(context, CheckoutActivity::class.java).apply {
                putExtra(
                    "ARG_INITIALIZER",
                    CheckoutInitializerValues.Item(JsonConverter.toJson(catalogItem), values)
                )
            }
        }
    }
}
