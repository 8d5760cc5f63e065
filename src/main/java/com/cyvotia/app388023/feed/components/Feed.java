/*
 * Holds one stored feed as an ORMLite row plus its in-memory list of entries. Lookups by position
 * and by url walk that list and return null rather than throw. setEntries may replace the list
 * with null, and get and findByUrl tolerate that.
 */
package com.cyvotia.app388023.feed.components;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A stored feed. Its entries are not a column: the parser adds them, and the stores set them from
 * the Entity table.
 */
public class Feed {

	/**
	 * Assigned by the database when the row is created, so it is null for a feed that was never
	 * stored.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String baseUrl;

	@DatabaseField
	private String feedId;

	@DatabaseField
	private Date lastUpdated;

	/**
	 * Has no column annotation, so it is never persisted. It starts empty so addItem works at once
	 * on a parsed feed.
	 */
	private List entries = new ArrayList();

	public Feed() {
	}

	public final Integer getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here.
	 */
	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final void addItem(Entity entity) {
		entries.add(entity);
	}

	/**
	 * The entry at the position, or null past the end of the list.
	 */
	public final Entity get(int position) {
		// Example: with 3 entries, get(3) and get(-1) both return null.
		return entries != null && position >= 0 && position < entries.size() ? (Entity) entries.get(position) : null;
	}

	public final Entity findByUrl(String url) {
		if (entries != null) {
			for (Iterator it = entries.iterator(); it.hasNext();) {
				Entity entity = (Entity) it.next();
				// The first match wins, and a null url never matches.
				if (url != null && url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
