/*
 * Holds a reply whose list part is one question record, ListBean, with a nested answer-card
 * layout. DtkBean gives a value per question type and a XuhaoBean holding one ItemBean list per
 * type, under the matching names danxuan, duoxuan and cailiao. Because every nested level
 * implements Serializable, a ListBean can be written out whole with its card. ItemBean also
 * carries an isSelect flag beside its text fields.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * list is a single object in the reply. ListBean goes into fragment arguments, so it and
 * everything under it is Serializable.
 */
public class QuestionAnswerTKBean {
    private String event;
    private String msg;
    /**
     * A single ListBean, not a list; null until set, and getList returns this same object.
     */
    private ListBean list;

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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * None of the four Serializable classes declares a serialVersionUID, so Java computes one from
     * each class shape; changing a field changes it, and a copy written before the change fails to
     * read back with InvalidClassException.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String xh;
        private String tx;
        private String ztnum;
        private String xl_id;
        private String sj_sc;
        private String dtyysj;
        /**
         * Declared as the List interface, so serialization works only if the list object actually
         * stored is itself Serializable, as an ArrayList is; storing one that is not makes writing
         * the ListBean throw NotSerializableException.
         */
        private List<String> xhlist;
        /**
         * Null until set, and a ListBean written with dtk null reads back with null, so callers of
         * getDtk() must allow for it.
         */
        private DtkBean dtk;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getZtnum() {
            return ztnum;
        }

        public void setZtnum(String ztnum) {
            this.ztnum = ztnum;
        }

        public String getXl_id() {
            return xl_id;
        }

        public void setXl_id(String xl_id) {
            this.xl_id = xl_id;
        }

        public String getSj_sc() {
            return sj_sc;
        }

        public void setSj_sc(String sj_sc) {
            this.sj_sc = sj_sc;
        }

        public String getDtyysj() {
            return dtyysj;
        }

        public void setDtyysj(String dtyysj) {
            this.dtyysj = dtyysj;
        }

        public List<String> getXhlist() {
            return xhlist;
        }

        public void setXhlist(List<String> xhlist) {
            this.xhlist = xhlist;
        }

        public DtkBean getDtk() {
            return dtk;
        }

        public void setDtk(DtkBean dtk) {
            this.dtk = dtk;
        }

        /**
         * danxuan, duoxuan and cailiao are the question counts per type.
         */
        public static class DtkBean implements Serializable {
            /**
             * The counts are Strings, so turning one into a number needs Integer.parseInt or
             * similar, which throws NumberFormatException on null or non-digit text.
             */
            private String danxuan;
            private String duoxuan;
            private String cailiao;
            /**
             * Null until set; getXuhao returns this same object, so changes to its lists show
             * through the DtkBean.
             */
            private XuhaoBean xuhao;

            public String getDanxuan() {
                return danxuan;
            }

            public void setDanxuan(String danxuan) {
                this.danxuan = danxuan;
            }

            public String getDuoxuan() {
                return duoxuan;
            }

            public void setDuoxuan(String duoxuan) {
                this.duoxuan = duoxuan;
            }

            public String getCailiao() {
                return cailiao;
            }

            public void setCailiao(String cailiao) {
                this.cailiao = cailiao;
            }

            public XuhaoBean getXuhao() {
                return xuhao;
            }

            public void setXuhao(XuhaoBean xuhao) {
                this.xuhao = xuhao;
            }

            /**
             * Uses the same three names as DtkBean but holds lists of cells instead of counts;
             * nothing here checks that a list's size matches its count, so a danxuan count of "5"
             * beside a list of 4 items is accepted.
             */
            public static class XuhaoBean implements Serializable {
                private List<ItemBean> danxuan;
                private List<ItemBean> duoxuan;
                /**
                 * Each list may be null on its own; a type with no list reads null rather than an
                 * empty list.
                 */
                private List<ItemBean> cailiao;

                public List<ItemBean> getDanxuan() {
                    return danxuan;
                }

                public void setDanxuan(List<ItemBean> danxuan) {
                    this.danxuan = danxuan;
                }

                public List<ItemBean> getDuoxuan() {
                    return duoxuan;
                }

                public void setDuoxuan(List<ItemBean> duoxuan) {
                    this.duoxuan = duoxuan;
                }

                public List<ItemBean> getCailiao() {
                    return cailiao;
                }

                public void setCailiao(List<ItemBean> cailiao) {
                    this.cailiao = cailiao;
                }

                /**
                 * One answer-card cell; dct is "对", "错" or empty.
                 */
                public static class ItemBean implements Serializable {
                    private String id;
                    private String xh;
                    private String tx;
                    private String dct;
                    /**
                     * Defaults to false. Its accessors are isSelect() and setSelect(boolean), so a
                     * JavaBeans-style reader sees the property as select, while the field itself
                     * is named isSelect.
                     */
                    private boolean isSelect;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getXh() {
                        return xh;
                    }

                    public void setXh(String xh) {
                        this.xh = xh;
                    }

                    public String getTx() {
                        return tx;
                    }

                    public void setTx(String tx) {
                        this.tx = tx;
                    }

                    public String getDct() {
                        return dct;
                    }

                    public void setDct(String dct) {
                        this.dct = dct;
                    }

                    public boolean isSelect() {
                        return isSelect;
                    }

                    public void setSelect(boolean isSelect) {
                        this.isSelect = isSelect;
                    }
                }
            }
        }
    }
}
