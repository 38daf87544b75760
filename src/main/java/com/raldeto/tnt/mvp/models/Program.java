/*
 * Holds one broadcast as ChannelProgramManager scrapes it and as Room stores it when liked,
 * reading and writing the private fields through these getters and setters. ProgramSection shows
 * it, flips favorite and passes its fields on to DetailsActivity.
 */
package com.raldeto.tnt.mvp.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One scraped programme. Stored as a favourite in Room; toString() is built from the scraped
 * fields alone, so a stored favourite equals the same programme scraped again.
 */
@Entity
public class Program {
    @PrimaryKey
    private int id;
    private String channelName;
    private String time;
    private String name;
    private String category;
    private String duration;
    /**
     * The second word of the card's time text, or "" when there is none; ProgramSection hides the
     * badge when it is empty.
     */
    private String diffusionState;
    /**
     * ProgramSection swaps "64x90" in it for "355x200" to load a larger image.
     */
    private String thumbnailLink;
    /**
     * ProgramSection swaps "30x30" in it for "200x200" for the header logo.
     */
    private String channelLinkLogo;
    /**
     * The raw href of the title link, sent to DetailsActivity as "item_id_extra_key".
     */
    private String link;
    /**
     * Flipped by the like button; it decides whether FavoriteTask inserts or deletes the row.
     */
    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDiffusionState() {
        return diffusionState;
    }

    public void setDiffusionState(String diffusionState) {
        this.diffusionState = diffusionState;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public String getChannelLinkLogo() {
        return channelLinkLogo;
    }

    public void setChannelLinkLogo(String channelLinkLogo) {
        this.channelLinkLogo = channelLinkLogo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @NonNull
    @Override
    public String toString() {
        return "Program{channelName='" + channelName + "', time='" + time + "', name='" + name
                + "', category='" + category + "', duration='" + duration + "', diffusionState='"
                + diffusionState + "', thumbnailLink='" + thumbnailLink + "', channelLinkLogo='"
                + channelLinkLogo + "', link='" + link + "'}";
    }
}
