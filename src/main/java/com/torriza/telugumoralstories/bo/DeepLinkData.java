package com.torriza.telugumoralstories.bo;

/**
 * The story that a deep link asks for, stored as JSON until the home screen opens it.
 */
public class DeepLinkData {

    private int catId;
    private int storyId;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }
}
