/*
 * Holds one cached feed. getCacheStatus parses the stored file into the feed field and returns a
 * status code, loadFromProvider fetches through the owning FeedCache's loader, and reset clears
 * the feed. Both load paths dereference the cache set by setCache, which FeedCache.put calls, so
 * the ref must be put into a cache before it is loaded.
 */
package com.cyvotia.app388023.feed.cache;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.cache.remote.RemoteCachePersistable;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.fetch.FeedLoadResult;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
	private Feed feed;
	private FeedCache cache;

	public final Feed getFeed() {
		return this.feed;
	}

	@Override
	public final boolean isQueued() {
		return this.feed != null;
	}

	@Override
	public final boolean reset(Context context, boolean overwrite) {
		this.feed = null;
		return super.reset(context, overwrite);
	}

	@Override
	public final boolean writeToFile(Context context) {
		return true;
	}

	@Override
	protected final int getCacheStatus(Context context) {
		int ret;
		File feedFile = this.getFile(context);
		TrackerModule.getTracker().debug("Loading feed from [" + feedFile.getAbsolutePath() + "]");

		if (feedFile.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(feedFile);
				// The parsed feed stays in the field even when it has no entries, so isQueued
				// reports true for an empty feed too.
				feed = this.cache.getFactory().getSource().parse(this.url, is);
				if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
					ret = 16777233;
					// feed.max.life is compared in milliseconds against the file's modification
					// time, and the default of -1 or any non-positive value turns the age check
					// off. For example, a ttl of 60000 with a file written 90000 ms ago yields the
					// stale code 256.
					long ttl = SystemManager.getInstance().getConfigModule().getProperties().getLong("feed.max.life", -1);

					// cached copy older than the configured maximum life
					if (ttl > 0) {
						long lastModified = feedFile.lastModified();
						if ((System.currentTimeMillis() - lastModified) > ttl) {
							ret = 256;
						}
					}
				} else {
					ret = 268435457;
				}
			} catch (FileNotFoundException e) {
				// Each failure is reported and mapped to its own status code; SAX and DOM parse
				// errors share one code, and the catch-all covers anything else thrown while
				// parsing.
				ErrorLogger.report(e);
				ret = 268435457;
			} catch (SAXException e) {
				ErrorLogger.report(e);
				ret = 268435729;
			} catch (DOMException e) {
				ErrorLogger.report(e);
				ret = 268435729;
			} catch (ParserConfigurationException e) {
				ErrorLogger.report(e);
				ret = 268439569;
			} catch (IOException e) {
				ErrorLogger.report(e);
				ret = 268435473;
			} catch (Exception e) {
				ErrorLogger.report(e);
				ret = 268435712;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ErrorLogger.report(e);
					}
				}
			}
		} else {
			TrackerModule.getTracker().debug("File [" + feedFile.getAbsolutePath() + "] does not exist");
			ret = 268435457;
		}

		return ret;
	}

	@Override
	protected final int loadFromProvider(Context context, LoadCallback callback) {
		int ret;
		if (this.cache.getFactory() != null) {
			FeedLoadResult result = (FeedLoadResult) this.cache.getFactory().load(this, callback);
			// Starts from the loader's own flags and replaces them only when a feed came back,
			// with one code for a non-empty feed and another for an empty one.
			ret = result.getFlags();
			if (result.getFeed() != null) {
				this.feed = result.getFeed();
				if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
					ret = 16777217;
				} else {
					ret = 268435729;
				}
			}
		} else {
			ret = 268435713;
		}
		return ret;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
}
