package com.raldeto.tnt.mvp.common.utils;

import com.raldeto.tnt.R;
import com.raldeto.tnt.mvp.models.ChannelTV;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the home screen: those seeded in LiveProgramActivity.initChannelMapProgram, in
 * the same order. No logo art exists, so every thumbnail is the placeholder drawable.
 */
public final class TVChannelUtils {
    private static final String[] CHANNEL_NAMES = {
            "TF1", "France 2", "France 3", "France 4", "France 5", "TF1 S\u00e9ries Films",
            "LCI - La Cha\u00eene Info", "M6", "Arte", "C8", "W9", "TFX", "TMC", "NRJ 12", "BFMTV",
            "CSTAR", "CNEWS", "Gulli", "Franceinfo", "L'Equipe", "6ter", "RMC Story",
            "RMC D\u00e9couverte", "Ch\u00e9rie 25", "La Cha\u00eene parlementaire"};

    private TVChannelUtils() {
    }

    public static List<ChannelTV> getChannelList() {
        String thumbnail = "android.resource://com.raldeto.tnt/" + R.drawable.ic_channel_holder;
        List<ChannelTV> channels = new ArrayList<>();
        for (String name : CHANNEL_NAMES) {
            channels.add(new ChannelTV(name, thumbnail));
        }
        return channels;
    }
}
