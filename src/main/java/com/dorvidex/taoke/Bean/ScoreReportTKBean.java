/*
 * Holds a score reply whose list object carries eight string totals and a datika array of
 * per-entry records. Mapping by field name fills the fields, and because every nested type
 * implements Serializable, the filled bean can be passed as one value.
 */
package com.dorvidex.taoke.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * list is a single object in the reply. The bean travels in a Bundle, so every class here is
 * Serializable.
 */
public class ScoreReportTKBean implements Serializable {
    private String event;
    private String msg;
    /**
     * Declared as one ListBean, so a reply that sends an array here fails under Gson with
     * JsonSyntaxException rather than yielding null.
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
     * All eight totals are text. Integer.parseInt on one throws NumberFormatException when it is
     * null or holds a decimal such as "85.5", so a decimal value needs Double.parseDouble instead.
     */
    public static class ListBean implements Serializable {
        private String duinum;
        private String cuonum;
        private String mznum;
        private String ys;
        private String zql;
        private String userpjf;
        private String sjzf;
        private String df;
        /**
         * Gson fills a List field with an ArrayList, which is Serializable. Replacing it through
         * setDatika with a list type that is not Serializable makes writing the bean out throw
         * NotSerializableException.
         */
        private List<DatikaBean> datika;

        public String getDuinum() {
            return duinum;
        }

        public void setDuinum(String duinum) {
            this.duinum = duinum;
        }

        public String getCuonum() {
            return cuonum;
        }

        public void setCuonum(String cuonum) {
            this.cuonum = cuonum;
        }

        public String getMznum() {
            return mznum;
        }

        public void setMznum(String mznum) {
            this.mznum = mznum;
        }

        public String getYs() {
            return ys;
        }

        public void setYs(String ys) {
            this.ys = ys;
        }

        public String getZql() {
            return zql;
        }

        public void setZql(String zql) {
            this.zql = zql;
        }

        public String getUserpjf() {
            return userpjf;
        }

        public void setUserpjf(String userpjf) {
            this.userpjf = userpjf;
        }

        public String getSjzf() {
            return sjzf;
        }

        public void setSjzf(String sjzf) {
            this.sjzf = sjzf;
        }

        public String getDf() {
            return df;
        }

        public void setDf(String df) {
            this.df = df;
        }

        public List<DatikaBean> getDatika() {
            return datika;
        }

        public void setDatika(List<DatikaBean> datika) {
            this.datika = datika;
        }

        /**
         * Each record keeps its own sj_id, so records in one report are not forced to share a
         * value.
         */
        public static class DatikaBean implements Serializable {
            private String id;
            private String xh;
            private String tx;
            private String dct;
            private String sj_id;
            /**
             * Under Gson this binds to the key isSelect, not select, even though the accessors are
             * named isSelect and setSelect. A reply without that key leaves it false.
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

            public String getSj_id() {
                return sj_id;
            }

            public void setSj_id(String sj_id) {
                this.sj_id = sj_id;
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
