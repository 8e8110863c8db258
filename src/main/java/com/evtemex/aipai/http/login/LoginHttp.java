/*
 * Login-module constants: an image cache path and fixed URLs for login, SMS codes, registration,
 * password reset and WeChat login, none with query parameters.
 */
package com.evtemex.aipai.http.login;

/*
 *
 * 登录模块
 */
public class LoginHttp {
    /**
     * A relative path, not a URL; being public, static and non-final, any code can reassign it for
     * every reader.
     */
    public static String TEAM_CACHE_IMAGE = "/aipai/img_cache/";//网络图片缓存地址
    public static String getLogin(){
        return  "http://203.0.113.10/reg/login.ashx";//登录接口
    }

    public static String getCode(){
        return   "http://203.0.113.10/reg/getsmscode.ashx";//获取验证码接口
    }

    public static String getSavemember(){
        return   "http://203.0.113.10/reg/savemember.ashx";//注册接口
    }

    public static String getFindPassgosms(){
        return   "http://203.0.113.10/common/findpassgosms.ashx";//获取验证码接口
    }

    public static String getFindpass(){
        return   "http://203.0.113.10/common/findpass.ashx";//重置密码接口
    }

    public static String getWxLogin(){
        return   "http://203.0.113.10/other/wxlogin.ashx";//微信登录接口
    }

}
