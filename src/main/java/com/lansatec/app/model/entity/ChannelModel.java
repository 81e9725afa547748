/*
 * Mutable row object for one channel: number, name, type id, hidden flag and a list of stream
 * URLs. getTmpUrls returns the live list rather than a copy, so callers such as the upload parser
 * append to it directly, and setTmpUrls replaces it outright.
 */
package com.lansatec.app.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel row; itemId is the id of its channel type, tmpUrls its stream URLs.
 */
public class ChannelModel {

    private int id;
    private int num;
    private String name;
    private int itemId;
    private boolean hidden;
    /**
     * Starts as an empty list; parseChannels relies on this default and adds to it without a null
     * check.
     */
    private List<String> tmpUrls = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public List<String> getTmpUrls() {
        return tmpUrls;
    }

    public void setTmpUrls(List<String> tmpUrls) {
        this.tmpUrls = tmpUrls;
    }
}
