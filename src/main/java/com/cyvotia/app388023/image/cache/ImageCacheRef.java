/*
 * Holds one cached remote image. The full picture is stored on disk at the entry's file and a
 * scaled thumbnail beside it with a _thumb suffix, while only the thumbnail bitmap is kept in
 * memory. getCacheStatus restores the thumbnail from disk, building and saving it from the full
 * image when needed. loadFromProvider downloads through the owning ImageCache's decoder, writes
 * both files and keeps the thumbnail. provider must be set, by ImageCache.put or
 * ImageCacheFactory.create, before loadFromProvider runs.
 */
package com.cyvotia.app388023.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.remote.RemoteCachePersistable;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.image.decoder.DecodedImage;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.ui.SafeBitmapDrawable;
import com.cyvotia.app388023.util.BitmapUtils;
import com.cyvotia.app388023.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCacheRef extends RemoteCachePersistable
{
    /**
     * The in-memory thumbnail, not the full image; null until loaded and again after release.
     */
    private Bitmap bitmap;
    /**
     * Drawable wrapping bitmap, built lazily by getDrawable and dropped on release.
     */
    private SafeBitmapDrawable thumbnail;
    /**
     * Width and height of the last full image decoded from disk or received from the provider.
     */
    private Point size;
    private int thumbHeight;
    private int thumbWidth;
    private ImageCache provider;
    
    public ImageCacheRef()
    {
        // These defaults match the 100 by 100 fallback that ImageCacheFactory uses when the
        // properties are absent.
        this.thumbWidth = 100;
        this.thumbHeight = 100;
    }
    
    /**
     * Decodes the full-size file on every call rather than using the cached thumbnail. Returns
     * null when the file is missing or decoding fails.
     */
    public final SafeBitmapDrawable loadDrawable(final Context context) {
        final Bitmap fromDisk = this.loadFromDisk(context);
        SafeBitmapDrawable safeBitmapDrawable;
        if (fromDisk != null)
            safeBitmapDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), fromDisk);
        else
            safeBitmapDrawable = null;
        return safeBitmapDrawable;
    }
    
    /**
     * The wrapper is built once per bitmap. release clears it, so a later reload gets a fresh
     * drawable.
     */
    public final SafeBitmapDrawable getDrawable() {
        if (this.thumbnail == null && this.bitmap != null)
            this.thumbnail = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), this.bitmap);
        return this.thumbnail;
    }
    
    private Bitmap loadFromDisk(final Context context) {
        Bitmap bitmap = null;
        final File file = this.getFile(context);
        // A missing file yields null without logging. Decode errors, including running out of
        // memory, are reported and also yield null.
        if (file.exists()) {
            try
            {
                TrackerModule.getTracker().info("Loading image from disk");
                bitmap = BitmapUtils.decodeFile(file);
                // Records the full image's dimensions; updateSize ignores a null result.
                this.updateSize(bitmap);
            }
            catch (IOException e)
            {
                ErrorLogger.report(e);
            }
            catch (OutOfMemoryError e)
            {
                ErrorLogger.report(e);
            }
        }
        return bitmap;
    }
    
    @Override
    public final synchronized boolean writeToFile(final Context context) throws IOException {
        // Only the thumbnail is written here; the full image file is written during
        // loadFromProvider. Returns false when no thumbnail is in memory.
        return writeThumbnail(context);
    }
    
    private File thumbnailFile(final Context context) {
        // The thumbnail path is the entry's file path plus _thumb; for example /cache/abc becomes
        // /cache/abc_thumb.
        return new File(this.getFile(context).getAbsolutePath() + "_thumb");
    }
    
    private boolean writeThumbnail(final Context context) throws IOException {
        if (this.bitmap != null) {
            final File thumbnailFile = this.thumbnailFile(context);
            // An existing thumbnail file is kept and counts as success, so it is never overwritten
            // here.
            if (!thumbnailFile.exists()) {
                FileOutputStream fileOutputStream = null;
                try
                {
                    if (this.bitmap != null)
                    {
                        fileOutputStream = new FileOutputStream(thumbnailFile);
                        this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                    }
                    else
                    {
                        TrackerModule.getTracker().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                }
                finally
                {
                    // The stream is closed even when compress throws. An IOException from opening
                    // or closing still reaches the caller.
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            }
            
            return true;
        }
        
        return false;
    }
    
    private boolean writeBitmap(final Context context, final Bitmap bitmap) throws IOException {
        boolean written = true;
        final File file = this.getFile(context);
        // Returns true when the file already exists, without rewriting it, or when the bitmap was
        // written. Returns false only when there is no file and no bitmap.
        if (!file.exists()) {
            if (bitmap != null) {
                FileOutputStream fileOutputStream = null;
                try
                {
                    fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                }
                finally
                {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    
                }
            }
            else {
                written = false;
            }
        }
        return written;
    }
    
    @Override
    public final boolean isQueued() {
        boolean queued;
        // True only while a thumbnail bitmap is in memory and not recycled.
        if (this.bitmap == null || this.bitmap.isRecycled())
            queued = false;
        else
            queued = true;
        return queued;
    }
    
    @Override
    public final synchronized boolean release(final Context context, final boolean deleteThumbnail) {
        if (this.bitmap != null)
        {
        	// Recycling frees the pixel memory now. The field is cleared so isQueued and
        	// getDrawable stop using the recycled bitmap.
        	this.bitmap.recycle();
            this.bitmap = null;
        }
        this.thumbnail = null;
        // Only the thumbnail file is deleted here, and only when the flag asks for it.
        if (deleteThumbnail)
        {
            final File thumbnailFile = this.thumbnailFile(context);
            if (thumbnailFile.exists())
                thumbnailFile.delete();
        }        
        return super.release(context, deleteThumbnail);
    }
    
    @Override
    protected final int getCacheStatus(final Context context) {
        // This is the status returned when a file is found and no step fails. It is replaced only
        // when nothing is on disk or a decode or write fails.
        int status = 16777233;
        final File thumbnailFile = this.thumbnailFile(context);
        try
        {
            // The full image is decoded even when a thumbnail exists, which refreshes size. It is
            // recycled in the finally below in every case.
            final Bitmap fromDisk = this.loadFromDisk(context);
            try
            {
                // An existing thumbnail file is decoded as is, without rescaling to the current
                // thumbnail size.
                if (thumbnailFile.exists()) {
                    this.bitmap = BitmapUtils.decodeFile(thumbnailFile);
                }
                else if (fromDisk == null) {
                    // Neither a thumbnail nor a full image is on disk. This is the same value
                    // ImageDecoder sets for an undecodable stream.
                    status = 268435457;
                }
                else {
                    // no thumbnail on disk yet: build it from the full image
                    this.bitmap = BitmapUtils.scaleBitmap(fromDisk, thumbWidth, thumbHeight);
                    // The write result is ignored; a failed write throws and is mapped to the
                    // IOException status below.
                    this.writeThumbnail(context);
                }
            }
            finally
            {
                if (fromDisk != null) {
                    fromDisk.recycle();
                }
            }
        }
        catch (IOException e)
        {
            // Raised by decoding or writing the thumbnail file, since loadFromDisk handles its own
            // IOExceptions. loadFromProvider uses the same value for a failed write.
            status = 0x10000011;
            ErrorLogger.report(e);
        }
        catch (OutOfMemoryError e)
        {
            // Memory ran out while decoding the thumbnail or scaling the full image.
            status = 0x10000010;
            ErrorLogger.report(e);
        }
                return status;
    }
    
    @Override
    protected final int loadFromProvider(final Context context, final LoadCallback loadCallback) {
        int status;
        // Without a decoder on the owning cache nothing is fetched, and a distinct status is
        // returned.
        if (provider.getLoader() != null) {
            TrackerModule.getTracker().info("Loading image from provider");
            // The decoder's response must be a DecodedImage. Its flags become the result unless a
            // write fails below.
            final DecodedImage decodedImage = (DecodedImage)provider.getLoader().load(this, loadCallback);
            status = decodedImage.getFlags();
            if (decodedImage.getBitmap() != null) {
                Bitmap bitmap = null;
                try
                {
                    bitmap = decodedImage.getBitmap();
                    if (bitmap != null)
                    {
                        // Size is taken from the full image before it is scaled down.
                        this.updateSize(bitmap);
                        try {
                            // The order matters: the full image is saved first, then scaled into
                            // the in-memory thumbnail and saved beside it. An IOException at any
                            // step skips the rest and changes the status.
                            this.writeBitmap(context, bitmap);
                            this.bitmap = BitmapUtils.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
                            this.writeThumbnail(context);
                        } catch (final IOException ex) {
                            status = 0x10000011;
                            ErrorLogger.report(ex);
                        }
                    }
                } finally {
                    if (bitmap != null) {
                        // The full-size bitmap is recycled whether or not the writes succeed.
                        bitmap.recycle();
                    }
                }
            }
        }
        else
        {
            status = 0x10000101;
        }
        return status;
    }
    
    protected final void setProvider(final ImageCache provider) {
        this.provider = provider;
    }
    
    public final void setThumbWidth(final int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }
    
    public final void setThumbHeight(final int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }
    
    public final Point getSize() {
        // Never returns null: an empty point is created if no image has been decoded yet.
        if (this.size == null)
            this.size = new Point();
        return this.size;
    }
    
    private void updateSize(final Bitmap bitmap) {
        if (bitmap != null) {
            if (size == null) {
                size = new Point();
            }
            size.x = bitmap.getWidth();
            size.y = bitmap.getHeight();
        }
    }
}
