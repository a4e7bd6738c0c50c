/*
 * Drives the checkout screen from a shared cart repository and exposes the result as state flows
 * plus one-shot events. The screen first calls initializeCheckout to store the item or package,
 * then loadPaymentConfiguration. That fetches the payment configuration, then billing info, and
 * then asks the repository to initialize the cart with the first payment method. Cart results come
 * back through a LiveData observer registered at construction. The observer builds or refreshes
 * the view-data factory before updating payment, summary and totals state. Pending and failed
 * results, as well as failed loading requests, go out on checkoutEvents.
 */
package com.weldaza.fma.views.viewmodels

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cart.AddPaymentValues
import cart.CartError
import cart.CartResult
import cart.InitializeCartValues
import com.android.volley.VolleyError
import com.weldaza.fma.Application
import com.weldaza.fma.feature.checkout.CartServiceType
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage
import com.mindbodyonline.connect.utils.POSPaymentUtils
import extras.withSafeIntentExtras
import json.GsonUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import cartdata.CartRepository
import services.ServiceProvider
import viewdata.ConnectViewDataFactory
import viewdata.ViewDataFactory
import viewdata.ViewDataInput

class CheckoutViewModel : ViewModel() {

    /**
     * Koin's inject returns a Lazy, so the repository is resolved on the first
     * getCheckoutServiceInstance call, which already happens in init.
     */
    private val checkoutService = KoinJavaComponent.inject<CartRepository>(CartRepository::class.java)

    /**
     * Read once when the view model is built; when it is null, loadPaymentConfiguration starts
     * nothing.
     */
    private val siteId: Int? = Application.getInstance().getSettings().getCurrentSite().siteId?.toInt()

    /**
     * Replaced from the payment configuration once billing info arrives; its first entry becomes
     * the cart's initial payment method.
     */
    private var paymentMethodList: List<PaymentMethod> = listOf()

    // Will be populated asynchronously after the view model is created
    private var paymentConfiguration: PaymentConfiguration? = null

    /**
     * Set by initializeCheckout and read when the cart is initialized after billing info loads, so
     * initializeCheckout must run before that chain finishes.
     */
    private var catalogItem: CatalogItem? = null

    private var catalogPackage: CatalogPackage? = null

    private var checkoutParams: CheckoutParams? = null

    /**
     * Assigned by processCartResponse on the first cart result that reaches the update branch; the
     * payment, summary and totals handlers read it afterwards.
     */
    private lateinit var viewDataFactory: ViewDataFactory

    /**
     * Starts with the save-payment switch visible; each credit card or alternate payment replaces
     * the whole value.
     */
    private val mutableViewState = MutableStateFlow(CheckoutViewData(isSavePaymentSwitchVisible = true))
    val viewState: StateFlow<CheckoutViewData> = mutableViewState.asStateFlow()

    /**
     * The supported flag of this state, like that of the gift card and support states, is compared
     * against by updateSupportFlags before it replaces the value.
     */
    private val mutableAccountState = MutableStateFlow(AccountViewData(isVisible = true))
    private val accountState: StateFlow<AccountViewData> = mutableAccountState.asStateFlow()

    private val mutableGiftCardState = MutableStateFlow(GiftCardViewData(isVisible = true))
    private val giftCardState: StateFlow<GiftCardViewData> = mutableGiftCardState.asStateFlow()

    private val mutableSupportState = MutableStateFlow(SupportViewData(isVisible = true))
    private val supportState: StateFlow<SupportViewData> = mutableSupportState.asStateFlow()

    private val mutableSummaryState = MutableStateFlow(SummaryViewData())
    val summaryState: StateFlow<SummaryViewData> = mutableSummaryState.asStateFlow()

    private val mutableAlertState = MutableStateFlow(AlertViewData())
    val alertState: StateFlow<AlertViewData> = mutableAlertState.asStateFlow()

    private val mutablePaymentMethods = MutableStateFlow<List<Any>>(mutableListOf())
    private val paymentMethods: StateFlow<List<Any>> = mutablePaymentMethods.asStateFlow()

    /**
     * Mirrors the Boolean half of every pair the cart observer receives.
     */
    private val mutableLoading = MutableStateFlow(false)
    private val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * Holds an empty total until the first cart result reaches updateTotals.
     */
    private val mutableTotalsState = MutableStateFlow(TotalsViewData(""))
    val totalsState: StateFlow<TotalsViewData> = mutableTotalsState.asStateFlow()

    /**
     * Built with no replay and no buffer, so an event emitted while no collector is subscribed is
     * dropped.
     */
    private val mutableCheckoutEvents: MutableSharedFlow<CheckoutEvent> = MutableSharedFlow()
    val checkoutEvents: SharedFlow<CheckoutEvent> = mutableCheckoutEvents.asSharedFlow()

    /**
     * Kept as a field so onCleared can remove this exact observer instance.
     */
    private val cartObserver: Observer<Pair<CartResult?, Boolean>>

