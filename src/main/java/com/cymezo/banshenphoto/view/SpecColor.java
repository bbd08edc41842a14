/*
 * A plain holder for one colour entry: a name, plus start and end colours kept as strings that
 * LittleCircleView parses as decimal integers and turns into gradient colours.
 */
package com.cymezo.banshenphoto.view;

/**
 * 封装颜色数据
 */
public class SpecColor {
    private String color_name;
    private String start_color;
    private String enc_color;

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getStart_color() {
        return start_color;
    }

    public void setStart_color(String start_color) {
        this.start_color = start_color;
    }

    public String getEnc_color() {
        return enc_color;
    }

    public void setEnc_color(String enc_color) {
        this.enc_color = enc_color;
    }
}
