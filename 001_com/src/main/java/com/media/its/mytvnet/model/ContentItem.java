/*
 * List item read by Gson from upper-case JSON keys, holding a name, poster, description and music
 * credits, plus a favourite flag.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ContentItem {
    @SerializedName("CONTENT_NAME")
    private String name;

    @SerializedName("CONTENT_HOR_POSTER")
    private String horPoster;

    @SerializedName("IS_FAV")
    private int isFav;

    @SerializedName("CONTENT_DESC")
    private String description;

    @SerializedName("CONTENT_SINGER")
    private String singer;

    @SerializedName("CONTENT_AUTHOR")
    private String author;

    @SerializedName("CONTENT_GENRE")
    private String genre;

    public String getName() {
        return name;
    }

    public String getHorPoster() {
        return horPoster;
    }

    /**
     * The JSON flag is an int and only 1 maps to true, so a missing key, which leaves 0, reads as
     * not a favourite.
     */
    public Boolean getIsFav() {
        return isFav == 1;
    }

    public String getDescription() {
        return description;
    }

    public String getSinger() { return singer; }

    public String getAuthor() { return author; }

    public String getGenre() { return genre; }
}
