/*
 * Maps a database row that links one Feed to one Entity and has its own generated key, so one feed
 * can be tied to many entities.
 */
package com.cyvotia.app388023.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

	@DatabaseField(generatedId = true)
	private Integer id;
	
	/**
	 * Foreign field: the column holds the feed's id, and a plain ORMLite query fills in only that
	 * id on the Feed object.
	 */
	@DatabaseField(columnName = "feed_id", foreign = true)
	private Feed feed;
	
	@DatabaseField(columnName = "entity_id", foreign = true)
	private Entity entity;

	public FeedEntity() {
	}

	public FeedEntity(Feed feed, Entity entity) {
		this.feed = feed;
		this.entity = entity;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final Entity getEntity() {
		return entity;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

}
