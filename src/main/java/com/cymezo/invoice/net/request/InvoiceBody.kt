package com.cymezo.invoice.net.request

/** Body of issuing one invoice for the given orders under title rise_id. */
data class InvoiceBody(val rise_id: Int, val order_id: List<String>)
