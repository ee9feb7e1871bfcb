/*
 * Mutable holder of one payment request's details: order name and description, amount, product,
 * the player's role and server, the user id and an extra string. Every field is a String,
 * including pay_money and role_level, so nothing here parses or checks numbers. Fields stay null
 * until set. Each getter and setter pair is named after its snake_case field one to one.
 */
package com.elnorix.bean;

public class PayInfo {
    /**
     * Free-form extra text; this class attaches no meaning to it and passes it through unchanged.
     */
    private String ext;
    private String game_no;
    private String order_desc;
    private String order_name;
    /**
     * The amount is kept as text, so whatever format the caller supplies is stored as given.
     */
    private String pay_money;
    private String product_name;
    private String role_id;
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * uid is set on its own; nothing here ties it to role_id or server_id.
     */
    private String uid;

    public String getExt() {
        return ext;
    }

    public String getGame_no() {
        return game_no;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getUid() {
        return uid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGame_no(String game_no) {
        this.game_no = game_no;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
