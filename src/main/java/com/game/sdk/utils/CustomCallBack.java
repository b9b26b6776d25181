package com.game.sdk.utils;

/**
 * Receives the role fields taken from a customer-service map, and the whole map as JSON in ext.
 */
public interface CustomCallBack {
    void onInvoke(String roleId, String roleName, String cpServerId, String ext);
}
