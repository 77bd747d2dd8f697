/*
 * Record of one logged request, with url, date, request, response and body strings set through
 * setters.
 */
package com.media.its.mytvnet.model;

public class LogEntry {
    private String url;
    private String date;
    private String request;
    private String response;
    private String body;

    public String getBody() {

        return body;
    }

    public void setBody(String body) {

        this.body = body;
    }

    public LogEntry() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Joins url, date, request and body as name:{value}; pairs and leaves response out; a null
     * field prints as the word null, so url "a" with nothing else set gives
     * url:{a};date:{null};request:{null};body:{null};.
     */
    @Override
    public String toString() {
        String result = "";
        result += "url:{" + url + "};";
        result += "date:{" + date + "};";
        result += "request:{" + request + "};";
        result += "body:{" + body + "};";
        return result;
    }
}
