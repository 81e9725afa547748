/*
 * Plain mutable holder for a channel type's id and name, matching the channel_type table columns.
 */
package com.lansatec.app.model.entity;

/**
 * One channel type (category) row.
 */
public class ChannelTypeModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
