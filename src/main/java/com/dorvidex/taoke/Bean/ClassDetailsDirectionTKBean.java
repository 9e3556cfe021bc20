/*
 * Holds a reply whose kcml list is a two-level tree: each KcmlBean row carries its own child list
 * of ChildBean, and both levels carry an stlx list of StlxBean. ChildBean repeats the KcmlBean
 * fields but has no child list and no isOpen flag, so the tree stops at two levels. Most values
 * are Strings, while kj_jd, mp3_size and mp4_size are int and isOpen is boolean, and these
 * primitives read 0 or false when never set. Getters return the stored objects and lists
 * themselves, so edits through them change this reply.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class ClassDetailsDirectionTKBean {
    private String event;
    private String msg;
    /**
     * Stays null until setKcml runs or the field is filled, so callers must check it before
     * iterating.
     */
    private List<KcmlBean> kcml;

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

    public List<KcmlBean> getKcml() {
        return kcml;
    }

    public void setKcml(List<KcmlBean> kcml) {
        this.kcml = kcml;
    }

    /**
     * No equals or hashCode override, so list lookups such as indexOf or remove(Object) match only
     * the same instance, not a row with the same values.
     */
    public static class KcmlBean {
        private String id;
        private String kc_id;
        private String p_id;
        private String jb;
        private String xh;
        private String bt;
        private String sc;
        private String kj_pic;
        private String yp_url;
        private String url;
        private String free;
        private String is_logo;
        private String is_ad;
        private String is_pay;
        private String kj_favor;
        private String kclx;
        private String is_xx;
        /**
         * jd is a String while kj_jd below is an int. They are stored separately, and setting one
         * leaves the other unchanged.
         */
        private String jd;
        /**
         * int fields cannot hold null: a value never set reads 0, the same as a real 0, so 0
         * cannot tell absent from present.
         */
        private int kj_jd;
        private int mp3_size;
        private int mp4_size;
        /**
         * Typed with ChildBean's nested StlxBean, so a parent row and its children hold the same
         * element type, and a list can be passed from one level to the other without conversion.
         */
        private List<ChildBean.StlxBean> stlx;
        /**
         * Stays null until set, so code walking children must check for null as well as for an
         * empty list.
         */
        private List<ChildBean> child;
        /**
         * Starts false for every new KcmlBean and changes only through setOpen. The getter
         * isOpen() and setter setOpen() name the bean property open, not isOpen.
         */
        private boolean isOpen;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKc_id() {
            return kc_id;
        }

        public void setKc_id(String kc_id) {
            this.kc_id = kc_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getJb() {
            return jb;
        }

        public void setJb(String jb) {
            this.jb = jb;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getSc() {
            return sc;
        }

        public void setSc(String sc) {
            this.sc = sc;
        }

        public String getKj_pic() {
            return kj_pic;
        }

        public void setKj_pic(String kj_pic) {
            this.kj_pic = kj_pic;
        }

        public String getYp_url() {
            return yp_url;
        }

        public void setYp_url(String yp_url) {
            this.yp_url = yp_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getIs_logo() {
            return is_logo;
        }

        public void setIs_logo(String is_logo) {
            this.is_logo = is_logo;
        }

        public String getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(String is_ad) {
            this.is_ad = is_ad;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getKj_favor() {
            return kj_favor;
        }

        public void setKj_favor(String kj_favor) {
            this.kj_favor = kj_favor;
        }

        /**
         * kclx is kept as a String, and nothing here limits it to a set of values.
         */
        public String getKclx() {
            return kclx;
        }

        public void setKclx(String kclx) {
            this.kclx = kclx;
        }

        public String getIs_xx() {
            return is_xx;
        }

        public void setIs_xx(String is_xx) {
            this.is_xx = is_xx;
        }

        public String getJd() {
            return jd;
        }

        public void setJd(String jd) {
            this.jd = jd;
        }

        public int getKj_jd() {
            return kj_jd;
        }

        public void setKj_jd(int kj_jd) {
            this.kj_jd = kj_jd;
        }

        public int getMp3_size() {
            return mp3_size;
        }

        public void setMp3_size(int mp3_size) {
            this.mp3_size = mp3_size;
        }

        public int getMp4_size() {
            return mp4_size;
        }

        public void setMp4_size(int mp4_size) {
            this.mp4_size = mp4_size;
        }

        /**
         * Returns the stored list itself: adding to it changes this row's stlx, and if the same
         * list was given to a ChildBean, that child's stlx changes too.
         */
        public List<ChildBean.StlxBean> getStlx() {
            return stlx;
        }

        public void setStlx(List<ChildBean.StlxBean> stlx) {
            this.stlx = stlx;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * Stores the reference as given, so later changes to the caller's list show through
         * getChild().
         */
        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public boolean isOpen() {
            return isOpen;
        }

        /**
         * Only writes the flag; nothing in this class reacts to it or changes child.
         */
        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        /**
         * Mirrors KcmlBean's fields without child or isOpen, so a ChildBean cannot nest further
         * and carries no flag of its own. Copying a KcmlBean into a ChildBean means setting each
         * field by hand.
         */
        public static class ChildBean {
            private String id;
            private String kc_id;
            private String p_id;
            private String jb;
            private String xh;
            private String bt;
            private String sc;
            private String kj_pic;
            private String yp_url;
            private String url;
            private String free;
            private String is_logo;
            private String is_ad;
            private String is_pay;
            private String kj_favor;
            private String kclx;
            private String is_xx;
            private String jd;
            /**
             * As in KcmlBean, these int fields read 0 when never set, so 0 stands for both unset
             * and a real zero.
             */
            private int kj_jd;
            private int mp3_size;
            private int mp4_size;
            /**
             * Null until set. It has the same List<StlxBean> type as KcmlBean.stlx, so both levels
             * can share one list by reference.
             */
            private List<StlxBean> stlx;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKc_id() {
                return kc_id;
            }

            public void setKc_id(String kc_id) {
                this.kc_id = kc_id;
            }

            public String getP_id() {
                return p_id;
            }

            public void setP_id(String p_id) {
                this.p_id = p_id;
            }

            public String getJb() {
                return jb;
            }

            public void setJb(String jb) {
                this.jb = jb;
            }

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getBt() {
                return bt;
            }

            public void setBt(String bt) {
                this.bt = bt;
            }

            public String getSc() {
                return sc;
            }

            public void setSc(String sc) {
                this.sc = sc;
            }

            public String getKj_pic() {
                return kj_pic;
            }

            public void setKj_pic(String kj_pic) {
                this.kj_pic = kj_pic;
            }

            public String getYp_url() {
                return yp_url;
            }

            public void setYp_url(String yp_url) {
                this.yp_url = yp_url;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFree() {
                return free;
            }

            public void setFree(String free) {
                this.free = free;
            }

            public String getIs_logo() {
                return is_logo;
            }

            public void setIs_logo(String is_logo) {
                this.is_logo = is_logo;
            }

            public String getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(String is_ad) {
                this.is_ad = is_ad;
            }

            public String getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(String is_pay) {
                this.is_pay = is_pay;
            }

            public String getKj_favor() {
                return kj_favor;
            }

            public void setKj_favor(String kj_favor) {
                this.kj_favor = kj_favor;
            }

            public String getKclx() {
                return kclx;
            }

            public void setKclx(String kclx) {
                this.kclx = kclx;
            }

            /**
             * String values such as is_xx must be compared by text with equals(), because == tests
             * references and can fail for equal text.
             */
            public String getIs_xx() {
                return is_xx;
            }

            public void setIs_xx(String is_xx) {
                this.is_xx = is_xx;
            }

            public String getJd() {
                return jd;
            }

            public void setJd(String jd) {
                this.jd = jd;
            }

            /**
             * Returns the int as stored, with no range check, so negative values pass through
             * unchanged.
             */
            public int getKj_jd() {
                return kj_jd;
            }

            public void setKj_jd(int kj_jd) {
                this.kj_jd = kj_jd;
            }

            public int getMp3_size() {
                return mp3_size;
            }

            public void setMp3_size(int mp3_size) {
                this.mp3_size = mp3_size;
            }

            public int getMp4_size() {
                return mp4_size;
            }

            public void setMp4_size(int mp4_size) {
                this.mp4_size = mp4_size;
            }

            public List<StlxBean> getStlx() {
                return stlx;
            }

            public void setStlx(List<StlxBean> stlx) {
                this.stlx = stlx;
            }

            /**
             * Has only two String fields. It is declared here but also used as the element type of
             * KcmlBean.stlx, so moving or renaming it affects both levels.
             */
            public static class StlxBean {
                private String time_sj;
                private String sj_id;

                public String getTime_sj() {
                    return time_sj;
                }

                public void setTime_sj(String time_sj) {
                    this.time_sj = time_sj;
                }

                /**
                 * Returns sj_id unchanged; like time_sj, it is null until set.
                 */
                public String getSj_id() {
                    return sj_id;
                }

                public void setSj_id(String sj_id) {
                    this.sj_id = sj_id;
                }
            }
        }
    }
}
