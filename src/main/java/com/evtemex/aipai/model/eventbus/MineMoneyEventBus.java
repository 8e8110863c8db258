/*
 * Carries one boolean flag that is fixed at construction, can be changed later through setMoney
 * and is read back by isMoney.
 */
package com.evtemex.aipai.model.eventbus;

public class MineMoneyEventBus {
    private boolean isMoney;

    public MineMoneyEventBus(boolean isMoney) {
        this.isMoney = isMoney;
    }

    public boolean isMoney() {
        return isMoney;
    }

    public void setMoney(boolean money) {
        isMoney = money;
    }
}
