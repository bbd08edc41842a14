package com.cymezo.invoice.net.request

/** Body of adding or updating a title; rise_type 0 is a company, 1 a person. */
data class TitleBody(
    val rise_type: Int,
    val rise_key: String,
    val rise_name: String,
    val is_default: Boolean,
    val company_address: String,
    val bank_id: String,
    val bank_name: String,
    val company_phone: String,
    val email: String,
)
