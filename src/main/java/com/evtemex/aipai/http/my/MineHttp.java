/*
 * Static URL getters for the personal-centre screens: profile, password, avatar and nickname
 * changes, created and joined shoots, gifts, ratings, follows, sign-in, payment, withdrawal and
 * feedback. Getters for list or detail views append system=android and the sumTT entry from
 * HttpParams.getTokenAndTime() on each call, while action getters return a bare address. The
 * HttpParams lookup is the only shared state, so the getters can be called in any order.
 */
package com.evtemex.aipai.http.my;

import com.evtemex.aipai.util.http.HttpParams;

/*
 *
 * 我  模块
 */
public class MineHttp {

    public static String getGetmy(){
        return  "http://203.0.113.10/my/getmy.ashx";//获取我的信息
    }

    public static String getUpdatepass(){
        return  "http://203.0.113.10/my/updatepass.ashx";//修改密码
    }

    public static String getUpdateheadimg(){
        return  "http://203.0.113.10/my/updateheadimg.ashx";//修改头像
    }

    public static String getUpdatename(){
        return  "http://203.0.113.10/my/updatename.ashx";//修改昵称
    }


    /*
     * 创建约聘模块
     * */

    public static String getDate(){
        // Rebuilt on each call, so every request reads the sumTT entry afresh rather than a value
        // fixed when the class loads.
        return "http://203.0.113.10/my/getdate.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT");//获取我创建的约拍
    }


    /*
     * 约拍礼物模块
     * */

    public static String getMygift(){
        return "http://203.0.113.10/my/getmygift.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT");//获取我的礼物
    }

    /*
     * 我报名模块
     * */

    public static String getMyEnroll(){
        return "http://203.0.113.10/my/getMyEnroll.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT");//获取我报名的约拍
    }

    public static String getGorate(){
        // No token or time is attached here for this and the other bare action endpoints.
        return "http://203.0.113.10/my/gorate.ashx" ;//评价模块
    }

    public static String getReceivegift(){
        return "http://203.0.113.10/my/receivegift.ashx" ;//领取约拍礼物
    }

    public static String getReceivegiftall(){
        return "http://203.0.113.10/my/receivegiftall.ashx" ;//领取所有约拍礼物
    }


    public static String getGetrate(){
        return "http://203.0.113.10/my/getrate.ashx" ;//获取评价模块
    }

    public static String getViewmember(){
        // Lives under the common path, not the my path, as do the enroll-list and shoot-detail
        // getters below.
        return "http://203.0.113.10/common/viewmember.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//详细资料页
    }

    public static String getCheckconcern(){
        return "http://203.0.113.10/my/checkconcern.ashx" ;//检查关注
    }

    public static String getGoconcern(){
        return "http://203.0.113.10/my/goconcern.ashx" ;//关注
    }

    public static String getGosign(){
        return "http://203.0.113.10/my/gosign.ashx" ;//签到
    }


    public static String getViewenrolls(){
        return "http://203.0.113.10/common/viewenrolls.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//详细资料页
    }

    public static String getViewdate(){
        return "http://203.0.113.10/common/viewdate.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//约拍详情页面
    }

    public static String getDateenroll(){
        return "http://203.0.113.10/my/getdateenroll.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//报名记录接口
    }

    public static String getGoenroll(){
        // Same method name as the enroll getter in the home URL class, but under the my path with
        // no query string; the two return different addresses.
        return "http://203.0.113.10/my/goenroll.ashx";//确认报名（授权）报名
    }

    public static String getPaysuccess(){
        return "http://203.0.113.10/my/paysuccess.ashx";//余额支付
    }

    public static String getCash(){
        return "http://203.0.113.10/my/getcash.ashx";//提现申请
    }

    public static String getGofeedback(){
        return "http://203.0.113.10/my/gofeedback.ashx";//反馈意见
    }

    public static String getDateenrollok(){
        return "http://203.0.113.10/my/getdateenrollok.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//报名约拍接口
    }

    public static String getConcren(){
        return "http://203.0.113.10/my/getconcren.ashx?system=android&"+ HttpParams.getTokenAndTime().get("sumTT") ;//获取关注列表信息
    }

    public static String getMoneyhistory(){
        // Full money history follows the same token-bearing pattern as the other list getters.
        return   "http://203.0.113.10/my/getmoneyhistory.ashx?system=android&"+HttpParams.getTokenAndTime().get("sumTT");//全部明细


    }
}
