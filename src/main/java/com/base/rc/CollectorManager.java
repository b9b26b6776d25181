package com.base.rc;

/**
 * Settings of the risk-control collector, as the feature flags give them.
 */
public class CollectorManager {

    private static final CollectorManager INSTANCE = new CollectorManager();

    private volatile boolean enable;
    private volatile String pkgList = "";
    private volatile boolean appStoreCheckEnable = true;
    private volatile String blackList = "";

    private CollectorManager() {
    }

    public static CollectorManager getInstance() {
        return INSTANCE;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * @param pkgList the package names to look for, as the flag holds them
     */
    public void setPkgList(String pkgList) {
        this.pkgList = pkgList;
    }

    public void setAppStoreCheckEnable(boolean appStoreCheckEnable) {
        this.appStoreCheckEnable = appStoreCheckEnable;
    }

    public void setBlackList(String blackList) {
        this.blackList = blackList;
    }
}
