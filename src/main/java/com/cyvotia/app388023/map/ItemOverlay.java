/*
 * A map overlay that holds items added at runtime in a list, which the Maps base class reads back
 * through size and createItem.
 */
package com.cyvotia.app388023.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * An overlay implementation that contains all items added programmatically.
 */
public final class ItemOverlay extends ItemizedOverlay {

    private final ArrayList items;

    public ItemOverlay(final Drawable defaultMarker) {
        // boundCenterBottom sets the marker's bounds so its bottom centre sits on each item's
        // point.
        super(boundCenterBottom(defaultMarker));
        items = new ArrayList();
    }

    public final void addItem(final OverlayItem item) {
        items.add(item);
        // populate must run after each change so the base class re-reads size and createItem and
        // draws the new item.
        populate();
    }

    @Override
    protected final OverlayItem createItem(final int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final int size() {
        return items.size();
    }
}
