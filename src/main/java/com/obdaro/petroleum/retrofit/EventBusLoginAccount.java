/*
 * Carries three account strings that are set once in the constructor and only read back through
 * getters; with no setters, a posted event can't be changed by its receivers.
 */
package com.obdaro.petroleum.retrofit;

/**
 * 登录成功后经 EventBus 发给"我的"页面的用户信息。
 */
public class EventBusLoginAccount {

    private String avatar;
    private String level;
    private String nickName;

    public EventBusLoginAccount(String avatar, String level, String nickName) {
        this.avatar = avatar;
        this.level = level;
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }
}
