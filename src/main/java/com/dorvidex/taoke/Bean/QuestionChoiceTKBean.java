/*
 * Holds one option's text, tx, asked and successAnswer strings plus a selection flag, all set and
 * read by callers. isSelected starts false and the strings start null.
 */
package com.dorvidex.taoke.Bean;

/**
 * One answer option of a question, built on the client.
 */
public class QuestionChoiceTKBean {
    private String text;
    private String tx;
    private String asked;
    /**
     * Read through isSelected() and set through setSelected(boolean); no getIsSelected exists.
     */
    private boolean isSelected;
    private String successAnswer;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getAsked() {
        return asked;
    }

    public void setAsked(String asked) {
        this.asked = asked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getSuccessAnswer() {
        return successAnswer;
    }

    public void setSuccessAnswer(String successAnswer) {
        this.successAnswer = successAnswer;
    }
}
