/*
 * Names the cart service behind a repository or a view data factory.
 */
package com.weldaza.fma.feature.checkout

enum class CartServiceType {
    CONNECT,
    UNKNOWN
}
