/*
 * Holds one character record that links a charid to a storyid, with an image path, two name
 * strings, an audio path and an int status. The class has only the implicit no-argument
 * constructor, so every field starts at 0 or null until its setter runs, and no setter checks its
 * value. Unlike CategoryBo and ChapterBo, it is not Parcelable.
 */
package com.torriza.telugumoralstories.bo;

public class CharecterBo {
    private int charid;
    private int storyid;
    private String imgPath;
    private String name1;
    private String name2;
    private String audioPath;
    private int status;

    public int getCharid() {
        return charid;
    }

    public void setCharid(int charid) {
        this.charid = charid;
    }

    public int getStoryid() {
        return storyid;
    }

    public void setStoryid(int storyid) {
        this.storyid = storyid;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes and ints are printed bare, so a null name
        // appears as 'null'.
        return "CharecterBo{" +
                "charid=" + charid +
                ", storyid=" + storyid +
                ", imgPath='" + imgPath + '\'' +
                ", name1='" + name1 + '\'' +
                ", name2='" + name2 + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", status=" + status +
                '}';
    }
}
