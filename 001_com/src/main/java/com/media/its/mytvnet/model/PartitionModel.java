/*
 * Movie part read by Gson from upper-case JSON keys and passed between components as a Parcelable;
 * the only declared constructor takes a Parcel.
 */
package com.media.its.mytvnet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PartitionModel implements Parcelable {


    @SerializedName("MOVIE_ID")
    private String movieId;

    @SerializedName("PARTITION")
    private int partition;

    @SerializedName("QUALITY")
    private String quality;

    /**
     * Reads movieId, partition, quality in the order writeToParcel writes them, so both must
     * change together.
     */
    protected PartitionModel(Parcel in) {
        movieId = in.readString();
        partition = in.readInt();
        quality = in.readString();
    }

    public int getPartition() {
        return partition;
    }

    /**
     * Returns just the part number, so partition 2 gives "2" and text built from this object shows
     * only that number.
     */
    @Override
    public String toString() {
        return String.valueOf(partition);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieId);
        dest.writeInt(partition);
        dest.writeString(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Creator<PartitionModel> CREATOR = new Creator<PartitionModel>() {
        @Override
        public PartitionModel createFromParcel(Parcel in) {
            return new PartitionModel(in);
        }

        @Override
        public PartitionModel[] newArray(int size) {
            return new PartitionModel[size];
        }
    };
}
