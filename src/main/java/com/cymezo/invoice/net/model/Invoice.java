/*
 * One reply type serves the details call and, through its DataBean, each entry of the invoice
 * list. The fields marked details only come from the details reply.
 */
package com.cymezo.invoice.net.model;

import java.util.List;

/** Reply of an invoice's details; {@link DataBean} is also one row of {@link InvoiceRecord}. */
public class Invoice extends BaseResponse {
    public DataBean data;

    /**
     * A fee of 1990 cents is 19.90, and create_time times 1000 gives milliseconds for
     * java.util.Date.
     */
    public static class DataBean {
        /** Amount in cents. */
        public int fee;
        public String rise_name;
        public String invoice_id;
        /** Seconds since the epoch. */
        public long create_time;
        /** 0 issuing, 1 issued, 2 failed. */
        public int state;
        public String email;
        /** Why issuing failed. */
        public String remark;
        /** 0 company, 1 personal; details only. */
        public int rise_type;
        /** Tax number; details only. */
        public String rise_key;
        /** The invoiced orders; details only. */
        public List<String> order_id;
    }
}
