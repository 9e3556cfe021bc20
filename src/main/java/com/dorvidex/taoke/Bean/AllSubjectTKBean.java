/*
 * Holds a reply whose data list forms a two-level tree: each DataBean carries id, lb, title and
 * its own children list of ChildrenBean. Getters hand back the stored lists themselves, so changes
 * made through them change this object.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class AllSubjectTKBean {
    private String event;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No equals or hashCode override, so two DataBean with the same values are unequal, and
     * List.contains finds only the same instance.
     */
    public static class DataBean {
        private String id;
        private String lb;
        private String title;
        /**
         * Stays null until set, so code walking the tree must check it before iterating.
         */
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Has only id and lb and no children field, so the tree ends at this level.
         */
        public static class ChildrenBean {
            private String id;
            private String lb;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLb() {
                return lb;
            }

            public void setLb(String lb) {
                this.lb = lb;
            }
        }
    }
}
