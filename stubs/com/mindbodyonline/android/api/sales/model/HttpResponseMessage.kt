// Stand-in for the sales API's answer to a request that returns no data.
package com.mindbodyonline.android.api.sales.model

class HttpResponseMessage
