/*
 * Holds one record as a mutable bean with a getter and setter for each field and no logic. It
 * shares most SD_ field names with PartyModel, but it has no SM_ fields and no SD_PCOUNTMIN or
 * SD_PCOUNTMAX, and it adds COUNTENROLL.
 */
package com.evtemex.aipai.model;

public class PublishedModel {


    private String SD_ID;
    private String SD_TITLE;
    private String SD_AREA;
    /**
     * SD_LON and SD_LAT are primitive doubles here, so an unset value reads 0.0 rather than null,
     * and values are held as binary floating point rather than exact decimals.
     */
    private double SD_LON;
    private double SD_LAT;
    private String SD_PAYMONEY;
    private int SD_PAYWAY;
    private String SD_TIME;
    private String SD_ADDDATE;
    private String SD_IMGPATH;
    /**
     * COUNTENROLL is a plain int that this class only stores and never computes from other fields,
     * and it reads 0 until set.
     */
    private int COUNTENROLL;
    /**
     * SD_STATE is stored as a raw int, and no set of allowed values is checked.
     */
    private int SD_STATE;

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

    public int getCOUNTENROLL() {
        return COUNTENROLL;
    }

    public void setCOUNTENROLL(int COUNTENROLL) {
        this.COUNTENROLL = COUNTENROLL;
    }

    public int getSD_STATE() {
        return SD_STATE;
    }

    public void setSD_STATE(int SD_STATE) {
        this.SD_STATE = SD_STATE;
    }
}
