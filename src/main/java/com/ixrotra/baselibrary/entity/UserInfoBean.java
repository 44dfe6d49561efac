/*
 * Mutable bean for a user's profile: ids, contact and address text, balance and bail text, status
 * flags, service and region ids, and a list of facade image strings. Every field is private, with
 * a getter and setter that store or return the value unchanged and do no validation. Its fields
 * match those of UserModel.UserBean one for one, but nothing in these files converts between the
 * two types.
 */
package com.ixrotra.baselibrary.entity;

import java.util.List;

/**
 * @desc : 用户基本信息
 */
public class UserInfoBean {

    /**
     * The numeric id is 0 until set; encode_id is held separately, and nothing here derives one
     * from the other.
     */
    private int id;
    private String encode_id;
    private String mobile;
    private String owner_name;
    private String service_name;
    private String address;
    /**
     * Score, balance and bail are all Strings, so the bean does no numeric parsing, and callers
     * must parse them before doing any arithmetic.
     */
    private String score;
    /**
     * Flag-like fields such as this one, is_verified, sign_out and is_show_renew_button are ints
     * rather than booleans. The class accepts any int and defaults to 0, so which values mean yes
     * is decided by the code that reads them.
     */
    private int is_pay_password;
    private String photos;
    private String detailed_address;//详细地址
    private String status_text;//状态
    private int is_verified;//审核状态
    private String balance;
    private String bail;
    private String league;
    /**
     * service_type and service_type_text are set independently; a caller that changes one must set
     * the other itself to keep them matching.
     */
    private int service_type;
    /**
     * city_id is a separate field from service_city_id below, and the bean never copies between
     * them.
     */
    private int city_id;
    private String service_type_text;
    private int recharge_type;
    private int sign_out;//是否签约
    /**
     * The lease period is kept as text, not as a number or date, so no range is enforced.
     */
    private String lease_limit;//租约期
    /**
     * The three region ids and the agent id are independent ints, each 0 until set, with no check
     * that they agree with each other.
     */
    private int service_district_id;//运营中心
    private int service_city_id;//城市ID
    private int service_province_id;//省份
    private int agent_id;//县级代理
    private String first_league_recharge;//会员首次免费
    private String contract;//合同号
    private int is_show_renew_button;//是否显示续约按钮
    /**
     * Null until setFacades is called. The setter keeps the caller's list reference and getFacades
     * returns that same list, so edits made through either side are seen by the bean.
     */
    private List<String> facades;// 门面图片


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEncode_id() {
        return encode_id;
    }

    public void setEncode_id(String encode_id) {
        this.encode_id = encode_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIs_pay_password() {
        return is_pay_password;
    }

    public void setIs_pay_password(int is_pay_password) {
        this.is_pay_password = is_pay_password;
    }


    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getPhotos() {
        return photos;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBail() {
        return bail;
    }

    public void setBail(String bail) {
        this.bail = bail;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getService_type_text() {
        return service_type_text;
    }

    public void setService_type_text(String service_type_text) {
        this.service_type_text = service_type_text;
    }

    public int getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(int recharge_type) {
        this.recharge_type = recharge_type;
    }

    public int getSign_out() {
        return sign_out;
    }

    public void setSign_out(int sign_out) {
        this.sign_out = sign_out;
    }

    public String getLease_limit() {
        return lease_limit;
    }

    public void setLease_limit(String lease_limit) {
        this.lease_limit = lease_limit;
    }

    public int getService_district_id() {
        return service_district_id;
    }

    public void setService_district_id(int service_district_id) {
        this.service_district_id = service_district_id;
    }

    public int getService_city_id() {
        return service_city_id;
    }

    public void setService_city_id(int service_city_id) {
        this.service_city_id = service_city_id;
    }

    public int getService_province_id() {
        return service_province_id;
    }

    public void setService_province_id(int service_province_id) {
        this.service_province_id = service_province_id;
    }

    public int getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(int agent_id) {
        this.agent_id = agent_id;
    }

    public String getFirst_league_recharge() {
        return first_league_recharge;
    }

    public void setFirst_league_recharge(String first_league_recharge) {
        this.first_league_recharge = first_league_recharge;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public int getIs_show_renew_button() {
        return is_show_renew_button;
    }

    public void setIs_show_renew_button(int is_show_renew_button) {
        this.is_show_renew_button = is_show_renew_button;
    }

    public List<String> getFacades() {
        return facades;
    }

    /**
     * Passing null clears the reference, and getFacades then returns null.
     */
    public void setFacades(List<String> facades) {
        this.facades = facades;
    }
}
