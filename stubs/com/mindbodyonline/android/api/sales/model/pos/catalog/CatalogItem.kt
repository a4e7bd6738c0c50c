// Stand-in for the sales API's catalog item model.
package com.mindbodyonline.android.api.sales.model.pos.catalog

data class CatalogItem(val id: Int = 0, val name: String = "", val price: Double = 0.0)
