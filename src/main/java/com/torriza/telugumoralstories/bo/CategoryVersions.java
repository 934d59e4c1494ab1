package com.torriza.telugumoralstories.bo;

/**
 * The server's data version of one category.
 */
public class CategoryVersions {

    public int id;
    public int version;

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }
}
