/*
 * Implements the cart API service over callback-based Volley cart requests, turning each request
 * into a suspending call and its outcome into a CartResult. Each interface method first checks for
 * the Valid variant of its values, then awaits the request, maps a null body to a NullResult
 * failure and a thrown exception to an Unknown failure carrying its message. The
 * furtherProcessingRequired flag lets a step return Pending instead of refetching the cart, so a
 * later step can supply the final result. initializeCart chains the others: it deletes the cart,
 * adds the item and/or the package, then adds a payment method if one is given.
 */
package com.weldaza.fma.feature.checkout

import com.android.volley.Response
import com.android.volley.VolleyError
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem
import com.mindbodyonline.connect.utils.awaitCallback
import com.mindbodyonline.connect.utils.awaitListener
import requests.CartRequests
import cart.AddItemValues
import cart.AddPaymentValues
import cart.CartError
import cart.CartResult
import cart.CurrentCartValues
import cart.DeleteCartValues
import cart.InitializeCartValues
import cartdata.CartApiService

class ConnectCartServiceImpl : CartApiService {
    override suspend fun getCurrentCart(
        currentCartValues: CurrentCartValues,
        furtherProcessingRequired: Boolean
    ): CartResult {
        // Any variant other than Valid fails here, before a request is sent.
        if (currentCartValues !is CurrentCartValues.Valid) return CartResult.Failure(
            CartError.InvalidParameters("Incorrect parameters passed into getCurrentCart")
        )

        return try {
            // awaitCallback supplies a nullable success function; it is wrapped in a Volley
            // Response.Listener, or null is passed on when absent.
            val cartResult = awaitCallback<Cart> { successListener, errorListener ->
                CartRequests.getCart(
                    currentCartValues.cartId,
                    successListener?.let { Response.Listener { result -> it(result) } },
                    errorListener
                )
            }

            // A null cart from the request falls through to the NullResult failure below.
            cartResult?.let {
                // Convert to CartResult.Success/Pending here
                if (furtherProcessingRequired) {
                    CartResult.Pending
                } else {
                    CartResult.Success(it)
                }
            } ?: CartResult.Failure(CartError.NullResult("Null Cart return"))
        } catch (e: Exception) {
            // Any exception thrown while awaiting becomes an Unknown failure, with "Unknown Error"
            // when the exception carries no message.
            CartResult.Failure(CartError.Unknown(e.message ?: "Unknown Error"))
        }
    }

    override suspend fun addPaymentMethod(addPaymentValues: AddPaymentValues, furtherProcessingRequired: Boolean): CartResult {
        if (addPaymentValues !is AddPaymentValues.Valid) return CartResult.Failure(
            CartError.InvalidParameters("Incorrect parameters passed into addPaymentMethod")
        )

        return try {
            // The elvis return leaves the whole function, so a null payment item skips the cart
            // fetch.
            val paymentResult = awaitCallback<CartPaymentItem> { successListener, errorListener ->
                CartRequests.addPayment(
                    addPaymentValues.cartId,
                    addPaymentValues.clientId,
                    addPaymentValues.paymentMethod,
                    successListener?.let { Response.Listener { result -> it(result) } },
                    errorListener
                )
            } ?: return CartResult.Failure(CartError.NullResult("Null CartPaymentItem returned from api call"))

            if (furtherProcessingRequired) {
                CartResult.Pending
            } else {
                // The payment item itself is discarded; the caller gets the cart as fetched after
                // the payment was added.
                getCurrentCart(CurrentCartValues.Valid(addPaymentValues.cartId))
            }
        } catch (e: Exception) {
            CartResult.Failure(CartError.Unknown(e.message ?: "Unknown Error"))
        }
    }

