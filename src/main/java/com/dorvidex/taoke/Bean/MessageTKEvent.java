package com.dorvidex.taoke.Bean;

/**
 * EventBus message: tag says what happened, obj carries its value ("" when none is given).
 */
public class MessageTKEvent {
    private int tag;
    private Object obj;

    public MessageTKEvent(int tag) {
        this(tag, "");
    }

    public MessageTKEvent(int tag, Object obj) {
        this.tag = tag;
        this.obj = obj;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
