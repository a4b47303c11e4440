/*
 * Holds the signed-in account's details and keeps one process-wide instance in a static field,
 * backed by SecureStorage under the class name as key. getUserProfile loads the stored copy on
 * first use or falls back to an empty profile. saveUserProfile replaces both the cached copy and
 * the stored copy, and clearUserProfile drops both. Setters change only the object in memory, and
 * a change persists only once that object is passed to saveUserProfile. The nested Company is
 * Serializable so it can go wherever the profile does.
 */
package com.galravel.insurance.module.user.bean;

import com.galravel.insurance.appbase.SecureStorage;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * Fixed at 1 for Java serialization; changing it makes previously serialized profiles fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public static String sUNSIGN = "2";
    public static String sPROCESS = "3";
    public static String sREJECT = "4";
    public static String sSIGNED = "1";
    public static String sAGENCY = "5";
    public static String sVIPNOSIGN = "6";
    /**
     * The fully qualified class name is the storage key, so moving or renaming the class makes
     * getUserProfile stop finding a profile saved under the old name.
     */
    private static final String CACHE_KEY = UserProfile.class.getName();

    /**
     * Exposed as getUserId/setUserId rather than getId; isCurrentUser in the auth service compares
     * against it.
     */
    private String id;
    private String userType;
    /**
     * 登录账号
     */
    private String loginName;
    /**
     * May be null in the field, but getToken never returns null; isLoggedIn treats the empty
     * result as logged out.
     */
    private String token;
    private String lastCommission;
    private String tenantId;
    private String esignCode;
    private String lastLoginIp;
    private String certiNo;
    private String signDate;
    private String headImage;
    private String lastLoginDate;
    private String city;
    private String agentCompany;
    private String increase;
    private String province;
    private String subAgencyId;
    private String loginDate;
    private String lastVisitDate;
    private String password;
    private String userName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 机构编码
     */
    private String agencyId;
    /**
     * 展业证号码
     */
    private String agentCertNo;
    /**
     * 公司信息
     */
    private Company company;

    public void setCompany(Company company) {
        this.company = company;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Named with underscores but reads and writes the agentCertNo field, which toString prints
     * under agentCertNo.
     */
    public void setAgent_cert_no(String agentCertNo) {
        this.agentCertNo = agentCertNo;
    }

    public String getAgent_cert_no() {
        return agentCertNo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String mAgency_id) {
        this.agencyId = mAgency_id;
    }

    public String getLastCommission() {
        return lastCommission;
    }

    public void setLastCommission(String lastCommission) {
        this.lastCommission = lastCommission;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getEsignCode() {
        return this.esignCode;
    }

    public void setEsignCode(String esignCode) {
        this.esignCode = esignCode;
    }

    public String getLastLoginIp() {
        return this.lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public String getCertiNo() {
        return this.certiNo;
    }

    public void setCertiNo(String mCertiNo) {
        this.certiNo = mCertiNo;
    }

    public String getSignDate() {
        return this.signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getLastLoginDate() {
        return this.lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAgentCompany() {
        return this.agentCompany;
    }

    public void setAgentCompany(String agentCompany) {
        this.agentCompany = agentCompany;
    }

    public String getIncrease() {
        return this.increase;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSubAgencyId() {
        return this.subAgencyId;
    }

    /**
     * Despite the parameter name, this writes subAgencyId and leaves the agencyId field unchanged.
     */
    public void setSubAgencyId(String agencyId) {
        this.subAgencyId = agencyId;
    }

    public String getLoginDate() {
        return this.loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getLastVisitDate() {
        return this.lastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return id;
    }

    /**
     * Writes the id field; there is no setId.
     */
    public void setUserId(String id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * 如果用户token为null，getToken()返回空字符串，否则返回token。
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Private, so code outside this class cannot call new; getUserProfile creates the empty
     * fallback.
     */
    private UserProfile() {
    }

    /**
     * Process-wide cache shared by the three static methods; null means not yet loaded, or
     * cleared.
     */
    private static UserProfile userProfile;

    public static UserProfile getUserProfile() {
        // Only the first call, or the first after clearUserProfile, reads SecureStorage; later
        // calls return the cached object, so storage changes made elsewhere are not seen.
        if (userProfile == null) {
            userProfile = (UserProfile) SecureStorage.INSTANCE.get("", CACHE_KEY);
        }
        // With nothing stored, a new empty profile is cached but not saved; its getToken returns
        // an empty string, and it lives only in memory until saveUserProfile is called.
        if (userProfile == null) {
            userProfile = new UserProfile();
        }
        // The result is never null, so callers such as clearToken and isLoggedIn may call methods
        // on it directly.
        return userProfile;
    }

    public static void saveUserProfile(UserProfile userProfile) {
        // A null argument is ignored, leaving the cached and stored profile as they were;
        // clearUserProfile is the way to remove them.
        if (userProfile == null)
            return;
        // The cache is updated before storage, so getUserProfile returns this exact object
        // afterwards, and later setter calls on it change what getUserProfile returns.
        UserProfile.userProfile = userProfile;
        SecureStorage.INSTANCE.put("", CACHE_KEY, userProfile);
    }

    public static void clearUserProfile() {
        // The stored copy and the cached instance are both removed, so getUserProfile returns a
        // fresh empty profile afterwards.
        userProfile = null;
        SecureStorage.INSTANCE.remove("", CACHE_KEY);
    }

    @Override
    public String toString() {
        // Lists every field, and prints company through its own toString, which Company does not
        // override, so it shows the default class name and hash.
        return "UserProfile{" +
                "id='" + id + '\'' +
                ", userType='" + userType + '\'' +
                ", loginName='" + loginName + '\'' +
                ", token='" + token + '\'' +
                ", lastCommission='" + lastCommission + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", esignCode='" + esignCode + '\'' +
                ", lastLoginIp='" + lastLoginIp + '\'' +
                ", certiNo='" + certiNo + '\'' +
                ", signDate='" + signDate + '\'' +
                ", headImage='" + headImage + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", city='" + city + '\'' +
                ", agentCompany='" + agentCompany + '\'' +
                ", increase='" + increase + '\'' +
                ", province='" + province + '\'' +
                ", subAgencyId='" + subAgencyId + '\'' +
                ", loginDate='" + loginDate + '\'' +
                ", lastVisitDate='" + lastVisitDate + '\'' +
                ", password='" + password + '\'' +
                ", userName='" + userName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", agencyId='" + agencyId + '\'' +
                ", agentCertNo='" + agentCertNo + '\'' +
                ", company=" + company +
                '}';
    }

    /**
     * Company details attached to a profile; it implements Serializable so a profile holding one
     * can still be serialized, and it carries its own serialVersionUID of 2.
     */
    public static class Company implements Serializable {
        private static final long serialVersionUID = 2L;

        /**
         * id and type are primitive ints, so a new Company reports 0 for both until they are set.
         */
        private int id;
        private String code;
        private String name;
        private String linkname;
        private String linkphone;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLinkname() {
            return linkname;
        }

        public void setLinkname(String linkname) {
            this.linkname = linkname;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public void setLinkphone(String linkphone) {
            this.linkphone = linkphone;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
