/*
 * Holds a flat bundle of values: several string flags, two int version counters, a ytid string,
 * and lists of CategoryBo, CategoryVersions and FilterBo objects. Each field is reached only
 * through a plain getter and setter pair with no checks, so callers read back exactly what was
 * last stored. toString prints every field, expanding each list through its elements' own
 * toString.
 */
package com.torriza.telugumoralstories.bo;

import java.util.ArrayList;
import java.util.List;

public class CategoriesData {

    private String status;
    /**
     * latestapp starts as the string "false" rather than null, so reading it before any setter
     * call yields "false"; the other string fields start null and cversion and fversion start at
     * 0.
     */
    private String latestapp ="false";
    private String forceappupgrade;
    private String upgrademsg;
    private int cversion;
    private int fversion;
    private String showads;
    private String ytid;
    /**
     * The three lists start as empty ArrayLists, so a fresh instance can be iterated without a
     * null check; their setters accept any value, including null, which would remove that
     * guarantee.
     */
    private List<CategoryBo> categorieslist = new ArrayList<>();
    private List<CategoryVersions> versions = new ArrayList<>();
    private List<FilterBo> filterslist = new ArrayList<>();
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLatestapp() {
        return latestapp;
    }

    public void setLatestapp(String latestapp) {
        this.latestapp = latestapp;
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

    public int getCversion() {
        return cversion;
    }

    public void setCversion(int cversion) {
        this.cversion = cversion;
    }

    public int getFversion() {
        return fversion;
    }

    public void setFversion(int fversion) {
        this.fversion = fversion;
    }

    public String getShowads() {
        return showads;
    }

    public void setShowads(String showads) {
        this.showads = showads;
    }

    public List<CategoryBo> getCategorieslist() {
        // Returns the stored list itself, not a copy, so adding to or removing from the result
        // changes this object's contents.
        return categorieslist;
    }

    public void setCategorieslist(List<CategoryBo> categorieslist) {
        this.categorieslist = categorieslist;
    }

    public List<CategoryVersions> getVersions() {
        return versions;
    }

    public void setVersions(List<CategoryVersions> versions) {
        this.versions = versions;
    }

    public List<FilterBo> getFilterslist() {
        return filterslist;
    }

    public void setFilterslist(List<FilterBo> filterslist) {
        this.filterslist = filterslist;
    }

    public String getYtid() {
        return ytid;
    }

    public void setYtid(String ytid) {
        this.ytid = ytid;
    }

    @Override
    public String toString() {
        // ytid is printed without surrounding quotes, unlike the other string fields.
        return "CategoriesData{" +
                "status='" + status + '\'' +
                ", latestapp='" + latestapp + '\'' +
                ", forceappupgrade='" + forceappupgrade + '\'' +
                ", upgrademsg='" + upgrademsg + '\'' +
                ", cversion=" + cversion +
                ", fversion=" + fversion +
                ", showads='" + showads + '\'' +
                ", categorieslist=" + categorieslist +
                ", versions=" + versions +
                ", filterslist=" + filterslist +
                ", ytid=" + ytid +
                '}';
    }
}
