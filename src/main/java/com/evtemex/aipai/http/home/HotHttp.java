/*
 * Static builders of home-page endpoint URLs. Most getters join a fixed address with
 * system=android and the sumTT entry of HttpParams.getTokenAndTime(), which is looked up anew on
 * every call.
 */
package com.evtemex.aipai.http.home;

import com.evtemex.aipai.util.http.HttpParams;

/*
 * 首页
 * */
public class HotHttp {
    /**
     * The sumTT value is appended right after the ampersand with no key added here; a null entry
     * would be appended as the text null.
     */
    public static String getindex(){
        return  "http://203.0.113.10/common/getindex.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT");//首页约拍列表__最热
    }

    public static String getIndexConcern(){
        return   "http://203.0.113.10/common/getindexconcern.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//首页约拍列表__关注
    }

    public static String getIndexNearby(){
        return   "http://203.0.113.10/common/getindexnearby.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//获取附近的内容
    }

    public static String getCommon(){
        return   "http://203.0.113.10/common/getone.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//获取某条约拍下报名人员信息列表
    }

    public static String getGoenroll(){
        return   "http://203.0.113.10/common/goenroll.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//报名
    }

    /**
     * Unlike the list getters, the comment and gift-sending URLs carry no query string.
     */
    public static String getGocomment(){
        return   "http://203.0.113.10/common/gocomment.ashx";//评论
    }

    public static String getGift(){
        return   "http://203.0.113.10/common/getgift.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//获取随机礼物
    }

    public static String getGoGift(){
        return   "http://203.0.113.10/common/gogift.ashx";//送礼
    }

}
