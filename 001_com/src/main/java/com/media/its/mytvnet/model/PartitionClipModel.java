/*
 * Part of a series read by Gson from upper-case JSON keys and passed between components as a
 * Parcelable.
 */
package com.media.its.mytvnet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PartitionClipModel implements Parcelable {

    @SerializedName("CONTENT_ID")
    private String contentId;

    @SerializedName("SERIES_PARTITION")
    private int partition;

    @SerializedName("SERIES_QUALITY")
    private String quality;

    public int getPartition() {
        return partition;
    }

    /**
     * Shows only the part number, so partition 3 renders as "3"; the content id and quality do not
     * appear.
     */
    @Override
    public String toString() {
        return String.valueOf(partition);
    }

    /**
     * The order contentId, partition, quality must match the reads in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeInt(partition);
        dest.writeString(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PartitionClipModel> CREATOR = new Parcelable.Creator<PartitionClipModel>() {
        @Override
        public PartitionClipModel createFromParcel(Parcel in) {
            // No constructor is declared, so the implicit no-argument one is used and the private
            // fields are set directly, in the order writeToParcel wrote them.
            PartitionClipModel model = new PartitionClipModel();
            model.contentId = in.readString();
            model.partition = in.readInt();
            model.quality = in.readString();
            return model;
        }

        @Override
        public PartitionClipModel[] newArray(int size) {
            return new PartitionClipModel[size];
        }
    };
}
