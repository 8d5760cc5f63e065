package com.cyvotia.app388023.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.config.AppConfig;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.image.listener.ImageLoadListener;
import com.cyvotia.app388023.ui.ViewHolder;
import com.cyvotia.app388023.util.DateFormats;
import com.cyvotia.app388023.util.StringUtils;

/**
 * FeedEntryRenderer is a FeedAdapter that sets up the list view in the feed view
 */
public final class FeedEntryRenderer extends FeedAdapter {

    /**
     * Creates instance of FeedEntryRenderer with the specified parameters
     * @param context Context for the list view
     * @param listener ImageLoadListener told when an image has loaded
     */
    public FeedEntryRenderer(Context context, ImageLoadListener listener) {
        super(context, listener);
    }

    /**
     * Gets the view
     *
     * @param inflater The inflater for this view
     * @return View The View for inflater
     */
    @Override
    public final View createItemView(LayoutInflater inflater) {

        // With a null root, the layout_ attributes on the root element of feed_entry are not
        // applied.
        return inflater.inflate(R.layout.feed_entry, null );
    }

    /**
     * Sets up components for this view
     *
     * @param convertView View of the list item being processed
     * @param holder Structure to hold list item's children views
     */
    @Override
    public final void initHolder(View convertView, ViewHolder holder) {

        // The title, description and pubDate views are used below without a null check, so
        // feed_entry must contain entryTitle, entryDescription and pubDate.
        holder.listRow = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.titleView = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorView = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDateView = (TextView) convertView.findViewById(R.id.pubDate);

        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
        // Colors come from the cached app config; bindEntity applies the header colors again on
        // every bind.
        holder.descriptionView.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeader().getRowDescColor());
        holder.titleView.setTextColor(SystemManager.getInstance().getConfigModule().getConfig().getHeader().getRowTitleColor());
        holder.pubDateView.setTextColor(convertView.getResources().getColor(R.color.lightgray));
    }

    /**
     * Fills out this list item with info from the specified entry
     *
     * @param holder The holder containing this list item
     * @param data The entry represented by this list item
     */
    @Override
    public final void bindEntity(ViewHolder holder, Entity data) {

        String audioUrl = data.getPlayableAudioUrl();
        String movieUrl = data.getPlayableVideoUrl();
        String geoPointLat = data.getGeoPointLat();
        AppConfig config = SystemManager.getInstance().getConfigModule().getConfig();

        // Each icon is set explicitly to VISIBLE or GONE because a recycled row still carries the
        // previous entry's visibility.
        if ( holder.movieIcon != null ) {
            if ( ! StringUtils.isBlankOrNullString( movieUrl ) ) {
                holder.movieIcon.setVisibility( View.VISIBLE );
            } else {
                holder.movieIcon.setVisibility( View.GONE );
            }
        }

        if ( holder.audioIcon != null ) {
            if ( ! StringUtils.isBlankOrNullString( audioUrl ) ) {
                holder.audioIcon.setVisibility( View.VISIBLE );
            } else {
                holder.audioIcon.setVisibility( View.GONE );
            }
        }

        // The geo icon depends only on the latitude being non-blank.
        if ( holder.geoIcon != null ) {
            if ( ! StringUtils.isBlankOrNullString( geoPointLat ) ) {
                holder.geoIcon.setVisibility( View.VISIBLE );
            } else {
                holder.geoIcon.setVisibility( View.GONE );
            }
        }

        if (holder.titleView != null) {
            holder.titleView.setText(data.getTitle());
            holder.titleView.setTextColor(config.getHeader().getRowTitleColor());
        }

        if (holder.descriptionView != null) {
            holder.descriptionView.setText(data.getSummary());
            holder.descriptionView.setTextColor(config.getHeader().getRowDescColor());
        }

        if (holder.authorView != null) {
            if ( ! StringUtils.isBlankOrNullString( data.getAuthorName() ) ) {
                holder.authorView.setVisibility( View.VISIBLE );
                // The author uses the header title color, not the description color.
                holder.authorView.setTextColor(config.getHeader().getRowTitleColor());
                holder.authorView.setText(data.getAuthorName());
            } else {
                holder.authorView.setVisibility( View.GONE );
            }
        }

        if (holder.pubDateView != null) {
            // A null pubdate hides the field; otherwise it is formatted with the shared
            // dateTimeFormat.
            if (data.getPubdate() != null) {
                holder.pubDateView.setVisibility(View.VISIBLE);
                holder.pubDateView.setText(DateFormats.dateTimeFormat.format(data.getPubdate()));
            } else {

                holder.pubDateView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Specifies which view child to find an imageview in
     *
     * @param convertView View to search in
     * @return ImageView Image view to use with feed
     */
    @Override
    public final ImageView findImageView(View convertView) {
        // Returns null if the inflated layout has no entryIcon.
        return (ImageView) convertView.findViewById(R.id.entryIcon);
    }

}
