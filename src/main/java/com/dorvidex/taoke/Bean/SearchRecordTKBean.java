/*
 * Holds one search history entry as an int id plus subject and record strings. The only
 * constructor takes all three, so no entry exists without an id; the id is a primitive and can't
 * be null, while either string may be.
 */
package com.dorvidex.taoke.Bean;

/**
 * One stored search history entry.
 */
public class SearchRecordTKBean {
    private int id;
    private String subject;
    private String record;

    public SearchRecordTKBean(int id, String subject, String record) {
        this.id = id;
        this.subject = subject;
        this.record = record;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
