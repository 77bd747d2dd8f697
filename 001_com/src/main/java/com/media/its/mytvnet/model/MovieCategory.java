/*
 * Category read by Gson with its id, its name and a list of Movie objects under the "movie" key;
 * getMovies returns null when that key is absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieCategory {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("movie")
    private List<Movie> movies;

    public MovieCategory() {

    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Movie> getMovies() {
        return movies;
    }
}
