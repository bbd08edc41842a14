/*
 * Each entry reuses Invoice.DataBean, so code and error appear once, on the list reply.
 */
package com.cymezo.invoice.net.model;

import java.util.List;

/** Reply of the invoice list, newest first. */
public class InvoiceRecord extends BaseResponse {
    public List<Invoice.DataBean> data;
}
