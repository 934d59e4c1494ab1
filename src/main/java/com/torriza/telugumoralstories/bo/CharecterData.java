/*
 * Groups a status string, a charversion number and a list of CharecterBo records; its getters and
 * setters pass values through unchanged.
 */
package com.torriza.telugumoralstories.bo;

import java.util.ArrayList;
import java.util.List;

public class CharecterData {

    private String status;
    private int charversion;
    /**
     * The list starts empty rather than null, and getCharecterslist returns this same list, so
     * changes made through the result appear in this object.
     */
    private List<CharecterBo> charecterslist = new ArrayList<>();


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCharversion() {
        return charversion;
    }

    public void setCharversion(int charversion) {
        this.charversion = charversion;
    }

    public List<CharecterBo> getCharecterslist() {
        return charecterslist;
    }

    public void setCharecterslist(List<CharecterBo> charecterslist) {
        this.charecterslist = charecterslist;
    }

    @Override
    public String toString() {
        return "CharecterData{" +
                "status='" + status + '\'' +
                ", charversion=" + charversion +
                ", charecterslist=" + charecterslist +
                '}';
    }
}
