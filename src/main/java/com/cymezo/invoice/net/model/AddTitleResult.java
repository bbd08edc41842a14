/*
 * Adds only the new title's id to the shared code and error fields.
 */
package com.cymezo.invoice.net.model;

/** Reply of adding a title: the new title's id. */
public class AddTitleResult extends BaseResponse {
    public int rise_id;
}
