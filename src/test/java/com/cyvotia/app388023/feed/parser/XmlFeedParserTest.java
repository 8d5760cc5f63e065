/*
 * Parses RSS and Atom documents with XmlFeedParser and checks the resulting Feed and its entries.
 * parse reads a stub file from the working directory but gives the parser the matching served URL,
 * so relative links resolve against that URL. parseText does the same for inline XML under a short
 * base URL. Both load the test configuration before parsing.
 */
package com.cyvotia.app388023.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.config.TestConfigs;
import com.cyvotia.app388023.feed.FeedParser;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import org.junit.Test;
import org.xml.sax.SAXException;

public class XmlFeedParserTest extends AppTestCase {

    static Feed parse(String file) throws Exception {
        TestConfigs.load();
        FeedParser parser = new XmlFeedParser();
        // The URL and the stream are separate arguments, so a file on disk is parsed as though it
        // had been fetched from the feeds directory URL.
        return parser.parse("http://localhost:8377/feeds/" + file,
                new FileInputStream("stubs/backend/www/feeds/" + file));
    }

    @Test
    public void rssItemsKeepTheirMediaGeoPointsAndAbsoluteImageUrls() throws Exception {
        Feed feed = parse("news.rss");
        assertEquals("Cyvotia News", feed.getTitle());
        // The base URL is the directory part of the feed URL, and the thumbnail URLs checked below
        // lie under it.
        assertEquals("http://localhost:8377/feeds/", feed.getBaseUrl());
        assertEquals(6, feed.getEntries().size());
        Entity park = feed.get(0);
        assertEquals("http://localhost:8377/feeds/images/park.png", park.getThumbnailUrl());
        assertEquals("Ada Reporter", park.getAuthorName());
        assertEquals("http://localhost:8377/news/park", park.getUrl());
        // Item 1 carries audio and item 2 video. Each media kind fills only its own field, so item
        // 2 has no audio URL.
        assertEquals("http://localhost:8377/media/harbour.mp3", feed.get(1).getPlayableAudioUrl());
        assertEquals("http://localhost:8377/feeds/images/harbour.png", feed.get(1).getThumbnailUrl());
        assertEquals("http://localhost:8377/media/market.mp4", feed.get(2).getPlayableVideoUrl());
        assertNull(feed.get(2).getPlayableAudioUrl());
        // Geo points are kept as strings, with their sign and digits as written.
        assertEquals("51.5074", feed.get(3).getGeoPointLat());
        assertEquals("-0.1278", feed.get(3).getGeoPointLong());
        assertEquals("51.5033", feed.get(4).getGeoPointLat());
        assertEquals("-0.1195", feed.get(4).getGeoPointLong());
        // An item with no content reads as null, not as an empty string.
        assertNull(feed.get(4).getContent());
    }

    @Test
    public void atomEntriesTakeTheirLinkIdEnclosureAndContent() throws Exception {
        Feed feed = parse("updates.atom");
        assertEquals("Cyvotia Updates", feed.getTitle());
        Entity library = feed.get(0);
        assertEquals("http://localhost:8377/updates/library", library.getUrl());
        assertEquals("From Monday the library opens at nine.", library.getSummary());
        assertEquals("http://localhost:8377/feeds/images/harbour.png", library.getThumbnailUrl());
        Entity meeting = feed.get(1);
        assertEquals("http://localhost:8377/updates/2", meeting.getUrl());
        // The second entry fills getImageUrl instead of the thumbnail field.
        assertEquals("http://localhost:8377/feeds/images/park.png", meeting.getImageUrl());
        assertEquals("The meeting in full.", meeting.getSummary());
        // The date is compared as an instant, so the time zone written in the feed text does not
        // affect the result.
        assertEquals(java.time.Instant.parse("2026-12-15T07:00:00Z"), library.getPubdate().toInstant());
    }

    static Feed parseText(String xml) throws Exception {
        TestConfigs.load();
        return new XmlFeedParser().parse("http://f", new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    public void anRssItemWithoutTitleAndAnAtomLinkWithoutRelStillParse() throws Exception {
        Feed rss = parseText("<rss><channel><title>T</title><link>http://f/</link>"
                + "<item><description>Only words</description><link>http://f/1</link></item></channel></rss>");
        // An item with no title still parses, with a null title and its link as the URL.
        assertNull(rss.get(0).getTitle());
        assertEquals("http://f/1", rss.get(0).getUrl());

        Feed atom = parseText("<feed><title>T</title><entry><title>Hi</title><id>tag:f,2026:1</id>"
                + "<link href='http://f/hi'/></entry></feed>");
        // An Atom link with no rel attribute still sets the entry's URL.
        assertEquals("http://f/hi", atom.get(0).getUrl());
    }

    @Test
    public void anAtomEntryWithoutLinkOrIdGetsAnIdFromItsTitle() throws Exception {
        Feed feed = parseText("<feed><title>T</title><entry><title>Hi</title></entry></feed>");
        // With neither a link nor an id, the expected URL is the base passed to parseText, then an
        // underscore, then a value the test name says comes from the title.
        assertEquals("http://f_SGk=", feed.get(0).getUrl());
    }

    @Test
    public void contentThatIsNotXmlThrows() throws Exception {
        try {
            // A PNG file is handed to the XML parser. The test passes only if a SAXException
            // escapes and fails if parsing returns.
            parse("images/park.png");
            fail("parsed an image");
        } catch (SAXException expected) {
        }
    }
}
