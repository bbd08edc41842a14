package com.cymezo.invoice.net.request

/** Body of sending an invoice to an e-mail address. */
data class EmailBody(val email: String)
