/*
 * Read-only recommendation with an image URL and tip text, which ExitView shows.
 */
package com.lansatec.app.model.entity;

public class RecommendModel {

    private String imageUrl;
    private String tips;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTips() {
        return tips;
    }

}
