/*
 * Read-only Gson model of a game category: id, local and English names, sort order, status, a game
 * URL and a type id. Its keys match the flat category fields of ApiResponse3, so the same JSON
 * object parses into either class; each Integer is null when its key is absent.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class GameCategory {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("sort_order")
    private Integer sortOrder;
    @SerializedName("status")
    private Integer status;
    @SerializedName("url_get_game")
    private String urlGetGame;
    @SerializedName("type_id")
    private Integer typeId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUrlGetGame() {
        return urlGetGame;
    }

    public Integer getTypeId() {
        return typeId;
    }
}
