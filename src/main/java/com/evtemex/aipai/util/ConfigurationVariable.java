/*
 * Stores a WeiXinLoginModel, a LocationModel and a LoginModel. Each setter assigns a static field
 * and then saves the same object through SharedPreferencesSava, using the context from
 * App.getAppContext. Each getter ignores the static field and reads the object back from that
 * storage on every call, then casts it to the expected type.
 */
package com.evtemex.aipai.util;

import com.evtemex.aipai.app.App;
import com.evtemex.aipai.model.LocationModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.WeiXinLoginModel;

/**
 * 配置下全局变量
 */
public class ConfigurationVariable {
    private static LoginModel loginModel = null;
    private static LocationModel location = null;
    private static WeiXinLoginModel wxlm = null;
    /**
     * 保存微信登陆信息
     * @param wxlm
     */
    public static void setWeiXinLoginModel(WeiXinLoginModel wxlm) {
        ConfigurationVariable.wxlm = wxlm;
        // Save and load must use the same name pair, here "wxlm" and "wxlm". The location uses
        // "location" and "LocationModel", and the login uses "Login" and "user".
        SharedPreferencesSava.getInstance().savaObject(App.getAppContext(), "wxlm", "wxlm", ConfigurationVariable.wxlm);
    }
    public static WeiXinLoginModel getWeiXinLoginModel() {
        // The cast throws ClassCastException if the object stored under this pair is not a
        // WeiXinLoginModel, and the other two getters cast the same way.
        return (WeiXinLoginModel) SharedPreferencesSava.getInstance().getObject(App.getAppContext(), "wxlm", "wxlm");
    }

    /**
     * 配置定位信息
     * @param location
     */
    public static void setLocation(LocationModel location) {
        ConfigurationVariable.location = location;
        SharedPreferencesSava.getInstance().savaObject(App.getAppContext(), "location", "LocationModel", ConfigurationVariable.location);
    }
    public static LocationModel getLocation() {
        return (LocationModel) SharedPreferencesSava.getInstance().getObject(App.getAppContext(), "location", "LocationModel");
    }

    /**
     * 配置登陆信息
     * @param loginModel
     */
    public static void setLoginModel(LoginModel loginModel) {
        ConfigurationVariable.loginModel = loginModel;
        SharedPreferencesSava.getInstance().savaObject(App.getAppContext(), "Login", "user", ConfigurationVariable.loginModel);
    }
    public static LoginModel getLoginModel() {
        return (LoginModel) SharedPreferencesSava.getInstance().getObject(App.getAppContext(), "Login", "user");
    }
}
