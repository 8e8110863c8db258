/*
 * Plain bean for one shoot in a list: the publisher's profile fields and the shoot's title, place,
 * coordinates, head-count bounds, fee, deposit percentage, times, status and image, plus the time
 * left before it starts. Accessors do no checks or conversions. Keeping related fields consistent,
 * such as the two counts, is left to whoever fills the object. Only timespan is a boxed type and
 * may be null.
 */
package com.evtemex.aipai.model;

/*
 * 约拍列表模块
 * */
public class FollowModel {

    private String SM_ID;//- : 发布用户ID
    private String SM_NAME;//- : 发布用户昵称
    private int  SM_GENDER;//- : 发布用户性别
    private int  SM_AGE;//- : 发布用户年龄
    private int  SM_AUTHLEVEL;//- : 约拍等级1，2，3
    private int  SM_HIMGSQ;//- : 1级像素
    private String SD_ID;//- : 约拍ID
    private String SD_TITLE;//- : 约拍标题
    private String SD_AREA;//- : 约拍地址位置
    private double SD_LON;//- : 约拍经度
    private double SD_LAT;//- : 约拍纬度
    /**
     * Nothing here keeps min no greater than max; both read 0 when unset.
     */
    private int  SD_PCOUNTMIN;//- : 最小约拍数
    private int  SD_PCOUNTMAX;//- : 最大约拍数
    /**
     * The amount is text, while the deposit share next to it is an int percentage. For a fee of
     * "200" and a share of 30, a deposit of 60 has to be computed by parsing the text first.
     */
    private String SD_PAYMONEY;//- : 约拍金额
    private int  SD_PAYWAY;//- : 约拍定金比例百分比
    private String SD_TIME;//- : 活动时间
    private String SD_ADDDATE;//- : 发布时间
    /**
     * A second publisher id besides SM_ID; the bean does not check that the two match.
     */
    private String SD_MEMEBERID;//- : 约拍发布用户ID
    /**
     * The default 0 lies outside codes 1 to 5, so it marks a state never set.
     */
    private int SD_STATE;// 判断是什么情况1普通的报名2已报名3已支付定金4.已支付全款5.被约拍（审核）
    private String SD_IMGPATH;// 图片地址
    /**
     * A boxed Long, so it stays null until set, unlike the primitive fields that default to zero.
     */
    private Long timespan;//距离出发时间的时间差（毫秒数）


    public int getSM_AGE() {
        return SM_AGE;
    }

    public void setSM_AGE(int SM_AGE) {
        this.SM_AGE = SM_AGE;
    }

    public int getSM_HIMGSQ() {
        return SM_HIMGSQ;
    }

    public void setSM_HIMGSQ(int SM_HIMGSQ) {
        this.SM_HIMGSQ = SM_HIMGSQ;
    }

    public int getSM_AUTHLEVEL() {
        return SM_AUTHLEVEL;
    }

    public void setSM_AUTHLEVEL(int SM_AUTHLEVEL) {
        this.SM_AUTHLEVEL = SM_AUTHLEVEL;
    }

    public String getSM_NAME() {
        return SM_NAME;
    }

    public void setSM_NAME(String SM_NAME) {
        this.SM_NAME = SM_NAME;
    }

    public int getSM_GENDER() {
        return SM_GENDER;
    }

    public void setSM_GENDER(int SM_GENDER) {
        this.SM_GENDER = SM_GENDER;
    }

    public String getSM_ID() {
        return SM_ID;
    }

    public void setSM_ID(String SM_ID) {
        this.SM_ID = SM_ID;
    }

    public String getSD_ID() {
        return SD_ID;
    }

    public void setSD_ID(String SD_ID) {
        this.SD_ID = SD_ID;
    }

    public String getSD_TITLE() {
        return SD_TITLE;
    }

    public void setSD_TITLE(String SD_TITLE) {
        this.SD_TITLE = SD_TITLE;
    }

    public String getSD_AREA() {
        return SD_AREA;
    }

    public void setSD_AREA(String SD_AREA) {
        this.SD_AREA = SD_AREA;
    }

    public double getSD_LON() {
        return SD_LON;
    }

    public void setSD_LON(double SD_LON) {
        this.SD_LON = SD_LON;
    }

    public double getSD_LAT() {
        return SD_LAT;
    }

    public void setSD_LAT(double SD_LAT) {
        this.SD_LAT = SD_LAT;
    }

    public int getSD_PCOUNTMIN() {
        return SD_PCOUNTMIN;
    }

    public void setSD_PCOUNTMIN(int SD_PCOUNTMIN) {
        this.SD_PCOUNTMIN = SD_PCOUNTMIN;
    }

    public int getSD_PCOUNTMAX() {
        return SD_PCOUNTMAX;
    }

    public void setSD_PCOUNTMAX(int SD_PCOUNTMAX) {
        this.SD_PCOUNTMAX = SD_PCOUNTMAX;
    }

    public String getSD_PAYMONEY() {
        return SD_PAYMONEY;
    }

    public void setSD_PAYMONEY(String SD_PAYMONEY) {
        this.SD_PAYMONEY = SD_PAYMONEY;
    }

    public int getSD_PAYWAY() {
        return SD_PAYWAY;
    }

    public void setSD_PAYWAY(int SD_PAYWAY) {
        this.SD_PAYWAY = SD_PAYWAY;
    }

    public String getSD_TIME() {
        return SD_TIME;
    }

    public void setSD_TIME(String SD_TIME) {
        this.SD_TIME = SD_TIME;
    }

    public String getSD_ADDDATE() {
        return SD_ADDDATE;
    }

    public void setSD_ADDDATE(String SD_ADDDATE) {
        this.SD_ADDDATE = SD_ADDDATE;
    }

    public String getSD_MEMEBERID() {
        return SD_MEMEBERID;
    }

    public void setSD_MEMEBERID(String SD_MEMEBERID) {
        this.SD_MEMEBERID = SD_MEMEBERID;
    }

    public int getSD_STATE() { return SD_STATE;}

    public void setSD_STATE(int SD_STATE) { this.SD_STATE = SD_STATE;}

    public String getSD_IMGPATH() {
        return SD_IMGPATH;
    }

    public void setSD_IMGPATH(String SD_IMGPATH) {
        this.SD_IMGPATH = SD_IMGPATH;
    }


    /**
     * Returns null if never set; assigning the result to a long unboxes it and throws
     * NullPointerException in that case.
     */
    public Long getTimespan() { return timespan;}

    public void setTimespan(Long timespan) {  this.timespan = timespan;}
}
