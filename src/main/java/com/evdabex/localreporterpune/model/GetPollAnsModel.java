/*
 * Plain holder with a getter and setter for each option's value.
 */
package com.evdabex.localreporterpune.model;

/**
 * Share of the answers to one poll question, per option, as numbers in text.
 */
public class GetPollAnsModel {
    /**
     * Callers must parse these as numbers; an unset field stays an empty string, on which
     * Integer.parseInt or Double.parseDouble throws NumberFormatException.
     */
    private String one = "";
    private String two = "";
    private String three = "";
    private String four = "";

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }
}
