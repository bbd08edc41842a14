package com.cymezo.banshenphoto.net.bean;

/**
 * Body of print_platform_picture_key. Kotlin sees is_fair as the property _fair.
 */
public class PlatformRequestBean {
    private String serial_number;
    private int back_number;
    private boolean is_fair;
    private String consignee_name;
    private String consignee_phone;
    private int print_number;

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public int getBack_number() {
        return back_number;
    }

    public void setBack_number(int back_number) {
        this.back_number = back_number;
    }

    public boolean get_fair() {
        return is_fair;
    }

    public void set_fair(boolean is_fair) {
        this.is_fair = is_fair;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public void setConsignee_phone(String consignee_phone) {
        this.consignee_phone = consignee_phone;
    }

    public void setPrint_number(int print_number) {
        this.print_number = print_number;
    }
}
