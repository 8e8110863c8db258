/*
 * Carries one Boolean flag, and the constructor overwrites the false default, so passing null
 * makes getIsRelease return null.
 */
package com.evtemex.aipai.model.eventbus;

public class ReleaseEventBus {
    private Boolean isRelease = false;

    public ReleaseEventBus(Boolean isRelease) {
        this.isRelease = isRelease;
    }

    public Boolean getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(Boolean release) {
        isRelease = release;
    }
}
