/*
 * Wraps one flag telling whether a red dot should show, set at construction and changeable through
 * its setter.
 */
package com.gs.android.usercenterlib.useremail;

public class UserReadDotEntity {
    private boolean hasRedDot;
    public UserReadDotEntity(boolean value){
        this.hasRedDot = value;

    }
    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }
}
