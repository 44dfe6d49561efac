/*
 * Holds a token string and a UserBean profile in one shared static instance, and persists it with
 * Java serialization to a user.ser file in the application's files directory. getInstance returns
 * the shared instance and setUserVo replaces it. save writes whichever object is currently shared,
 * read returns a newly deserialized copy without installing it, and reset deletes the file while
 * leaving memory untouched. A restore therefore needs read followed by setUserVo, and clearing
 * everything needs reset plus replacing or clearing the in-memory fields. Failures in save and
 * read are logged and turned into false or null rather than thrown.
 */
package com.ixrotra.baselibrary.entity;

import com.orhanobut.logger.Logger;
import com.ixrotra.baselibrary.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable so that save can write the whole object, including the token and the nested user.
 * The static uservo field is not part of the written form.
 */
public class UserModel implements Serializable {
    private String token;
    private UserBean user;
    /**
     * Created eagerly when the class loads, so getInstance never returns null unless setUserVo has
     * been given null.
     */
    private static UserModel uservo = new UserModel();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Assigns the static field through this, so the call replaces the instance shared by every
     * caller, whichever object it is invoked on, and then returns the new one. Passing the result
     * of read here is how a saved user becomes current.
     */
    public UserModel setUserVo(UserModel user) {
        this.uservo = user;
        return uservo;
    }

    /**
     * Only this class can call new, but read still makes further instances through
     * deserialization, so more than one UserModel can exist at a time.
     */
    private UserModel() {

    }

    /**
     * 获得实例
     */
    public static UserModel getInstance() {
        return uservo;
    }


    //保存用户数据  在对象存储用户数据 用完记得销毁
    public boolean save() {
        try {
            // The same file name is built in save, read and reset; all three must agree, or read
            // and reset will miss what save wrote.
            File file = new File(BaseApplication.Companion.getInstance().getFilesDir(), "user.ser");
            // Both streams are closed when writing ends, also when it fails
            try (FileOutputStream fileOut = new FileOutputStream(file);
                 ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
                // Writes the shared uservo, not this, so calling save on a copy returned by read
                // still stores the shared instance. A field value that cannot be serialized, such
                // as a facades list of a non-serializable type, throws NotSerializableException,
                // which is an IOException, and save returns false.
                out.writeObject(uservo);
            }
            return true;
        } catch (IOException i) {
            Logger.e("保存用户失败哦");
            i.printStackTrace();
            // After a failure the file may be only partly written, and the in-memory instance is
            // left as it was.
            return false;
        }
    }

    //获取用户
    public UserModel read() {
        // The caller gets null for a missing file, an unreadable or incompatible stream, or a
        // stored object that is not a UserModel, because all of these land in the catch below.
        try {
            File file = new File(BaseApplication.Companion.getInstance().getFilesDir(), "user.ser");
            // Both streams are closed when reading ends, also when it fails
            try (FileInputStream fileIn = new FileInputStream(file);
                 ObjectInputStream in = new ObjectInputStream(fileIn)) {
                // Returns a new object graph, separate from the shared uservo; if null was saved,
                // the cast passes and null is returned. No serialVersionUID is declared, so a file
                // saved before fields of UserModel or UserBean change can fail to read, which
                // gives null.
                return (UserModel) in.readObject();
            }
        } catch (Exception e) {
            Logger.e("读取失败");
            return null;
        }
    }

    //删除 用户的相关数据
    public void reset() {
        try {
            File file = new File(BaseApplication.Companion.getInstance().getFilesDir(), "user.ser");
            // The boolean result of delete is ignored, so a missing file is not reported, and the
            // token and user in memory stay set after this call.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nested profile type written along with UserModel by save, so it must stay Serializable. Its
     * fields mirror UserInfoBean one for one, with no conversion between the two.
     */
    public static class UserBean implements Serializable {

        private int id;
        private String encode_id;
        private String mobile;
        private String owner_name;
        private String service_name;
        private String address;
        private String score;
        private int is_pay_password;
        private String photos;
        private String detailed_address;//详细地址
        private String status_text;//状态
        private int is_verified;//审核状态
        private String balance;
        private String bail;
        private String league;
        private int service_type;
        private int city_id;
        private String service_type_text;
        private int recharge_type;
        private int sign_out;//是否签约
        private String lease_limit;//租约期
        private int service_district_id;//运营中心
        private int service_city_id;//城市ID
        private int service_province_id;//省份
        private int agent_id;//县级代理
        private String first_league_recharge;//会员首次免费
        private String contract;//合同号
        private int is_show_renew_button; //是否显示续约按钮
        /**
         * Null until set; for save to succeed, the stored list must be a serializable List
         * implementation.
         */
        private List<String> facades;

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

        /**
         * Returns the stored list itself, so changes made through it alter the bean and are
         * written by the next save.
         */
        public List<String> getFacades() {
            return facades;
        }

        public void setFacades(List<String> facades) {
            this.facades = facades;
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
    }
}
