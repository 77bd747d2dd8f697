/*
 * Gson-mapped envelope for a server reply: a message, a payload of type T under data, and a flat
 * set of game-category fields (id, name, English name, sort order, status, game URL, type id) read
 * from the same top-level object. Gson fills each field by its SerializedName key, so the JSON key
 * strings, not the Java names, must match the server.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse3<T> {
    @SerializedName("message")
    private String message;

    /**
     * Boxed Integer fields stay null when their key is absent, unlike primitive ints, which
     * default to 0.
     */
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

    /**
     * Gson resolves T from the type token the caller passes when parsing; with a raw ApiResponse3
     * the payload comes back as Gson's generic maps and lists instead of the intended class.
     */
    @SerializedName("data")
    private T data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrlGetGame() {
        return urlGetGame;
    }

    public void setUrlGetGame(String urlGetGame) {
        this.urlGetGame = urlGetGame;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }
}
