/*
 * Plain getter and setter holder for one story filter, with no checks, so every field defaults to
 * zero, null or false. As DataRulesTest shows, only filters with enabled set are grouped under a
 * heading when sessionData.populateData builds the filter screen. Toggling a filter writes the
 * filters table's enabled column.
 */
package com.torriza.telugumoralstories.bo;

/**
 * A story filter, as the server's filterslist and the filters table hold it.
 */
public class FilterBo {

    private int id;
    private String title;
    private int weight;
    private int status;
    private int version;
    private boolean enabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
