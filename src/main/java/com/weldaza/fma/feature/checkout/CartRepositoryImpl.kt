/*
 * Exposes cart state as one LiveData that pairs the latest cart result with a loading flag. Each
 * cart call launches on an IO coroutine, posts loading true, waits for the API service and hands
 * the result to postCart. The init block merges both sources into a MediatorLiveData.
 */
package com.weldaza.fma.feature.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cart.AddPaymentValues
import cart.CartResult
import cart.InitializeCartValues
import cartdata.CartApiService
import cartdata.CartRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CartRepositoryImpl(initialApiService: CartApiService) : CartRepository {
    private var apiService: CartApiService = initialApiService
    private val loading = MutableLiveData<Boolean>()
    private val cart = MutableLiveData<CartResult>()
    private val cartAndStatus: LiveData<Pair<CartResult?, Boolean>>
    private val scope = CoroutineScope(Dispatchers.IO)


    override fun serviceType(): CartServiceType {
        return if (apiService is ConnectCartServiceImpl) {
            CartServiceType.CONNECT
        } else {
            CartServiceType.UNKNOWN
        }
    }

    override fun observeCartAndStatus(): LiveData<Pair<CartResult?, Boolean>> {
        return cartAndStatus
    }


    override fun addPaymentMethod(addPaymentValues: AddPaymentValues) {
        scope.launch {
            loading.postValue(true)
            val result = apiService.addPaymentMethod(addPaymentValues)
            postCart(result)
        }
    }

    override fun initializeCart(initializeCartValues: InitializeCartValues) {
        scope.launch {
            loading.postValue(true)
            val result = apiService.initializeCart(initializeCartValues)
            postCart(result)
        }
    }


    /**
     * The cart is posted before loading is cleared, so observers may see (old, true), then (new,
     * true), then (new, false), although postValue can merge pending values.
     */
    private fun postCart(cart: CartResult) {
        this.cart.postValue(cart)
        loading.postValue(false)
    }

    /**
     * This block must come after the loading and cart fields, since Kotlin runs initializers in
     * declaration order. The captured locals keep each source's last value, so every emission is a
     * full pair, with null as the cart until the first result.
     */
    init {
        val dataMediator = MediatorLiveData<Pair<CartResult?, Boolean>>()
        var isLoading = false
        var cart: CartResult? = null
        dataMediator.addSource(loading) {
            isLoading = it
            dataMediator.postValue(Pair(cart, isLoading))
        }
        dataMediator.addSource(this.cart) {
            cart = it
            dataMediator.postValue(Pair(it, isLoading))
        }
        cartAndStatus = dataMediator
    }
}