    init {
        fun handleCartUpdate(cartResponse: CartResult) {
            processCartResponse(cartResponse)
        }

        fun handleCartSync(cartResponse: CartResult) {
            handleCartResponse(cartResponse)
        }

        fun handleCartTotals(cartResponse: CartResult) {
            updateTotals(cartResponse)
        }

        // onCleared removes the observer from a fresh call's result, which only detaches it if the
        // repository returns the same LiveData each time.
        val checkoutResponses = getCheckoutServiceInstance().observeCartAndStatus()

        cartObserver = Observer { pair ->
            val cartResponse = pair.first
            val loadingState = pair.second

            // Loading is updated for every pair, including those whose cart result is null.
            mutableLoading.update { loadingState }

            if (cartResponse != null) {
                when (cartResponse) {
                    is CartResult.Pending -> viewModelScope.launch {
                        mutableCheckoutEvents.emit(CheckoutEvent.Refresh)
                    }
                    is CartResult.Failure -> viewModelScope.launch {
                        mutableCheckoutEvents.emit(CheckoutEvent.CartFailed(cartResponse))
                    }
                    is CartResult.Idle -> Unit
                    else -> {
                        // The factory step runs first because the sync and totals steps both read
                        // viewDataFactory.
                        handleCartUpdate(cartResponse)
                        handleCartSync(cartResponse)
                        handleCartTotals(cartResponse)
                    }
                }
            }
        }
        // A ViewModel has no lifecycle owner, so observeForever is used; the registration stays
        // active until onCleared removes it.
        checkoutResponses.observeForever(cartObserver)
    }

    /** The cart observer is removed, so a cleared view model handles no more cart responses. */
    override fun onCleared() {
        getCheckoutServiceInstance().observeCartAndStatus().removeObserver(cartObserver)
    }

    private fun handleCartResponse(cartResponse: CartResult) {
        when (cartResponse) {
            is CartResult.Success -> cartResponse.cart.let { cart ->
                updatePaymentMethods(cart.payments.toList())
                updateSummaryItems(cartResponse)
            }
            is CartResult.Failure -> Unit
            else -> throw NotImplementedError()
        }
    }

