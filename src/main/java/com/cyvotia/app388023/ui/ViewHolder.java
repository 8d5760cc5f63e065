/*
 * A plain holder of public fields. A list adapter finds a row's views once and reads them from the
 * tag on each reuse. entity is the entry the row currently shows.
 */
package com.cyvotia.app388023.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app388023.feed.components.Entity;

/**
 * The views of one list row, kept in the row's tag.
 */
public final class ViewHolder {
    public Entity entity;
    public ViewGroup listRow;
    public TextView titleView;
    public TextView descriptionView;
    public TextView authorView;
    public TextView pubDateView;
    public TextView name;
    public ImageView imageView;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView icon;
}
