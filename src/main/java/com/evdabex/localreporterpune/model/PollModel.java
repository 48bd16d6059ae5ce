/*
 * Serializable holder for one poll as fetched text: an id, the question, up to four answer labels,
 * an active flag, a creation time and whether the user has answered. Flags and times are strings
 * here, so comparing or parsing them is left to the callers.
 */
package com.evdabex.localreporterpune.model;

import java.io.Serializable;

public class PollModel implements Serializable {
    private String id = "";
    private String question = "";
    private String ans1 = "";
    private String ans2 = "";
    private String ans3 = "";
    private String ans4 = "";
    /**
     * isActive and created_time have setters but no getters, so toString is the only member here
     * that reads them.
     */
    private String isActive = "";
    private String created_time = "";
    /**
     * The answered state is kept as the text a caller set; no value is interpreted in this class.
     */
    private String is_answered = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getIs_answered() {
        return is_answered;
    }

    public void setIs_answered(String is_answered) {
        this.is_answered = is_answered;
    }

    /**
     * Each value is wrapped in single quotes, so an empty field shows as '' and stays visible in
     * the output.
     */
    @Override
    public String toString() {
        return "PollModel{" +
                "id='" + id + '\'' +
                ", question='" + question + '\'' +
                ", ans1='" + ans1 + '\'' +
                ", ans2='" + ans2 + '\'' +
                ", ans3='" + ans3 + '\'' +
                ", ans4='" + ans4 + '\'' +
                ", isActive='" + isActive + '\'' +
                ", created_time='" + created_time + '\'' +
                ", is_answered='" + is_answered + '\'' +
                '}';
    }
}
