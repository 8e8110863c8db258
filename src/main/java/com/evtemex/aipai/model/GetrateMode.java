/*
 * Plain bean for one rating: a user's id, nickname, avatar flag, gender, age and level, plus the
 * rating grade, tag and date, each behind an unchecked getter and setter.
 */
package com.evtemex.aipai.model;

public class GetrateMode {

    private String SM_ID;//用户ID
    private String SM_NAME;//用户昵称
    private int SM_HIMGSQ;//- : 1级头像
    /**
     * Gender uses 1 for male and 2 for female, as in the applicant bean; 0 means unset.
     */
    private int SM_GENDER;//- : 性别1为男，2为女
    private int SM_AGE;//- : 年龄
    private int SM_AUTHLEVEL;//- : 约拍等级1，2，3

    /**
     * Lower is better here: 1 good, 2 middle, 3 bad; an unset field reads 0, which is outside that
     * scale.
     */
    private int SR_RATE;//评价等级1为好，2为中，3为差
    /**
     * Kept as one string; if it holds several tags, splitting them is up to the reader of this
     * bean.
     */
    private String SR_TAG;//评价标签
    private String SR_DATE;//评价时间


    public int getSR_RATE() {
        return SR_RATE;
    }

    public void setSR_RATE(int SR_RATE) {
        this.SR_RATE = SR_RATE;
    }

    public String getSR_TAG() {
        return SR_TAG;
    }

    public void setSR_TAG(String SR_TAG) {
        this.SR_TAG = SR_TAG;
    }

    public String getSR_DATE() {
        return SR_DATE;
    }

    public void setSR_DATE(String SR_DATE) {
        this.SR_DATE = SR_DATE;
    }

    public String getSM_ID() {
        return SM_ID;
    }

    public void setSM_ID(String SM_ID) {
        this.SM_ID = SM_ID;
    }

    public String getSM_NAME() {
        return SM_NAME;
    }

    public void setSM_NAME(String SM_NAME) {
        this.SM_NAME = SM_NAME;
    }

    public int getSM_HIMGSQ() {
        return SM_HIMGSQ;
    }

    public void setSM_HIMGSQ(int SM_HIMGSQ) {
        this.SM_HIMGSQ = SM_HIMGSQ;
    }

    public int getSM_GENDER() {
        return SM_GENDER;
    }

    public void setSM_GENDER(int SM_GENDER) {
        this.SM_GENDER = SM_GENDER;
    }

    public int getSM_AGE() {
        return SM_AGE;
    }

    public void setSM_AGE(int SM_AGE) {
        this.SM_AGE = SM_AGE;
    }

    public int getSM_AUTHLEVEL() {
        return SM_AUTHLEVEL;
    }

    public void setSM_AUTHLEVEL(int SM_AUTHLEVEL) {
        this.SM_AUTHLEVEL = SM_AUTHLEVEL;
    }
}
