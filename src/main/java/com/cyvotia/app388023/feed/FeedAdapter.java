package com.cyvotia.app388023.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.cache.ErrorMessages;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.image.cache.ImageCacheRef;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.ui.ViewHolder;
import com.cyvotia.app388023.util.Point;
import com.cyvotia.app388023.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * the default list adapter. works with Feed and Entity objects
 */
public abstract class FeedAdapter extends BaseAdapter {

    /**
     * Subclasses supply the row layout, holder fields, image view and binding. This class loads
     * thumbnails through the shared image cache.
     */
    private List entities;
    private Feed feed;
    private String feedUrl;

    private boolean ready = true;

    private boolean paused = false;

    private LayoutInflater inflater;

    /**
     * Image urls already requested and not yet resolved, so a url is requested once until reset.
     * The TreeSet takes no nulls, and only non-blank paths are ever added.
     */
    private Set pendingImageUrls = null;

    private LoadCallback imageListener;

    protected Context context;

    /**
     * @param context       the application context
     * @param listener      the listener that is passed along when
     *                      images are requested
     */
    public FeedAdapter(Context context, LoadCallback listener) {
        this.inflater = LayoutInflater.from(context);
        this.imageListener = listener;
        this.pendingImageUrls = new TreeSet();
        this.context = context;
    }

    /**
     * @return the backing entity array
     */
    public final List getEntities() {
        return entities;
    }

    /**
     * set the backing entity array
     *
     * @param entities the new backing entity array
     */
    public final void setEntities(List entities) {
        this.entities = entities;
    }

    /**
     * @return the number of rows in this adapter
     */
    public int getCount() {
        // An unset list shows as zero rows.
        return entities == null ? 0 : entities.size();
    }

    /**
     * get an entity from position i
     *
     * @param i the position of the desired entity
     * @return the desired entity
     */
    public Object getItem(int i) {
        // Returns null when no list is set. A position outside the list throws from the list.
        return entities == null ? null : (Entity) entities.get(i);
    }

