/*
 * Plain bean for one applicant to a shoot: id, nickname, age, gender, join date, level, avatar
 * flag and application state, each behind an unchecked getter and setter.
 */
package com.evtemex.aipai.model;

public class EnrollsModel {
    private String SM_ID;//- : 用户ID
    private String SM_NAME;//- : 用户昵称
    private int SM_AGE;//- : 用户年龄
    private int SM_GENDER;//- : 用户性别1为男，2为女
    private String SE_DATE;//- : 加入时间
    private int SM_AUTHLEVEL;//- : 约拍等级1，2，3
    /**
     * These state codes 1 to 5 differ from the 1 to 7 in the joined-shoot bean, though the key
     * name matches; 0 means unset.
     */
    private int SE_STATE;//- : 状态1分享待大VV审核2大VV审核不通过，3大V审核通过，4大V支付保留金，5大V支付完整金额

    public int getSM_HIMGSQ() {
        return SM_HIMGSQ;
    }

    public void setSM_HIMGSQ(int SM_HIMGSQ) {
        this.SM_HIMGSQ = SM_HIMGSQ;
    }

    /**
     * Declared after its accessors; field order in Java does not affect them, and it defaults to 0
     * like the other ints.
     */
    private int SM_HIMGSQ;//- : 1级像素


    public int getSE_STATE() {
        return SE_STATE;
    }

    public void setSE_STATE(int SE_STATE) {
        this.SE_STATE = SE_STATE;
    }

    public int getSM_AUTHLEVEL() {
        return SM_AUTHLEVEL;
    }

    public void setSM_AUTHLEVEL(int SM_AUTHLEVEL) {
        this.SM_AUTHLEVEL = SM_AUTHLEVEL;
    }

    public int getSM_AGE() {
        return SM_AGE;
    }

    public void setSM_AGE(int SM_AGE) {
        this.SM_AGE = SM_AGE;
    }

    public String getSM_NAME() {
        return SM_NAME;
    }

    public void setSM_NAME(String SM_NAME) {
        this.SM_NAME = SM_NAME;
    }

    public String getSM_ID() {
        return SM_ID;
    }

    public void setSM_ID(String SM_ID) {
        this.SM_ID = SM_ID;
    }

    public String getSE_DATE() {
        return SE_DATE;
    }

    public void setSE_DATE(String SE_DATE) {
        this.SE_DATE = SE_DATE;
    }

    public int getSM_GENDER() {
        return SM_GENDER;
    }

    public void setSM_GENDER(int SM_GENDER) {
        this.SM_GENDER = SM_GENDER;
    }
}
