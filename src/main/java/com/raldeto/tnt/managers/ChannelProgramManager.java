/*
 * Downloads the site's all-channels page over HTTPS, parses it with Jsoup and turns the broadcast
 * cards of one named channel into Program objects. getChannelPrograms walks every channel block,
 * compares its visible name with the argument and reads the cards of each match; the manager keeps
 * no state between calls.
 */
package com.raldeto.tnt.managers;

import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.ui.activities.TonightActivity;

import info.guardianproject.netcipher.NetCipher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.HttpsURLConnection;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Reads one channel's programmes from the all-channels page that TonightActivity reads.
 */
@Singleton
public class ChannelProgramManager {
    private static final String ALL_CHANNELS_URL = "https://www.programme-tv.net/programme/toutes-les-chaines/";

    @Inject
    public ChannelProgramManager() {
        TntFranceApp.getAppComponent().inject(this);
    }

    /**
     * Every broadcast card of the channel's block, in page order; an empty list when the page has
     * no block of that name. Blocking: call it off the main thread.
     */
    public List<Program> getChannelPrograms(String channelName) throws IOException {
        HttpsURLConnection connection = NetCipher.getHttpsURLConnection(ALL_CHANNELS_URL);
        connection.connect();
        Document doc;
        // try-with-resources closes the stream even when parsing throws; a null charset lets Jsoup
        // take the encoding from the page.
        try (InputStream inputStream = connection.getInputStream()) {
            doc = Jsoup.parse(inputStream, null, ALL_CHANNELS_URL);
        }
        List<Program> programs = new ArrayList<>();
        for (Element bouquetCard : doc.select("div.bouquet-epgGrid div.bouquet-channelGroup div.bouquet-cards")) {
            // get(0) throws when a block lacks this child, so these selectors must match the
            // page's markup.
            Element channelCard = bouquetCard.select("div.bouquet-cardsChannel").get(0);
            Elements channelLinks = channelCard.select("h2.bouquet-cardsChannelName").get(0).select("a.bouquet-cardsChannelItemLink");
            // Drops the screen-reader text so that only the visible name is compared; this edits
            // the parsed page.
            channelLinks.select("span.sr-only").remove();
            // The match is exact and case-sensitive, and every block with this name adds its
            // cards.
            if (!channelName.equals(channelLinks.text())) {
                continue;
            }
            String channelLogo = TonightActivity.getImageLogo(channelCard.select("div.bouquet-cardsChannelItem").get(0));
            for (Element card : bouquetCard.select("div.mainBroadcastCard")) {
                Element infos = card.select("div.mainBroadcastCard-infos").get(0);
                Elements title = infos.select("h3.mainBroadcastCard-title");
                // Splitting on spaces: "A B" gives duration "A" and state "B", "A" alone gives
                // state "", and a third word is dropped.
                String[] duration = infos.select("div.mainBroadcastCard-time").text().split(" ");
                Program program = new Program();
                // The index in this result, 0, 1, 2 and so on, so it is unique only within one
                // call.
                program.setId(programs.size());
                program.setChannelName(channelName);
                program.setTime(infos.select("div.mainBroadcastCard-leading").text());
                program.setName(title.text());
                program.setLink(title.first().select("a").attr("href"));
                program.setCategory(infos.select("div.mainBroadcastCard-type").text());
                program.setDuration(duration[0]);
                program.setDiffusionState(duration.length > 1 ? duration[1] : "");
                program.setThumbnailLink(TonightActivity.getImageLink(card));
                program.setChannelLinkLogo(channelLogo);
                programs.add(program);
            }
        }
        return programs;
    }
}
