/*
 * Carries one boolean flag given to the constructor, which setIsregistration can change afterwards
 * and the getter isIsregistration reads back.
 */
package com.evtemex.aipai.model.eventbus;

public class MineRegistrationNumberEventBus {
    private boolean isregistration;

    public MineRegistrationNumberEventBus(boolean isregistration) {
        this.isregistration = isregistration;
    }

    public boolean isIsregistration() {
        return isregistration;
    }

    public void setIsregistration(boolean isregistration) {
        this.isregistration = isregistration;
    }
}
