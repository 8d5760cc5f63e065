/*
 * Holds the header and list colours, which default to white backgrounds and black text and are
 * filled by ConfigLoader. applyHeader sets up an activity's title bar from them: in landscape it
 * hides both header views and makes the window fullscreen. Otherwise it shows either the packaged
 * header drawable or the title text on the header background colour.
 */
package com.cyvotia.app388023.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app388023.R;

public final class HeaderStyle {

	private int  headerBgColor   = Color.WHITE;
	private int  sectionHeaderBgColor = Color.WHITE;
	private int  titleBgColor    = Color.BLACK;
	private int  rowDescColor    = Color.BLACK;
	private int  rowTitleColor   = Color.BLACK;
	/**
	 * ConfigLoader replaces this default with the form "rgb(r,g,b)", so callers may see either
	 * text form.
	 */
	private String rowTitleRgb   = "#000000";

	/**
	 * Stored but not read by applyHeader, which always shows R.drawable.header when hasHeaderImage
	 * is set.
	 */
	private String headerImage;
	private boolean hasHeaderImage = false;

	public HeaderStyle() {}

	public final void setHeaderBgColor(final int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}

	public final void setSectionHeaderBgColor(final int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	public final void setTitleBgColor(final int titleBgColor) {
		this.titleBgColor = titleBgColor;
	}

	public final int getRowDescColor() {
		return this.rowDescColor;
	}

	public final void setRowDescColor(final int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public final int getRowTitleColor() {
		return this.rowTitleColor;
	}

	public final void setRowTitleColor(final int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	public final String getRowTitleRgb() {
		return this.rowTitleRgb;
	}

	public final void setRowTitleRgb(final String rowTitleRgb) {
		this.rowTitleRgb = rowTitleRgb;
	}

	public final void setHasHeaderImage(final boolean value) {
		this.hasHeaderImage = value;
	}

	public final void setHeaderImage(final String value) {
		this.headerImage = value;
	}

	/**
	 * The activity's layout must contain titletext and titleimage; findViewById returns null
	 * otherwise and the visibility calls fail.
	 */
	public final void applyHeader(final Activity context, final String title) {
		final TextView tv = (TextView) context.findViewById(R.id.titletext);
		final ImageView img = (ImageView) context.findViewById(R.id.titleimage);

		/* check to see what orientation we are in */
		int orientation = context.getResources().getConfiguration().orientation;

		if ( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			/* if landscape hide the header */
			img.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			context.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (this.hasHeaderImage) {
			/* show header as graphic */
			tv.setVisibility(View.GONE);
			img.setImageResource(R.drawable.header);
			img.setVisibility(View.VISIBLE);
		} else {
			/* show header as text */
			img.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(title);
			tv.setBackgroundColor(this.headerBgColor);
		}	
	}
}
