/*
 * Models a sign-in reply: event and msg, signbg and hd_id strings, and three nested objects,
 * xy_info, kc_info and position. Each of those is a single object, while kc_info in turn holds the
 * list sj1 of time rows. Every leaf value is a String, the times and position figures included, so
 * any comparison or arithmetic on them needs parsing first. A nested object stays null until set,
 * so a caller checks xy_info, kc_info and position before reaching into them.
 */
package com.dorvidex.taoke.Bean;

import java.util.List;

public class SignInTKBean {
    private String event;
    private String msg;
    private String signbg;
    private String hd_id;
    private XyInfoBean xy_info;
    private KcInfoBean kc_info;
    private PositionBean position;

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

    public String getSignbg() {
        return signbg;
    }

    public void setSignbg(String signbg) {
        this.signbg = signbg;
    }

    public String getHd_id() {
        return hd_id;
    }

    public void setHd_id(String hd_id) {
        this.hd_id = hd_id;
    }

    public XyInfoBean getXy_info() {
        return xy_info;
    }

    public void setXy_info(XyInfoBean xy_info) {
        this.xy_info = xy_info;
    }

    public KcInfoBean getKc_info() {
        return kc_info;
    }

    public void setKc_info(KcInfoBean kc_info) {
        this.kc_info = kc_info;
    }

    public PositionBean getPosition() {
        return position;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public static class XyInfoBean {
        private String ls;
        private String company;

        public String getLs() {
            return ls;
        }

        public void setLs(String ls) {
            this.ls = ls;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

    /**
     * Pairs a name with sj1, the only list anywhere in this reply; a null or empty sj1 leaves no
     * time rows to show.
     */
    public static class KcInfoBean {
        private String name;
        private List<Sj1Bean> sj1;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Sj1Bean> getSj1() {
            return sj1;
        }

        public void setSj1(List<Sj1Bean> sj1) {
            this.sj1 = sj1;
        }

        /**
         * Nested inside KcInfoBean, so outside code names it SignInTKBean.KcInfoBean.Sj1Bean. It
         * keeps xh, start_time, end_time and sign_time, plus course_time and course_time1 as two
         * separate fields; setting one leaves the other untouched.
         */
        public static class Sj1Bean {
            private String xh;
            private String start_time;
            private String end_time;
            private String sign_time;
            private String course_time1;
            private String course_time;

            public String getXh() {
                return xh;
            }

            public void setXh(String xh) {
                this.xh = xh;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getSign_time() {
                return sign_time;
            }

            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }

            public String getCourse_time1() {
                return course_time1;
            }

            public void setCourse_time1(String course_time1) {
                this.course_time1 = course_time1;
            }

            public String getCourse_time() {
                return course_time;
            }

            public void setCourse_time(String course_time) {
                this.course_time = course_time;
            }
        }
    }

    /**
     * distance and range are both Strings, so deciding whether one lies within the other means
     * parsing both; comparing the text compares characters, so "9" sorts after "10".
     */
    public static class PositionBean {
        private String distance;
        private String range;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }
    }
}
