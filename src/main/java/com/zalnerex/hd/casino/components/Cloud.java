package com.zalnerex.hd.casino.components;

import com.artemis.Component;

/**
 * The avatar url still to download. The avatar downloader systems empty it once they have taken
 * it, so a url is fetched once.
 */
public class Cloud implements Component {
    public String url = "";

    @Override
    public void reset() {
        url = "";
    }
}
