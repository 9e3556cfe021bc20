/*
 * Holds a reply of event, msg and a list of ListBean orders. Two int constants on the outer class
 * name the client-side changes recorded in each item's changeState, next to the String fields from
 * the reply.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class MyOrderTKBean {
    /**
     * Neither constant equals 0, the value an item holds before setChangeState is called, so an
     * untouched item matches no constant.
     */
    public static final int remove = 1;
    public static final int paySuccess = 2;

    private String event;
    private String msg;
    private List<ListBean> list;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * changeState is set on the client (MyOrderTKBean.remove / paySuccess, -1 once applied);
     * a parsed item keeps 0.
     */
    public static class ListBean {
        private String id;
        private String bt;
        /**
         * state is a String and is unrelated to the int changeState; the two are read and written
         * separately, and neither setter touches the other.
         */
        private String state;
        private String is_tc;
        /**
         * classes_id is stored as given; nothing here checks it against is_tc or id.
         */
        private String classes_id;
        private int changeState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_tc() {
            return is_tc;
        }

        public void setIs_tc(String is_tc) {
            this.is_tc = is_tc;
        }

        public String getClasses_id() {
            return classes_id;
        }

        public void setClasses_id(String classes_id) {
            this.classes_id = classes_id;
        }

        public int getChangeState() {
            return changeState;
        }

        public void setChangeState(int changeState) {
            this.changeState = changeState;
        }
    }
}