    /**
     * Translate the list of payments from the cart into view data
     *
     * @param payments List of payments submitted to the checkout cart
     */
    private fun updatePaymentMethods(payments: List<CartPaymentItem>) {
        // Payments without a method are skipped, and each remaining payment overwrites its
        // matching state. With two credit card payments, for example, only the second one's view
        // data remains.
        payments.filter { it.paymentMethod != null }.forEach { payment ->
            when {
                payment.paymentMethod.isCreditCard -> {
                    // Card view data comes from the service-specific factory, and a card marks the
                    // support, gift card and account states as supported.
                    mutableViewState.update { viewDataFactory.checkoutViewData(ViewDataInput.CreditCard(payment)) }
                    updateSupportFlags(true)
                }
                payment.paymentMethod.isAlternatePayment -> {
                    mutableViewState.update {
                        // Alternate payments bypass the factory; the id, null and the card's last
                        // four digits fill the first three constructor positions.
                        CheckoutViewData(
                            payment.id,
                            null,
                            payment.paymentMethod.cardLastFour
                        )
                    }
                    updateSupportFlags(false)
                }
                payment.paymentMethod.isAccount -> {
                    // An account payment hides the account entry and records the method's balance
                    // as text.
                    mutableAccountState.update {
                        AccountViewData(
                            id = payment.id,
                            accountBalance = payment.paymentMethod.balance.toString(),
                            isVisible = false,
                            supported = true
                        )
                    }
                }
                payment.paymentMethod.isGiftCard -> {
                    mutableGiftCardState.update {
                        GiftCardViewData(
                            id = payment.id,
                            giftCardBalance = payment.paymentMethod.balance.toString(),
                            isVisible = false,
                            supported = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Update the cart totals
     *
     * @param cartResponse CartResult object with updated total fields
     */
    private fun updateTotals(cartResponse: CartResult) {
        // The factory derives the displayed totals from the full cart result.
        viewDataFactory.totalsViewData(cartResponse).let { totals ->
            mutableTotalsState.update { totals }
        }
    }

    /**
     * Updates the supported flag of the support, gift card and account view data
     * when it differs from the given value.
     *
     * @param supported Boolean
     */
    private fun updateSupportFlags(supported: Boolean) {
        // The value is only replaced when the flag differs. The new instance takes constructor
        // defaults for every other field, so a stored id or balance is dropped. For example, an
        // account showing a balance loses it when an alternate payment sets supported to false.
        if (mutableSupportState.value.supported != supported) mutableSupportState.update {
            SupportViewData(
                supported = supported
            )
        }
        if (mutableGiftCardState.value.supported != supported) mutableGiftCardState.update {
            GiftCardViewData(
                supported = supported
            )
        }
        if (mutableAccountState.value.supported != supported) mutableAccountState.update {
            AccountViewData(
                supported = supported
            )
        }
    }

    /**
     * Update the cart summary
     *
     * @param cartResponse CartResult
     */
    private fun updateSummaryItems(cartResponse: CartResult) {
        viewDataFactory.summaryViewData(cartResponse).let { summary ->
            mutableSummaryState.update { summary }
        }
    }

    /**
     * Initializes the view data factory when there is none yet or when the
     * cart service type has changed.
     *
     * @param cartResponse CartResult object
     */
    private fun processCartResponse(cartResponse: CartResult) {
        val serviceType = getCheckoutServiceInstance().serviceType()
        // A lateinit property cannot be read before assignment, so isInitialized guards the first
        // build.
        if (!::viewDataFactory.isInitialized) {
            initViewDataFactory(cartResponse)
        } else if (serviceType != viewDataFactory.serviceType) {
            initViewDataFactory(cartResponse)
        }
    }

    private fun initViewDataFactory(cartResponse: CartResult) {
        val serviceType = getCheckoutServiceInstance().serviceType()
        // Only the CONNECT service type builds a factory; any other type returns without
        // assigning, leaving the previous factory, or none, in place.
        viewDataFactory = when (serviceType) {
            CartServiceType.CONNECT -> ConnectViewDataFactory()
            else -> return
        }
    }

    private fun getCheckoutServiceInstance(): CartRepository {
        // The first access resolves the Koin dependency, and later accesses reuse the same
        // instance.
        return checkoutService.value
    }

    private fun initializePaymentConfiguration(siteId: Int) {
        // The success callback continues the loading chain; the error callback ends it with a
        // failure event.
        POSPaymentUtils.getPaymentConfiguration(
            siteId,
            { onPaymentConfigurationLoaded(siteId, it) },
            { onPaymentConfigurationError(it) }
        )
    }

    private fun onPaymentConfigurationLoaded(siteId: Int, paymentConfiguration: PaymentConfiguration) {
        // The configuration is stored before billing info is requested, and that request continues
        // the chain.
        this.paymentConfiguration = paymentConfiguration
        ServiceProvider.getInstance()
            .getSalesService()
            .getBillingInfo(
                { onBillingInfoLoaded(paymentConfiguration, siteId, it) },
                { onBillingInfoError(it) }
            )
    }

    private fun onBillingInfoLoaded(
        paymentConfiguration: PaymentConfiguration,
        siteId: Int,
        billingInfoItems: Array<out BillingInfoItem>?
    ) {
        // Billing info ids are assigned to the configuration before its payment methods are read.
        paymentConfiguration.assignBillingInfoItemIds(billingInfoItems)
        paymentMethodList = paymentConfiguration.paymentMethods

        // An empty method list emits a Progress event. The cart is still initialised, with the item
        // or package and no method.
        if (paymentMethodList.isEmpty()) {
            viewModelScope.launch { mutableCheckoutEvents.emit(CheckoutEvent.Progress()) }
        }

        // firstOrNull passes null as the payment method when the configuration listed none.
        getCheckoutServiceInstance().initializeCart(
            InitializeCartValues.Valid(siteId, null, catalogItem, catalogPackage, paymentMethodList.firstOrNull())
        )
    }

    private fun onBillingInfoError(error: VolleyError) {
        emitRequestFailure(error)
    }

    private fun onPaymentConfigurationError(error: VolleyError) {
        emitRequestFailure(error)
    }

    /** A failed loading request ends the chain, so the screen gets it as a failed cart. */
    private fun emitRequestFailure(error: VolleyError) {
        viewModelScope.launch {
            // A VolleyError without a message is reported with the text "Unknown Error".
            mutableCheckoutEvents.emit(CheckoutEvent.CartFailed(CartResult.Failure(CartError.Unknown(error.message ?: "Unknown Error"))))
        }
    }

    /**
     * Reads the JSON of a new card under "ADD_CARD_EXTRA", deserializes it into a PaymentMethod
     * with Gson and sends it to the repository. The updated cart arrives later through the cart
     * observer.
     */
    fun addNewPaymentMethod(addNewPaymentMethodIntent: Intent) {
        // Get PaymentMethod from intent.
        withSafeIntentExtras(siteId, addNewPaymentMethodIntent.getStringExtra("ADD_CARD_EXTRA")) { siteId, safeIntentExtra ->

            val paymentMethod = GsonUtils.fromJson(safeIntentExtra, PaymentMethod::class.java)
            getCheckoutServiceInstance().addPaymentMethod(AddPaymentValues.Valid(siteId, null, paymentMethod))
        }
    }

    /**
     * Each variant stores only its own catalog field, so a value stored by an earlier call is
     * kept. The safe cast yields null when the wrapped value has a different type.
     */
    fun initializeCheckout(checkoutInitializerValues: CheckoutInitializerValues?) {
        when (checkoutInitializerValues) {
            is CheckoutInitializerValues.Item -> {
                catalogItem = checkoutInitializerValues.value as? CatalogItem
                checkoutParams = checkoutInitializerValues.checkoutParams
            }
            is CheckoutInitializerValues.Package -> {
                catalogPackage = checkoutInitializerValues.value as? CatalogPackage
                checkoutParams = checkoutInitializerValues.checkoutParams
            }
            null -> TODO()
            else -> Unit
        }
    }

    fun loadPaymentConfiguration() {
        // With a null site id, no configuration request is made and no event is emitted.
        siteId?.also { siteId ->
            initializePaymentConfiguration(siteId)
        }
    }
}
