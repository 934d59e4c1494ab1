/*
 * Holds one chapter record: id, title, weight, content text, icon and audio paths, status,
 * version, a cid, a long favorite value, a heading flag and a filters string. It can travel
 * through an Android Parcel. The Parcel constructor reads twelve values in the exact order and
 * types that writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 * Getters and setters store values unchecked.
 */
package com.torriza.telugumoralstories.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterBo implements Parcelable {

    private int id;
    private String title;
    private int weight;
    private String content;
    private String iconPath;
    private int status;
    private String audioPath;
    private int version;
    private int cid;
    private long favorite;
    private boolean heading;
    /**
     * The "300" default survives only for objects built with the no-argument constructor. Both
     * other constructors overwrite it, and the full constructor does so even when it is passed
     * null.
     */
    private String filters="300";


    public ChapterBo(){

    }

    public ChapterBo(int id, String title, int weight, String description, String content,String iconPath, int status, String audioPath, int version, int cid, long favorite, boolean heading,String filters) {
        // Copies arguments into fields as given, with no range or null checks.
        this.id = id;
        this.title = title;
        this.weight = weight;
        this.content = content;
        this.iconPath = iconPath;
        this.status = status;
        this.audioPath = audioPath;
        this.version = version;
        this.cid = cid;
        this.favorite = favorite;
        this.heading = heading;
        this.filters=filters;
    }

    /**
     * Mirrors writeToParcel step by step. Any change to the field order or types there must be
     * repeated here, or every later read will be shifted.
     */
    protected ChapterBo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        weight = in.readInt();
        content = in.readString();
        iconPath = in.readString();
        status = in.readInt();
        audioPath = in.readString();
        version = in.readInt();
        cid = in.readInt();
        // favorite was written with writeLong, so it must be read as a long; reading an int here
        // would misalign every read that follows.
        favorite = in.readLong();
        // heading travels as a single byte, so any nonzero byte reads back as true and 0 reads
        // back as false.
        heading = in.readByte() != 0;
        filters=in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<ChapterBo> CREATOR = new Creator<ChapterBo>() {
        @Override
        public ChapterBo createFromParcel(Parcel in) {
            return new ChapterBo(in);
        }

        @Override
        public ChapterBo[] newArray(int size) {
            return new ChapterBo[size];
        }
    };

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public long getFavorite() {
        return favorite;
    }

    public void setFavorite(long favorite) {
        this.favorite = favorite;
    }

    public boolean isHeading() {
        return heading;
    }

    public void setHeading(boolean heading) {
        this.heading = heading;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the twelve fields in declaration order; flags is ignored.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(weight);
        dest.writeString(content);
        dest.writeString(iconPath);
        dest.writeInt(status);
        dest.writeString(audioPath);
        dest.writeInt(version);
        dest.writeInt(cid);
        dest.writeLong(favorite);
        // The boolean is encoded as byte 1 for true and 0 for false, matching the != 0 test in the
        // Parcel constructor.
        dest.writeByte((byte) (heading ? 1 : 0));
        dest.writeString(filters);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // The output includes the full content string, so printing a chapter with long text
        // produces an equally long string.
        return "ChapterBo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", weight=" + weight +
                ", content='" + content + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", status=" + status +
                ", audioPath='" + audioPath + '\'' +
                ", version=" + version +
                ", cid=" + cid +
                ", favorite=" + favorite +
                ", heading=" + heading +
                ", filters='" + filters + '\'' +
                '}';
    }
}