    override suspend fun initializeCart(initializeCartValues: InitializeCartValues): CartResult {
        if (initializeCartValues !is InitializeCartValues.Valid) return CartResult.Failure(
            CartError.InvalidParameters("Incorrect parameters passed into addPaymentMethod")
        )

        // At least one catalog source is required; the item and the package are each added below.
        if (initializeCartValues.catalogItem == null && initializeCartValues.catalogPackage == null) return CartResult.Failure(
            CartError.InvalidParameters("CatalogItem and CatalogPackage are both null")
        )

        // An exception from deleteCart, such as the VolleyError it declares, lands in the catch
        // below, so nothing is added to a cart that was not cleared.
        return try {
            // Start from an empty cart before adding the item and payment
            deleteCart(
                DeleteCartValues.Valid(
                    initializeCartValues.cartId,
                    initializeCartValues.clientId,
                    CartAbandonReason(),
                )
            )
            // A failure to add the item or the package stops here and reaches the caller; without a
            // payment method, the cart fetched after the last add is the result.
            val itemResult = initializeCartValues.catalogItem?.let {
                // The flag is true when a payment follows, so the item add returns Pending rather
                // than fetching a cart, since the payment step's result becomes the answer.
                addItemToCart(
                    AddItemValues.Item(initializeCartValues.cartId, initializeCartValues.clientId, it),
                    initializeCartValues.paymentMethod != null
                )
            }
            if (itemResult is CartResult.Failure) return itemResult
            // The package add refetches the cart whatever flag is passed, because addItemToCart
            // ignores the flag for packages.
            val packageResult = initializeCartValues.catalogPackage?.let {
                addItemToCart(
                    AddItemValues.Package(initializeCartValues.cartId, initializeCartValues.clientId, it),
                    initializeCartValues.paymentMethod != null
                )
            }
            if (packageResult is CartResult.Failure) return packageResult

            // Example: item plus payment gives Pending from the item add, then the
            // addPaymentMethod result is returned; item only leaves packageResult null, so
            // itemResult, the fetched cart, is returned.
            initializeCartValues.paymentMethod?.let {
                addPaymentMethod(
                    AddPaymentValues.Valid(
                        initializeCartValues.cartId,
                        initializeCartValues.clientId,
                        it
                    )
                )
            } ?: packageResult ?: itemResult ?: CartResult.Failure(CartError.InvalidParameters("Incorrect parameters passed into addPaymentMethod"))
        } catch (e: Exception) {
            CartResult.Failure(CartError.Unknown(e.message ?: "Unknown Error"))
        }
    }

    /**
     * Adds one catalog item or package according to its AddItemValues variant; unlike the
     * interface methods it does no Valid check of its own.
     */
    suspend fun addItemToCart(addItemValues: AddItemValues, furtherProcessingRequired: Boolean): CartResult {
        return try {
            when (addItemValues) {
                is AddItemValues.Item -> {
                    // The returned CartItem is used only to detect a null response.
                    awaitCallback<CartItem> { successListener, errorListener ->
                        CartRequests.addItem(
                            addItemValues.cartId,
                            addItemValues.clientId,
                            addItemValues.item,
                            successListener?.let { Response.Listener { result -> it(result) } },
                            errorListener
                        )
                    } ?: return CartResult.Failure(CartError.NullResult("Null CartItem returned from api call"))

                    if (furtherProcessingRequired) {
                        CartResult.Pending
                    } else {
                        getCurrentCart(CurrentCartValues.Valid(addItemValues.cartId))
                    }
                }

                is AddItemValues.Package -> {
                    // The package request also sends the variant's option, and unlike the item
                    // branch this one always ends with a cart fetch.
                    awaitCallback<CartItem> { successListener, errorListener ->
                        CartRequests.addPackage(
                            addItemValues.cartId,
                            addItemValues.clientId,
                            addItemValues.catalogPackage,
                            addItemValues.option,
                            successListener?.let { Response.Listener { result -> it(result) } },
                            errorListener
                        )
                    } ?: return CartResult.Failure(CartError.NullResult("Null CartItem returned from api call"))

                    getCurrentCart(CurrentCartValues.Valid(addItemValues.cartId))
                }
            }
        } catch (e: Exception) {
            CartResult.Failure(CartError.Unknown(e.message ?: "Unknown Error"))
        }
    }

    @Throws(VolleyError::class)
    suspend fun deleteCart(deleteCartValues: DeleteCartValues) {
        // A value that is not Valid makes this call a silent no-op rather than a failure, since
        // the function returns nothing.
        if (deleteCartValues !is DeleteCartValues.Valid) return

        // Here the success listener goes to the request unwrapped, and the returned
        // HttpResponseMessage is dropped; only completion or a thrown error matters.
        awaitListener<HttpResponseMessage> { successListener, errorListener ->
            CartRequests.deleteCart(
                deleteCartValues.cartId,
                deleteCartValues.clientId,
                successListener,
                errorListener,
                deleteCartValues.reason
            )
        }
    }
}
