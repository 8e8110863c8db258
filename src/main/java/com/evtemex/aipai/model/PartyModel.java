/*
 * Holds one record as a mutable bean, with a private field for each value and a plain getter and
 * setter for each field. It has no logic, no validation and no derived values. Callers fill it
 * through the setters and read it through the getters, and no field depends on another.
 */
package com.evtemex.aipai.model;

import java.math.BigDecimal;

public class PartyModel {


    /**
     * Fields keep their upper-case names, and each accessor repeats the name after get or set, so
     * SD_ID is read by getSD_ID and written by setSD_ID.
     */
    private String SD_ID;
    private String SD_TITLE;
    private String SD_AREA;
    /**
     * SD_LON and SD_LAT are BigDecimal, so they stay null until set and keep exactly the decimal
     * digits they are given, unlike the double pair in PublishedModel.
     */
    private BigDecimal SD_LON;
    private BigDecimal SD_LAT;
    /**
     * SD_PCOUNTMIN and SD_PCOUNTMAX are independent ints that read 0 until set, and nothing checks
     * that the first is at most the second.
     */
    private int SD_PCOUNTMIN;
    private int SD_PCOUNTMAX;
    /**
     * SD_PAYMONEY is kept as text and never parsed, so any string is accepted, including an empty
     * one.
     */
    private String SD_PAYMONEY;
    private int SD_PAYWAY;
    /**
     * SD_TIME and SD_ADDDATE are plain strings, and no date format is enforced here.
     */
    private String SD_TIME;
    private String SD_ADDDATE;
    private int SD_STATE;
    private String SD_IMGPATH;
    /**
     * The SM_ fields live in the same object as the SD_ fields, so one instance carries both
     * groups, and the SM_ int fields read 0 until set.
     */
    private String SM_ID;
    private int SM_HIMGSQ;
    private int SM_AGE;
    private int SM_GENDER;
    private String SM_NAME;
    private int SM_AUTHLEVEL;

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

    public BigDecimal getSD_LON() {
        return SD_LON;
    }

    public void setSD_LON(BigDecimal SD_LON) {
        this.SD_LON = SD_LON;
    }

    public BigDecimal getSD_LAT() {
        return SD_LAT;
    }

    public void setSD_LAT(BigDecimal SD_LAT) {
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

    public int getSD_STATE() {
        return SD_STATE;
    }

    public void setSD_STATE(int SD_STATE) {
        this.SD_STATE = SD_STATE;
    }

    public String getSD_IMGPATH() {
        return SD_IMGPATH;
    }

    public void setSD_IMGPATH(String SD_IMGPATH) {
        this.SD_IMGPATH = SD_IMGPATH;
    }

    public String getSM_ID() {
        return SM_ID;
    }

    public void setSM_ID(String SM_ID) {
        this.SM_ID = SM_ID;
    }

    public int getSM_HIMGSQ() {
        return SM_HIMGSQ;
    }

    public void setSM_HIMGSQ(int SM_HIMGSQ) {
        this.SM_HIMGSQ = SM_HIMGSQ;
    }

    public int getSM_AGE() {
        return SM_AGE;
    }

    public void setSM_AGE(int SM_AGE) {
        this.SM_AGE = SM_AGE;
    }

    public int getSM_GENDER() {
        return SM_GENDER;
    }

    public void setSM_GENDER(int SM_GENDER) {
        this.SM_GENDER = SM_GENDER;
    }

    public String getSM_NAME() {
        return SM_NAME;
    }

    public void setSM_NAME(String SM_NAME) {
        this.SM_NAME = SM_NAME;
    }

    public int getSM_AUTHLEVEL() {
        return SM_AUTHLEVEL;
    }

    public void setSM_AUTHLEVEL(int SM_AUTHLEVEL) {
        this.SM_AUTHLEVEL = SM_AUTHLEVEL;
    }
}
