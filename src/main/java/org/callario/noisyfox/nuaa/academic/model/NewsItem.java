/*
 * Bean for one news entry: a title, an image URL and a target URL, each with a plain getter and
 * setter and no validation.
 */
package org.callario.noisyfox.nuaa.academic.model;

public class NewsItem {
    private String title;

    private String imgURL;

    private String toURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getToURL() {
        return toURL;
    }

    public void setToURL(String toURL) {
        this.toURL = toURL;
    }
}
