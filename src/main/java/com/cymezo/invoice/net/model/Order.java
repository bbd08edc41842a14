/*
 * Each DataBean is one such order. A fee of 990 cents is 9.90, and create_time counts seconds, not
 * milliseconds.
 */
package com.cymezo.invoice.net.model;

import java.util.List;

/** Reply of the orders that are paid and not yet invoiced. */
public class Order extends BaseResponse {
    public List<DataBean> data;

    public static class DataBean {
        public String order_id;
        /** Amount in cents. */
        public int fee;
        public String spec_name;
        /** Seconds since the epoch. */
        public long create_time;
    }
}
