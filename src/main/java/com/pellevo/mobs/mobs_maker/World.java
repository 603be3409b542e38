/*
 * A serializable record describing a world entry, with its name, date, capacity, folder name, icon
 * and mcworldUrl all held as strings. Values arrive either through the six-argument constructor or
 * through the no-argument constructor followed by setters. Java object serialization can write and
 * read instances whole.
 */
package com.pellevo.mobs.mobs_maker;

import java.io.Serializable;

public class World implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    String name, date, capacity, folder_name, world_icon , mcworldUrl;

    /**
     * Leaves every field null until the setters fill them.
     */
    public World() {

    }

    public World(String name, String date, String capacity, String folder_name, String world_icon, String mcworldUrl) {
        this.name = name;
        this.date = date;
        this.capacity = capacity;
        this.folder_name = folder_name;
        this.world_icon = world_icon;
        this.mcworldUrl = mcworldUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getWorld_icon() {
        return world_icon;
    }

    public void setWorld_icon(String world_icon) {
        this.world_icon = world_icon;
    }

    public String getMcworldUrl() {
        return mcworldUrl;
    }

    public void setMcworldUrl(String mcworldUrl) {
        this.mcworldUrl = mcworldUrl;
    }

}
