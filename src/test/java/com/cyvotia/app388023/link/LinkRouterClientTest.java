/*
 * Checks how LinkRouterClient routes URLs to its four handlers, given in constructor order as
 * audio, video, map and the default. The scheme matches regardless of case and after leading
 * blanks, and each handler receives the URL unchanged, blanks included. A scheme name that appears
 * later in the URL does not count, so such a URL goes to the default. The first call also shows
 * that the client returns true when a handler takes the URL.
 */
package com.cyvotia.app388023.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LinkRouterClientTest {

    @Test
    public void linksGoToTheHandlerOfTheirSchemeAndTheRestToTheDefault() {
        List<String> handled = new ArrayList<String>();
        LinkRouterClient client = new LinkRouterClient(url -> handled.add("audio " + url), url -> handled.add("video " + url),
                url -> handled.add("map " + url), url -> handled.add("link " + url));
        assertTrue(client.shouldOverrideUrlLoading(null, "PlayAudio://x"));
        client.shouldOverrideUrlLoading(null, " playvideo://y");
        client.shouldOverrideUrlLoading(null, "showmap://z");
        client.shouldOverrideUrlLoading(null, "http://localhost/playaudio://");
        assertEquals(List.of("audio PlayAudio://x", "video  playvideo://y", "map showmap://z", "link http://localhost/playaudio://"), handled);
    }
}
