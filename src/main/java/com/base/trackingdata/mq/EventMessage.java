package com.base.trackingdata.mq;

import java.util.Map;

/**
 * One unit of work for the looper: type 1 fills in the event's common fields and stores it, type 2
 * sends the stored events, type 3 fills in the common fields and sends the event at once.
 */
public class EventMessage {

    private final int type;
    private final Map<String, String> baseBean;

    public EventMessage(int type, Map<String, String> baseBean) {
        this.type = type;
        this.baseBean = baseBean;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getBaseBean() {
        return baseBean;
    }
}
