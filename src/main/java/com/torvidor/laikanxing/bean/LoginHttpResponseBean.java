/*
 * Holds the outcome of a login as bound from JSON, skipping unknown keys. It carries first-login,
 * logged-in, success and wrong-password flags, a numeric state, and the user's head image URL,
 * nickname, phone, token and user id. Each member is a plain accessor with no logic.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginHttpResponseBean {
    private boolean firstLogin;
    /**
     * Reached through isLogin() and setLogin(), so bean-style binding sees this property as login
     * rather than isLogin.
     */
    private boolean isLogin;
    /**
     * successed and passwordWrong are set independently; nothing here keeps them consistent with
     * each other or with state.
     */
    private boolean successed;
    private boolean passwordWrong;
    private int state;
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Declared after the getters that read them, which Java allows for fields.
     */
    private String nickName;
    private String phone;
    private String token;
    private String userId;
    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isPasswordWrong() {
        return passwordWrong;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPasswordWrong(boolean passwordWrong) {
        this.passwordWrong = passwordWrong;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
