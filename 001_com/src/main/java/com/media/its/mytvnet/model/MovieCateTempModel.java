/*
 * Movie category with an id, name and count that can be passed between Android components as a
 * Parcelable.
 */
package com.media.its.mytvnet.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieCateTempModel implements Parcelable {

    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * This form leaves count at 0; use the three-argument constructor when a count is known.
     */
    public MovieCateTempModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public MovieCateTempModel(int id, int count, String name) {
        this.id = id;
        this.count = count;
        this.name = name;
    }

    /**
     * Reads id, then name, then count, in the same order writeToParcel writes them.
     */
    protected MovieCateTempModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
    }

    /**
     * Writes id, name, count; the Parcel constructor must read in the same order, since a Parcel
     * holds no field names, and adding a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MovieCateTempModel> CREATOR = new Parcelable.Creator<MovieCateTempModel>() {
        @Override
        public MovieCateTempModel createFromParcel(Parcel in) {
            return new MovieCateTempModel(in);
        }

        @Override
        public MovieCateTempModel[] newArray(int size) {
            return new MovieCateTempModel[size];
        }
    };
}
