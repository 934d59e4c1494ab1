package com.torriza.telugumoralstories.bo;

/**
 * One good word: its server id, the encoded text and the time (ms) it is dated.
 */
public class GoodWordsBo {

    private int gid;
    private String content;
    private long datetime;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
