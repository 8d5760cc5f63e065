/*
 * Template for fetching content into memory and parsing it. load downloads a URL into a byte
 * buffer through the Downloader and stores the download status in the StatusHolder made by
 * createResponse. It calls the subclass's parse only when that status marks success. Parse
 * failures overwrite the flags with error codes and are logged rather than thrown, so callers read
 * the outcome from the returned flags.
 */
package com.cyvotia.app388023.loader;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ContentLoader {

    private Downloader downloader;

    public ContentLoader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final StatusHolder load (Request request, LoadCallback callback) {
        StatusHolder result = createResponse();
        String url = request.getUrl();

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte [] buff;
        try {
            TrackerModule.getTracker().info("Writing data to memory buffer");
            // The downloader's status word becomes the result flags unchanged. The buffer is
            // captured even when the download failed.
            int status = downloader.download(url, os, callback);

            result.setFlags(status);

            buff = os.toByteArray();
            TrackerModule.getTracker().info("Data written to memory buffer");
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                ErrorLogger.report(e);
            }
        }

        // Parse only when the download succeeded
        if ((result.getFlags() & 0x11000000) == 0x01000000) {
            // Reached only when bit 0x01000000 is set and bit 0x10000000 is clear. For example,
            // 0x01000001 masks to 0x01000000 and is parsed, while 0x10000001 masks to 0x10000000
            // and is skipped.
            InputStream is = new ByteArrayInputStream (buff);
            try {
                parse (result, request, is);
            } catch (SAXException e) {
                // SAX and DOM errors share the flags 0x10000111, which replace the download
                // status.
                result.setFlags (0x10000111);
                ErrorLogger.report(e);
            } catch (DOMException e) {
                result.setFlags (0x10000111);
                ErrorLogger.report(e);
            } catch (ParserConfigurationException e) {
                // Parser configuration problems get their own code, 0x10001011.
                result.setFlags(0x10001011);
                ErrorLogger.report(e);
            } catch (Exception e) {
                // Any other exception from parse is logged with the URL and flagged 0x10000011.
                ErrorLogger.logError("Connection failure " + request.getUrl(), e);
                result.setFlags(0x10000011);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorLogger.report(e);
                }
            }
        }

        return result;
    }

    /**
     * Create response container
     * @return response container for any model
     */
    public abstract StatusHolder createResponse ();

    /**
     * Subclasses fill the response from the buffered bytes. The stream they read is closed by load
     * afterwards, so parse need not close it.
     */
    public abstract void parse (StatusHolder response, Request request, InputStream is)
            throws SAXException, ParserConfigurationException;


}