    /**
     * the id of the entity at position i
     *
     * @param i the position of the desired entity
     * @return the id of that entity
     */
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return i;
    }

    /**
     * Forgets which urls were requested, so the next render asks the cache again for every image
     * still missing.
     */
    public final void reset() {
        TrackerModule.getTracker().info("Adapter reset");
        if (pendingImageUrls != null) {
            pendingImageUrls.clear();
        }
    }

    /**
     * renders the view for a single row. see super method doc's for info
     */
    public View getView(int i, View view, ViewGroup viewGroup) {

        //need to fetch the entity for this row
        Entity entity = (Entity) entities.get(i);

        //the view holder we'll be using for this row
        ViewHolder holder;

        // Rows are recycled. A new view gets a holder once, and a reused view brings its holder in
        // its tag.
        if (view == null) {
            //if there isn't already a row to use as a template for our view,
            //create it

            view = createItemView(inflater);

            //create the holder and populate its fields
            holder = new ViewHolder();
            // initHolder runs before the image view lookup. The image view starts hidden until an
            // image is known to be ready.
            initHolder(view, holder);
            holder.imageView = findImageView(view);
            holder.imageView.setVisibility(View.GONE);

            //set the holder as tag on the view
            view.setTag(holder);
        } else {
            //if there already was a view we're using as a template, we can
            //re-use its tagged view holder
            holder = (ViewHolder) view.getTag();
        }

        //set the view's entity for this view
        holder.entity = entity;

        // A binding failure is reported, but the row is still returned and its image handled as
        // usual.
        try {
            //bind the entity's data to the row
            bindEntity(holder, entity);

       } catch (Exception e) {
           ErrorLogger.report(e);
       }

        //fetch image path
        String imagePath = entity.getThumbnailUrl();
        // The thumbnail is preferred and the full image url is the fallback.
        if (StringUtils.isBlankOrNullString(imagePath)) {
            //if there's no thumbnail, use the image
            imagePath = entity.getImageUrl();
        }

        //decide if we have an image or not
        if (!StringUtils.isBlankOrNullString(imagePath)) {
            TrackerModule.getTracker().debug("Feed entry has image [" + imagePath + "]");

            boolean hasImage = false;
            ImageCacheRef imageCacheRef = (ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache().getRef(imagePath);
            // A placeholder drops the url from pending, so every render that still finds a
            // placeholder issues a fresh request.
            if (imageCacheRef != null && imageCacheRef.getDrawable() != null) {
                //if we have a cached imageref with a drawable, and the drawable
                //is not just the placeholder, then we have an image
                if (imageCacheRef.getDrawable().isRecycled()) {
                    //still a placeholder: allow the image to be requested again
                    pendingImageUrls.remove(imagePath);
                } else {
                    hasImage = true;
                }
            }

            if (hasImage) {
                Point imageSize = imageCacheRef.getSize();
                // Width plus height under 100 counts as no image: 40x50 (90) stays hidden, 60x50
                // (110) shows. A too-small image is requested again only if it is not already
                // pending.
                hasImage = (imageSize.x + imageSize.y) >= 100;
                if (!hasImage)
                    TrackerModule.getTracker().debug("image is too small [" + (imageSize.x + imageSize.y) + "], ");
            }

            //clear their image, we'll add the image (if we have it) in a second if its ready
            holder.imageView.setImageBitmap(null);
            // Clearing first matters because a recycled row may still show the image of the entity
            // it held before.
            holder.imageView.setVisibility(View.GONE);

            if (hasImage) {
                //if the drawable has an image and has finished loading,
                //set the holders imageview to have that image!
                holder.imageView.setImageDrawable(imageCacheRef.getDrawable());
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                //do we know if we have an image that has finished loading?
                if(imageCacheRef != null && !pendingImageUrls.contains(imagePath)) {
                    //if not, request the image through the image cache,
                    //passing along the imageListener, and remember the url
                    //so it isn't requested twice

                    TrackerModule.getTracker().debug("No image for [" + imagePath + "], last result was [" + ErrorMessages.getMessage(imageCacheRef.getResult()) + "]. Requesting...");
                    // A url is requested only when the cache has a record for it and it is not
                    // pending. Without a record, only a warning is logged and nothing is
                    // requested.
                    pendingImageUrls.add(imagePath);
                    SystemManager.getInstance().getImageModule().getImageCache().request(imagePath, imageListener);
                } else if (imageCacheRef == null) {
                    TrackerModule.getTracker().warn("No cache record for [" + imagePath + "].  This should not happen. Check the cache factory for this type.");
                }

            }
        } else {
            TrackerModule.getTracker().debug("Feed entry has NO image");

            //no image: clear and hide the image view
            holder.imageView.setImageBitmap(null);
            holder.imageView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * @return the ready flag
     */
    public synchronized final boolean isReady() {
        // ready starts true, and only this class or its subclasses can change it.
        return ready;
    }

    protected synchronized final void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized final void pause() {
        this.paused = true;
    }

    public synchronized final void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * @return the backing Feed object
     */
    public final Feed getFeed() {
        return feed;
    }

    /**
     * @param feed the new backing Feed object
     */
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }


    /**
     * Creates a view for use in a ListView
     *
     * @param inflater a layout inflater for use in inflating the view
     *
     * @return the view to be inserted into the ListView
     */
    public abstract View createItemView(LayoutInflater inflater);

    /**
     * Initializes the provided ViewHolder from the supplied view
     *
     * @param view the view to inflate and set its defaults
     * @param holder the holder that should have it's fields initialized
     */
    public abstract void initHolder(View view, ViewHolder holder);

    /**
     * find and return the ImageView that will display the thumbnail
     *
     * @param view the view to find in
     * @return returns the ImageView
     */
    public abstract ImageView findImageView(View view);

    /**
     * binds the data to the view holder
     *
     * @param holder the view holder to insert data in to
     * @param entity the object that is backing the view
     */
    public abstract void bindEntity(ViewHolder holder, Entity entity);

    public final String getFeedUrl() {
        return feedUrl;
    }

    public final void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }
}
