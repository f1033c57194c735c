/*
 * Holds the signed-in user's profile as parsed from the backend. toString shows only id, userType
 * and nickName, leaving the phone number out.
 */
package com.library.net.bean;

/** The signed-in user (userType 0 is a guest). */
public class UserInfoBean {
    public long id;
    public int userType;
    public String userName;
    public String nickName;
    public String phonenumber;
    public String avatar;
    public String balance;
    public long goldBalance;
    public String parentId;

    @Override
    public String toString() {
        return "UserInfoBean{id=" + id + ", userType=" + userType + ", nickName=" + nickName + "}";
    }
}
