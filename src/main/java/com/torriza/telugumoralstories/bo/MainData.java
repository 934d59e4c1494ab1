/*
 * Holds a status string, the flags latestapp, forceappupgrade and upgrademsg, a dataversion
 * number, a callback string, a showads string and a list of ChapterBo stories. Its first fields
 * match those of CategoriesData, but it carries stories instead of categories, filters and
 * versions. Every field has a plain getter and setter with no checks, and toString prints each
 * field, expanding the story list through ChapterBo.toString.
 */
package com.torriza.telugumoralstories.bo;

import java.util.ArrayList;
import java.util.List;

public class MainData {

    private String status;
    /**
     * latestapp starts as "false" rather than null; the other strings start null and dataversion
     * starts at 0.
     */
    private String latestapp ="false";
    private String forceappupgrade;
    private String upgrademsg;
    private int dataversion;
    private String callback;
    private String showads;
    /**
     * Starts as an empty list so callers can iterate a fresh instance; getStorieslist returns this
     * same list, so edits through it change this object.
     */
    private List<ChapterBo> storieslist = new ArrayList<>();

    public List<ChapterBo> getStorieslist() {
        return storieslist;
    }

    public void setStorieslist(List<ChapterBo> storieslist) {
        this.storieslist = storieslist;
    }

    public String getShowads() {
        return showads;
    }

    public void setShowads(String showads) {
        this.showads = showads;
    }

    public int getDataversion() {
        return dataversion;
    }

    public void setDataversion(int dataversion) {
        this.dataversion = dataversion;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getForceappupgrade() {
        return forceappupgrade;
    }

    public void setForceappupgrade(String forceappupgrade) {
        this.forceappupgrade = forceappupgrade;
    }

    public String getUpgrademsg() {
        return upgrademsg;
    }

    public void setUpgrademsg(String upgrademsg) {
        this.upgrademsg = upgrademsg;
    }

    public String getLatestapp() {
        return latestapp;
    }

    public void setLatestapp(String latestapp) {
        this.latestapp = latestapp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each ChapterBo in storieslist prints its full content text, so this string grows with
        // the length and number of stories.
        return "MainData{" +
                "status='" + status + '\'' +
                ", latestapp='" + latestapp + '\'' +
                ", forceappupgrade='" + forceappupgrade + '\'' +
                ", upgrademsg='" + upgrademsg + '\'' +
                ", dataversion=" + dataversion +
                ", callback='" + callback + '\'' +
                ", showads='" + showads + '\'' +
                ", storieslist=" + storieslist +
                '}';
    }
}
