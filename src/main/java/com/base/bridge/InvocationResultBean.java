package com.base.bridge;

/**
 * Result of a module call, sent to the page as JSON: {"code":0,"msg":"success"} or
 * {"code":0,"data":...}.
 */
public class InvocationResultBean {

    private final int code;
    private String msg;
    private Object data;

    public InvocationResultBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public InvocationResultBean(Object data) {
        this.code = 0;
        this.data = data;
    }

    @Override
    public String toString() {
        return NativeBridgeManager.getJson().toJson(this);
    }
}
