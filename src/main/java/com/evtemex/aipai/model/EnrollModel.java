/*
 * Plain bean for one joined shoot: id, title, place with coordinates, fee, deposit ratio, times,
 * image path, status, rating flag and phone. Every accessor just reads or writes its field with no
 * checks, so validation rests with whoever fills it.
 */
package com.evtemex.aipai.model;

public class EnrollModel {
    private String SD_ID;//必        约拍id  :
    private String SD_TITLE;//必        标题  :
    private String SD_AREA;//必        具体地址  :
    /**
     * Coordinates default to 0.0, a real point, so an unset location cannot be told apart from one
     * at zero latitude and longitude.
     */
    private double SD_LON;//必        经度  :
    private double SD_LAT;//必        纬度  :
    /**
     * The fee is kept as text, while the deposit ratio below is an int; arithmetic on the fee
     * needs parsing first.
     */
    private String SD_PAYMONEY;//必        人均报名费  :
    private int SD_PAYWAY;//必        定金比例  :
    private String SD_TIME;//必        活动时间  :
    private String SD_ADDDATE;//必        添加时间  :
    private String SD_IMGPATH;//必        图片路径  :
    /**
     * Defaults to 0, which is none of the listed codes 1 to 7, so 0 means the state was never set.
     */
    private int SE_STATE;//必        状态  :1待分享2待约拍对方审核3被约拍对方未通过4被约拍对方通过5被约拍对方未付定金6被约拍对方付定金7被约拍对方失效（已开拍过期了） :
    /**
     * An int rather than a boolean, reading 0 until set.
     */
    private int israte;// 是否评价
    private String SM_MOBILE;//手机号

    public String getSM_MOBILE() {
        return SM_MOBILE;
    }
    public void setSM_MOBILE(String SM_MOBILE) {
        this.SM_MOBILE = SM_MOBILE;
    }
    public int getIsrate() {
        return israte;
    }

    public void setIsrate(int israte) {
        this.israte = israte;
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

    public String getSD_IMGPATH() {
        return SD_IMGPATH;
    }

    public void setSD_IMGPATH(String SD_IMGPATH) {
        this.SD_IMGPATH = SD_IMGPATH;
    }

    public int getSE_STATE() {
        return SE_STATE;
    }

    public void setSE_STATE(int SE_STATE) {
        this.SE_STATE = SE_STATE;
    }
}
