/*
 * Plain bean for one received gift: record id, user nickname, shoot title, gift name, amount, gift
 * id and claim date, plus a local selection flag.
 */
package com.evtemex.aipai.model;

/*
 * 约拍礼物模块
 * */
public class GiftModel {

    private String SL_ID;//- : 我的礼物ID
    private String SM_NAME;//- : 用户昵称
    private String SD_TITLE;//- : 约拍标题
    private String SG_NAME;//- : 礼物名称
    /**
     * The gift amount is an int, unlike the text fee fields in the shoot beans, so it can be
     * summed directly; for example, 5 and 10 give 15.
     */
    private int SG_MONEY;//- : 礼物金额
    private String SG_ID;//- : 礼物ID
    private String SL_DATE;//- : 领取时间

    /**
     * Starts false; the explicit initializer matches the default, and the getter uses the boolean
     * is-prefix, isGM_CheckBox.
     */
    private boolean GM_CheckBox=false;//是否被选中

    public boolean isGM_CheckBox() {
        return GM_CheckBox;
    }

    public void setGM_CheckBox(boolean GM_CheckBox) {
        this.GM_CheckBox = GM_CheckBox;
    }

    public String getSL_ID() {
        return SL_ID;
    }

    public void setSL_ID(String SL_ID) {
        this.SL_ID = SL_ID;
    }


    public String getSM_NAME() {
        return SM_NAME;
    }

    public void setSM_NAME(String SM_NAME) {
        this.SM_NAME = SM_NAME;
    }

    public String getSD_TITLE() {
        return SD_TITLE;
    }

    public void setSD_TITLE(String SD_TITLE) {
        this.SD_TITLE = SD_TITLE;
    }

    public String getSG_NAME() {
        return SG_NAME;
    }

    public void setSG_NAME(String SG_NAME) {
        this.SG_NAME = SG_NAME;
    }

    public int getSG_MONEY() {
        return SG_MONEY;
    }

    public void setSG_MONEY(int SG_MONEY) {
        this.SG_MONEY = SG_MONEY;
    }

    public String getSG_ID() {
        return SG_ID;
    }

    public void setSG_ID(String SG_ID) {
        this.SG_ID = SG_ID;
    }

    public String getSL_DATE() {
        return SL_DATE;
    }

    public void setSL_DATE(String SL_DATE) {
        this.SL_DATE = SL_DATE;
    }
}
