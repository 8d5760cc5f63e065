package com.cyvotia.app388023.feed.parser;

import android.text.Html;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.FeedParser;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.util.Base64Codec;
import com.cyvotia.app388023.util.DateFormats;
import com.cyvotia.app388023.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse an XML stream into a Feed object.
 */
public final class XmlFeedParser extends FeedParser {

    //used for finding images inside feed entries
    private static final Pattern imagePattern = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");

    //used for finding the base url part of a block of text (e.g. http://host.example/param1/param2 -> http://host.example/  )
    private static final Pattern baseUrlPattern = Pattern.compile(".*?[a-zA-Z](\\/|$)");

    /*
     * Parse an XML stream into a Feed object.
     *
     * @param stream    the XML stream to parse
     * @return          the feed object
     */
    @Override
    public final Feed parse(String feedUrl, InputStream stream) {

        // Builds a Feed from RSS when a channel exists, otherwise from Atom. Any parse error,
        // checked or not, leaves through sneakyThrow without being declared.
        Document dom = null;
        DocumentBuilderFactory domFactory;

        domFactory = DocumentBuilderFactory.newInstance();

        try {
            // Comments must be dropped: getElementText appends every CharacterData child, and
            // Comment is one, so a kept comment would leak into titles and links.
            domFactory.setIgnoringComments(true);

            //do not resolve external entities where the parser allows turning them off
            try {
                // Turns off external entity resolution. A parser that rejects a feature throws
                // ParserConfigurationException, which is ignored; if the first is rejected the
                // second is not tried.
                domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                //feature not supported by this parser
            }

            DocumentBuilder builder;
            builder = domFactory.newDocumentBuilder();
            dom = builder.parse(stream);

            Feed feed = new Feed();

            //set its url
            feed.setUrl(feedUrl);

            //try to fetch the first channel out of the feed
            NodeList channels = dom.getElementsByTagName("channel");

            //feeds are either detected as rss or as atom
            //the first case will parse it as rss, the second case
            //will parse it as atom
            if ((channels != null)) {
                Element channel = (Element) channels.item(0);
                // getElementsByTagName does not return null, so item(0) being null, meaning no
                // channel anywhere, is what selects the Atom branch. Only the first channel is
                // read.
                if (channel != null) {

                    //extract base url from the link tag; a channel without one has no base url
                    Element channelLink = (Element) channel.getElementsByTagName("link").item(0);
                    String link = channelLink == null ? "" : getElementText(channelLink);
                    Matcher matcher = baseUrlPattern.matcher(link);

                    if (matcher.find()) {
                        feed.setBaseUrl(matcher.group(0));
                    }

                    //populate the meta info for the feed
                    //set the feed title
                    feed.setTitle(getElementText((Element) channel.getElementsByTagName("title").item(0)));

                    //look for item for rss 2.0
                    NodeList items = channel.getElementsByTagName("item");

                    // In RSS 1.0, items are siblings of channel rather than children, so the
                    // search widens to the whole document.
                    if (items.getLength() == 0) { //RSS 1.0
                        items = dom.getElementsByTagName("item");
                    }

                    //loop through each item to populate Entity object and set into Feed
                    for (int i = 0; i < items.getLength(); i++) {

                        Entity en = new Entity();
                        Element item = (Element) items.item(i);

                        //set title; RSS items may have none
                        Element titleElement = (Element) item.getElementsByTagName("title").item(0);
                        String feedTitle = titleElement == null ? null : getElementText(titleElement);

                        // Titles are decoded from HTML, so entities and markup turn into plain
                        // text.
                        if (feedTitle != null) {
                            feedTitle = Html.fromHtml(feedTitle).toString();
                        }
                        en.setTitle(feedTitle);

                        //set pub date
                        NodeList pubdates = item.getElementsByTagName("pubDate");
                        if (pubdates != null) {
                            Element pubdate = (Element) pubdates.item(0);
                            if (pubdate != null) {
                                String pubdateStr = getElementText(pubdate);
                                //fetch the local date from the string and
                                //set the Entity's pub_date
                                Date pubDate = null;
                                // An unparseable pubDate is logged and the entity gets a null pub
                                // date.
                                try {
                                    pubDate = DateFormats.httpDateFormat.parse(pubdateStr);
                                    DateFormats.dateTimeFormat.format(pubDate);
                                } catch (Exception e) {
                                    ErrorLogger.logError(pubdateStr, e);
                                }
                                en.setPubdate(pubDate);
                            }
                        }

                        //set summary and content
                        String html = "";

                        //first, we look for <description>
                        NodeList descriptions = item.getElementsByTagName("description");
                        if (descriptions != null) {
                            Element description = (Element) descriptions.item(0);
                            if (description != null) {
                                // Only direct text and CDATA children are read, so a description
                                // made only of child elements yields an empty string.
                                html = getElementText(description).trim();
                                // In that case the element is serialized with its own tag as
                                // content, and the summary takes its full nested text.
                                if (StringUtils.isEmpty(html)) {
                                    //no text even though the tag was present,
                                    //so serialize the element's markup instead
                                    html = toXmlString(description);
                                    en.setSummary(description.getTextContent());
                                }
                                else {
                                    // Strips tags and entities, e.g. "<p>A &amp; B</p>" becomes "A
                                    // B".
                                    en.setSummary(html.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim());
                                }
                                en.setContent(html);
                            }
                        }

                        //set author
                        NodeList dccreators = item.getElementsByTagName("dc:creator");
                        if (dccreators != null) {
                            Element creator = (Element) dccreators.item(0);
                            if (creator != null) {
                                en.setAuthorName(getElementText(creator).trim());
                            }
                        }

                        //fetch [content:]encoded elements (used to get full content of blog)
                        NodeList content = item.getElementsByTagName("content:encoded");
                        if (content.getLength() == 0) {
                            content = item.getElementsByTagName("content");
                        }

                        if (content != null) {
                            Element con = (Element) content.item(0);
                            if (con != null) {
                                String contentStr = getElementText(con).trim();
                                //use the content if there was no description,
                                //or if it is longer than the description
                                if (en.getContent() == null || en.getContent() == "" || contentStr.length() > en.getContent().length()) {
                                    // The encoded body replaces the description content when that
                                    // content is missing or shorter, e.g. a 300-char body beats a
                                    // 40-char description.
                                    en.setContent(contentStr);
                                }
                            }
                        }

                        // The thumbnail comes from media:thumbnail or the first img in the
                        // description. The image comes from enclosures or media:content.
                        String thumbnailUrl = null;
                        String imageUrl = null;
                        //set media
                        NodeList enclosures = item.getElementsByTagName("enclosure");

                        for (int j = 0; j < enclosures.getLength(); j++) {
                            Element enc = (Element) enclosures.item(j);
                            if (enc != null) {
                                // A missing attribute reads as an empty string, so toLowerCase
                                // does not throw here.
                                String type = enc.getAttribute("type").toLowerCase();
                                // Overwritten per enclosure, so it ends as the type of the audio
                                // or video enclosure that stopped the loop, or else of the last
                                // one.
                                en.setPlayableMediaType(type);
                                // The first audio or video enclosure wins and ends the scan. Only
                                // the first image enclosure is kept.
                                if (type.matches(".*?(audio).*?")) {
                                    //is audio
                                    en.setPlayableAudioUrl(enc.getAttribute("url"));
                                    break;
                                }
                                else if (type.matches(".*?(video).*?")) {
                                    //is video
                                    en.setPlayableVideoUrl(enc.getAttribute("url"));
                                    break;
                                }
                                else if (imageUrl == null && type.startsWith("image")) {
                                    //is image
                                    imageUrl = enc.getAttribute("url");
                                }
                            }
                        }

                        NodeList mediathumbnail = item.getElementsByTagName("media:thumbnail");

                        // media:thumbnail takes precedence over scanning the HTML.
                        if (mediathumbnail.getLength() > 0) {
                            Element thumbnail = (Element) mediathumbnail.item(0);
                            thumbnailUrl = thumbnail.getAttribute("url");
                        }
                        else if (!StringUtils.isEmpty(html)){
                            // Captures the first img src, e.g. <img src="pic.png"> gives
                            // "pic.png".
                            matcher = imagePattern.matcher(html);
                            if(matcher.find()) {
                                //make relative image urls absolute
                                thumbnailUrl = matcher.group(1);
                                if(thumbnailUrl.toLowerCase().indexOf("http") != 0) {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            }
                        }

                        //look for media:content images
                        if (imageUrl == null) {
                            // Consulted only when no image enclosure was found. The first
                            // media:content whose type starts with image wins.
                            NodeList contentImages = item.getElementsByTagName("media:content");
                            int numImages = contentImages.getLength();
                            if (numImages > 0) {
                                int i2 = 0;
                                // The do-while is entered only after numImages > 0 was checked.
                                do {
                                    //loop through all media:content's
                                    Element img = (Element) contentImages.item(i2);
                                    String type = img.getAttribute("type").toLowerCase();
                                    //use the first image found
                                    if (type.startsWith("image")) {
                                        imageUrl = img.getAttribute("url");
                                    }
                                    i2++;
                                } while (imageUrl == null && i2 < numImages);
                            }
                        }

                        if (thumbnailUrl != null) {
                            en.setThumbnailUrl(thumbnailUrl);
                        }
                        if (imageUrl != null) {

                            en.setImageUrl(imageUrl);
                        }

                        //look for geo:point, geo:lat, and geo:long
                        NodeList geoPoint = item.getElementsByTagName("geo:point");
                        NodeList geoLat = item.getElementsByTagName("geo:lat");
                        NodeList geoLong = item.getElementsByTagName("geo:long");
                        NodeList georssPoint = item.getElementsByTagName("georss:point");

                        // check for geopoint support or georss point support
                        if (geoPoint.getLength() > 0 || georssPoint.getLength() > 0) {
                            // georss:point is preferred over geo:point when both exist.
                            if (georssPoint.getLength() > 0) {
                                geoPoint = georssPoint;
                            }
                            String geoLoc = getElementText((Element) geoPoint.item(0)).trim();
                            // Expects latitude and longitude separated by one space, e.g. "45.5
                            // -122.6". A value without a space makes latLong[1] throw and ends the
                            // parse.
                            String[] latLong = geoLoc.split(" ");
                            en.setGeoPointLat(latLong[0]);
                            en.setGeoPointLong(latLong[1]);
                        }
                        // check for geo:lat, geo:long support; a point needs both
                        else if (geoLat.getLength() > 0 && geoLong.getLength() > 0) {
                            Element geoLatTag = (Element) geoLat.item(0);
                            Element geoLongTag = (Element) geoLong.item(0);
                            String latitude = getElementText(geoLatTag).trim();
                            String longitude = getElementText(geoLongTag).trim();
                            en.setGeoPointLat(latitude);
                            en.setGeoPointLong(longitude);
                        }

                        //set link
                        NodeList links = item.getElementsByTagName("link");
                        NodeList guids = item.getElementsByTagName("guid");
                        String itemLink = null;
                        if (links.getLength() > 0) {
                            Element l = (Element) links.item(0);
                            // An href attribute is preferred over the element's text.
                            itemLink = l.getAttribute("href");
                            if (itemLink == null || itemLink == "") {
                                itemLink = getElementText(l);
                            }

                            if (itemLink != null && itemLink != "") {
                                en.setUrl(itemLink);
                                en.setLink(itemLink);
                            }
                        }

                        // guid runs after link, so it replaces the url while link keeps the link
                        // value.
                        if (guids.getLength() > 0) {
                            String guid = getElementText((Element) guids.item(0));
                            if (guid != null && guid != "") {
                                en.setUrl(guid);
                            }
                        }

                        //add the item to the feed
                        feed.addItem(en);
                    }
                }
                else {

                    //there were no channels, it might be an atom feed
                    //atom feeds are structured similarly to rss feeds

                    //extract the feed id from the <id> tag of the feed
                    Element id = (Element) dom.getElementsByTagName("id").item(0);
                    // These lookups span the whole document: the first id, uri and title in
                    // document order are taken, and they are the feed's own only when they precede
                    // every entry.
                    if (id != null) {
                        String idText = getElementText(id);
                        // The feed id is the base part of the id text, found by the same pattern
                        // as base urls.
                        Matcher matcher = baseUrlPattern.matcher(idText);
                        if (matcher.find()) {
                            feed.setFeedId(matcher.group(0));
                        }
                    }

                    //set base (extract base url from the <uri> tag of the feed)
                    Element uri = (Element) dom.getElementsByTagName("uri").item(0);
                    // This base url is what relative image urls in entries are prefixed with.
                    if (uri != null) {
                        String uriText = getElementText(uri);
                        Matcher matcher = baseUrlPattern.matcher(uriText);
                        if (matcher.find()) {
                            feed.setBaseUrl(matcher.group(0));
                        }
                    }

                    //set the feed title
                    Element feedTitle = (Element) dom.getElementsByTagName("title").item(0);
                    if (feedTitle != null) {
                        feed.setTitle(getElementText(feedTitle));
                    }

                    //fetch the entry nodes
                    NodeList itemNodes = dom.getElementsByTagName("entry");

                    //for each entry node, extract information and create entry
                    for (int j = 0; j < itemNodes.getLength(); j++) {

                        Entity en = new Entity();
                        Element item = (Element) itemNodes.item(j);

                        //fetch entry title
                        Element titleNode = (Element) item.getElementsByTagName("title").item(0);
                        String title = "";
                        if (titleNode != null) {
                            title = getElementText(titleNode);
                        }

                        Element summaryNode = (Element) item.getElementsByTagName("summary").item(0);
                        String summary = "";
                        if (summaryNode != null) {
                            summary = getElementText(summaryNode);
                        }

                        //fetch entry pub date
                        Element publishedNode = (Element) item.getElementsByTagName("published").item(0);
                        String dateStr = "";
                        if (publishedNode != null) {
                            dateStr = getElementText(publishedNode);
                        }

                        //fetch link and files

                        NodeList links = item.getElementsByTagName("link");

                        NodeList ids = item.getElementsByTagName("id");
                        String link = null;
                        String audioLink = null;
                        if (links.getLength() > 0) {
                            // Only the first alternate link and the first enclosure link are kept.
                            for (int l = 0; l < links.getLength(); l++) {
                                //there is a link tag, read it
                                Element linkNode = (Element) links.item(l);
                                String linkRel = linkNode.getAttribute("rel");
                                if (linkRel != null) {
                                    //look for the alternate link rel, which a link without rel has
                                    if (link == null && (linkRel.length() == 0 || linkRel.toLowerCase().equals("alternate")))
                                        link = linkNode.getAttribute("href");

                                    //look for the enclosure rel
                                    if (audioLink == null && linkRel.toLowerCase().equals("enclosure"))
                                        audioLink = linkNode.getAttribute("href");
                                }
                            }
                        }//end link != null

                        //if the link wasn't set by now, look for id
                        if (StringUtils.isEmpty(link)) {
                            // Without an alternate link, the entry's first id text serves as the
                            // url.
                            if (ids.getLength() > 0) {
                                link = getElementText((Element) ids.item(0));
                            }
                        }

                        //if the link still wasn't set by now, fake an id using the
                        //title or a random number
                        if (StringUtils.isEmpty(link)) {
                            // The url becomes the feed url, "_" and the Base64 of the title bytes,
                            // so entries with equal titles get equal urls. The link stays unset.
                            if (!StringUtils.isEmpty(title)) {
                                //id will look something like: FEED URL_base64(title)
                                en.setUrl(feed.getUrl() + "_" + Base64Codec.encodeToString(title.getBytes()));
                            }
                            else {
                                //id will look something like: FEED URL_base64(random number)
                                en.setUrl(feed.getUrl() + "_" + Base64Codec.encodeToString(String.valueOf(Math.random()).getBytes()));
                            }
                        }
                        else {
                            //now set the link
                            en.setUrl(link);
                            en.setLink(link);
                        }

                        //set summary and content
                        String html = "";

                        NodeList content = item.getElementsByTagName("content");
                        if (content.getLength() == 0) {
                            content = item.getElementsByTagName("content:encoded");
                        }
                        Element description = null;
                        if (content != null && (description = (Element) content.item(0)) != null) {
                            //if we have a content tag, save its contents
                            html = getElementText(description).trim();
                            // When a content element exists, its stripped text replaces the
                            // summary and is cut to feed.entry.summary.length characters (default
                            // 200): a 350-char text keeps its first 200.
                            summary = html.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();

                            int maxSummaryLength = SystemManager.getInstance().getConfigModule().getProperties().getInt("feed.entry.summary.length", 200);
                            if (summary.length() > maxSummaryLength) {
                                summary = summary.substring(0, maxSummaryLength);
                            }
                        }

                        //extract image location
                        String thumbnailUrl = null;

                        NodeList mediathumbnail = item.getElementsByTagName("media:thumbnail");

                        if (mediathumbnail.getLength() > 0) {
                            Element thumbnail = (Element) mediathumbnail.item(0);
                            thumbnailUrl = thumbnail.getAttribute("url");
                        }
                        else if (html != ""){
                            Matcher matcher = imagePattern.matcher(html);
                            if(matcher.find()) {
                                //make relative image urls absolute
                                thumbnailUrl = matcher.group(1);
                                if(thumbnailUrl.toLowerCase().indexOf("http") != 0) {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            }
                        }


                        //look for media:content images
                        if (audioLink == null) {
                            // audioLink holds the first enclosure link. Only when there is none
                            // does the first image media:content url take its place, and either
                            // one becomes the image url.
                            NodeList contentImages = item.getElementsByTagName("media:content");
                            int numImages = contentImages.getLength();
                            if (numImages > 0) {
                                int i2 = 0;
                                do {
                                    //loop through all media:content's
                                    Element img = (Element) contentImages.item(i2);
                                    String type = img.getAttribute("type").toLowerCase();
                                    //use the first image found
                                    if (type.startsWith("image")) {
                                        audioLink = img.getAttribute("url");
                                    }
                                    i2++;
                                } while (audioLink == null && i2 < numImages);
                            }
                        }

                        if (thumbnailUrl != null) {
                            en.setThumbnailUrl(thumbnailUrl);
                        }
                        if (audioLink != null) {
                            en.setImageUrl(audioLink);
                        }

                        //set entry data
                        en.setTitle(title);
                        en.setSummary(summary);
                        // Published dates are RFC 3339, as Atom gives them. A failure leaves the
                        // pub date unset and is not logged.
                        if (!StringUtils.isBlankOrNullString(dateStr)) {
                            try {
                                en.setPubdate(DateFormats.atomDateFormat.parse(dateStr));
                            } catch (Exception e) {

                            }
                        }
                        en.setContent(html);

                        //add it to the feed
                        feed.addItem(en);
                    }//end for each entry node
                }//end atom
            }
            return feed;

        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, so SAXException and IOException reach the
            // caller unwrapped.
            throw sneakyThrow(t);
        }

    }

    /**
     * Serializes the element, tags included, without an XML declaration. Returns null if the
     * transform fails.
     */
    private static String toXmlString(Element element) {
        String toReturn = null;
        try {
            // Use method to convert XML node to String
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(element), new StreamResult(out));
            toReturn = out.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return toReturn;
    }

    /**
     * fetch the text data from an xml element's children
     *
     * @param element  the xml element that is to have its text data fetched
     * @return  the text data within the element's children
     */
    private static String getElementText(Element element) {
        // Never returns null and throws for a null element. Nested elements' text is skipped:
        // <a>x<b>y</b></a> yields "x".
        NodeList children = element.getChildNodes();
        StringBuilder builder = new StringBuilder();
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                Node item = children.item(i);
                if (item != null && item instanceof CharacterData) {
                    builder.append(((CharacterData) item).getData());
                }
            }
        }
        return builder.toString();
    }

    //rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked under erasure, so any Throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
