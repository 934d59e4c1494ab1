/*
 * Groups a status string, a gversion number and a list of GoodWordsBo items, each reached through
 * an unchecked getter and setter pair; toString prints all three.
 */
package com.torriza.telugumoralstories.bo;

import java.util.ArrayList;
import java.util.List;

public class GoodWordsData {

    private String status;
    private int gversion;

    /**
     * Starts as an empty ArrayList so a fresh object has a usable list. The getter returns it
     * directly rather than a copy, and the setter may replace it with null.
     */
    private List<GoodWordsBo> goodwordslist = new ArrayList<>();

    public List<GoodWordsBo> getGoodwordslist() {
        return goodwordslist;
    }

    public void setGoodwordslist(List<GoodWordsBo> goodwordslist) {
        this.goodwordslist = goodwordslist;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getGversion() {
        return gversion;
    }

    public void setGversion(int gversion) {
        this.gversion = gversion;
    }

    @Override
    public String toString() {
        return "GoodWordsData{" +
                "status='" + status + '\'' +
                ", gversion=" + gversion +
                ", goodwordslist=" + goodwordslist +
                '}';
    }
}
