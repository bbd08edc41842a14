/*
 * The list reply behind the title screen and the choose-title dialog. rise_type and state are read
 * as flags: only 1 means personal or default, and every other value reads as company or not
 * default.
 */
package com.cymezo.invoice.net.model;

import java.util.List;

/** Reply of the user's invoice titles. */
public class Title extends BaseResponse {
    public List<DataBean> data;

    public static class DataBean {
        public int rise_id;
        /** 1 for the default title. */
        public int state;
        /** 0 company, 1 personal / non-company. */
        public int rise_type;
        public String rise_name;
        public String bank_name;
        public String bank_id;
        public String company_phone;
        public String address;
        /** Tax number. */
        public String rise_key;
        public String email;
    }
}
