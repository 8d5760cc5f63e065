/*
 * Persists one feed entry as an ORMLite row: every annotated field is a column. The url is both
 * the row id and the Identifiable identifier. Parsers and stores fill an entry through the
 * setters, and list rows and screens read it through the getters. No behaviour lives here beyond
 * holding values.
 */
package com.cyvotia.app388023.feed.components;

import com.cyvotia.app388023.storage.Identifiable;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * A stored feed entry, keyed by its url. Status 1 marks an entry deleted from its feed.
 */
public class Entity implements Identifiable {

	/**
	 * As the id column, the url identifies the row: two entries with the same url are the same row
	 * in the table.
	 */
	@DatabaseField(id = true)
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private String summary;

	@DatabaseField
	private String content;

	@DatabaseField
	private String authorName;

	@DatabaseField
	private String link;

	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String imageUrl;

	@DatabaseField
	private String playableAudioUrl;

	@DatabaseField
	private String playableVideoUrl;

	/**
	 * Coordinates are kept as text and are not parsed or checked here.
	 */
	@DatabaseField
	private String geoPointLat;

	@DatabaseField
	private String geoPointLong;

	/**
	 * The publication date comes from the feed, while dateCreated and dateModified are set
	 * separately by whoever stores the entry.
	 */
	@DatabaseField
	private Date pubdate;

	/**
	 * An int column defaults to 0, so an entry whose status was never set is not marked deleted.
	 */
	@DatabaseField
	private int status;

	@DatabaseField
	private String playableMediaType;

	@DatabaseField
	private Date dateCreated;

	@DatabaseField
	private Date dateModified;

	/**
	 * ORMLite builds rows read from the table through this no-argument constructor before filling
	 * the fields.
	 */
	public Entity() {
	}

	/**
	 * Returns the same url that keys the table, so Identifiable users and the database agree on
	 * identity.
	 */
	@Override
	public final Object getIdentifier() {
		return url;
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

	public final String getSummary() {
		return summary;
	}

	public final String getContent() {
		return content;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final String getLink() {
		return link;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setPlayableMediaType(String playableMediaType) {
		this.playableMediaType = playableMediaType;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}
}
