/*
 * Models a payment history reply: event, msg and a list of rows with id, amount, add_time, state,
 * orderno and xm, all kept as Strings.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class StudentPayCostTKBean {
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
     * amount stays as text, so the value is kept exactly as received; summing amounts means
     * parsing each, for example with BigDecimal to avoid binary rounding, and skipping or
     * rejecting a null amount first.
     */
    public static class ListBean {
        private String id;
        private String amount;
        private String add_time;
        private String state;
        private String orderno;
        private String xm;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        /**
         * state is a String, so a check on it uses equals; == compares references and can be false
         * for equal text.
         */
        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getXm() {
            return xm;
        }

        public void setXm(String xm) {
            this.xm = xm;
        }
    }
}
