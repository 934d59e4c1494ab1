/*
 * Holds one category entry: id, title, weight, icon path, status, version and an unread count. It
 * can be passed through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the seven fields in the same order and with the same types, and CREATOR rebuilds instances
 * through that constructor. Getters and setters store values with no checks.
 */
package com.torriza.telugumoralstories.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBo implements Parcelable {

    private int id;
    private String title;
    private int weight;
    private String iconPath;
    private int status;
    private int version;
    private int noOfUnreadStroies;
    /**
     * Leaves every int at 0 and both strings null; values are expected to be filled in later
     * through the setters.
     */
    public CategoryBo(){

    }
    public CategoryBo(int id, String title, int weight, String iconPath, int status, int version, int noOfUnreadStroies) {
        this.id = id;
        this.title = title;
        this.weight = weight;
        this.iconPath = iconPath;
        this.status = status;
        this.version = version;
        this.noOfUnreadStroies = noOfUnreadStroies;
    }

    /**
     * Parcel reads are positional, so this reads the fields in exactly the order writeToParcel
     * writes them: int, string, int, string, int, int, int. Swapping any two reads would assign a
     * value to the wrong field or misread the rest of the stream.
     */
    protected CategoryBo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        weight = in.readInt();
        iconPath = in.readString();
        status = in.readInt();
        version = in.readInt();
        noOfUnreadStroies = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Creator<CategoryBo> CREATOR = new Creator<CategoryBo>() {
        @Override
        public CategoryBo createFromParcel(Parcel in) {
            return new CategoryBo(in);
        }

        @Override
        public CategoryBo[] newArray(int size) {
            return new CategoryBo[size];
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNoOfUnreadStroies() {
        return noOfUnreadStroies;
    }

    public void setNoOfUnreadStroies(int noOfUnreadStroies) {
        this.noOfUnreadStroies = noOfUnreadStroies;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used; the fields go out in declaration order, which the Parcel constructor
        // mirrors read for read.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(weight);
        dest.writeString(iconPath);
        dest.writeInt(status);
        dest.writeInt(version);
        dest.writeInt(noOfUnreadStroies);
    }

    @Override
    public String toString() {
        return "CategoryBo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", weight=" + weight +
                ", iconPath='" + iconPath + '\'' +
                ", status=" + status +
                ", version=" + version +
                ", noOfUnreadStroies=" + noOfUnreadStroies +
                '}';
    }
}
