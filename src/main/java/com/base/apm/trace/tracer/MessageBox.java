package com.base.apm.trace.tracer;

/**
 * One entry of the message history: a run of cheap messages or one costly message.
 */
public class MessageBox {

    long totalCost;
    int msgNum;
    private String info;

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "msgNum=" + msgNum + ", totalCost=" + totalCost + "ms" + (info == null ? "" : ", info=" + info);
    }
}
