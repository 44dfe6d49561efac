/*
 * Plain data holder for one order search result: seven String fields, each stored and returned
 * unchanged by a matching getter and setter with no checks or conversion, so every field stays
 * null until it is set.
 */
package com.ixrotra.baselibrary.entity;

public class SearchOrderEntity {
    private String text;//蓝色字
    private String model_name;//型号
    /**
     * single_model is stored apart from model_name; nothing in the class links or copies the two.
     */
    private String single_model;//型号
    private String single_num;//电池编号
    /**
     * The phone number is kept as text with no format check.
     */
    private String user_mobile;//用户手机号
    private String contract_term_text;
    private String label_text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getSingle_model() {
        return single_model;
    }

    public void setSingle_model(String single_model) {
        this.single_model = single_model;
    }

    public String getSingle_num() {
        return single_num;
    }

    public void setSingle_num(String single_num) {
        this.single_num = single_num;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getContract_term_text() {
        return contract_term_text;
    }

    public void setContract_term_text(String contract_term_text) {
        this.contract_term_text = contract_term_text;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }
}
