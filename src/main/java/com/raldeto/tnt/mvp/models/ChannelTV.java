package com.raldeto.tnt.mvp.models;

/**
 * A channel of the home screen. The thumbnail is an address, as the channelThumbnail extra.
 */
public class ChannelTV {
    private final String name;
    private final String thumbnail;

    public ChannelTV(String name, String thumbnail) {
        this.name = name;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
