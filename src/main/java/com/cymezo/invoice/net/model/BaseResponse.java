/*
 * The base of the invoice replies. Any code but 200 fails, including the default 0 an int keeps
 * when code is never set.
 */
package com.cymezo.invoice.net.model;

/** The reply every invoice call shares: {@code code} 200 means success, else {@code error} says why. */
public class BaseResponse {
    public int code;
    public String error;

    public boolean isSuccess() {
        return code == 200;
    }
}
