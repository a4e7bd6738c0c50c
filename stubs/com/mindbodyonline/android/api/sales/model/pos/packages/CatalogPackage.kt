// Stand-in for the sales API's package model.
package com.mindbodyonline.android.api.sales.model.pos.packages

data class CatalogPackage(val id: Int = 0, val name: String = "", val price: Double = 0.0)
