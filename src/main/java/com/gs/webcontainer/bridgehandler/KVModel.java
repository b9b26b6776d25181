/*
 * Key and value pair that Gson reads from and writes to JSON through its public fields.
 */
package com.gs.webcontainer.bridgehandler;

/**
 * KV
 */
public class KVModel {

    public KVModel() {
    }

    public KVModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
