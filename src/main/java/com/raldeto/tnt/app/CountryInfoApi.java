package com.raldeto.tnt.app;

/**
 * The Retrofit service of the graph. Nothing calls it yet, so it declares no request.
 */
public interface CountryInfoApi {
    String BASE_URL = "https://www.programme-tv.net/";
}
