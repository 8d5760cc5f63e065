/*
 * Full-screen map that centres on a point given as "lat" and "long" string extras and marks it
 * with a captioned overlay item. The coordinates are kept in fields so the menu handler can
 * reverse-geocode the same point and open the first address through a geo: intent. A returning
 * activity result with request code 9000 finishes the screen.
 */
package com.cyvotia.app388023.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.map.ItemOverlay;
import com.cyvotia.app388023.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{
    /**
     * Parsed in onCreate and read again by the geocoder in onOptionsItemSelected.
     */
    private double longitude;
    private double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class extends MapActivity rather than BaseActivity, so it removes the title itself,
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.feed_map_view);
		
		MapView feedMapView = (MapView) findViewById(R.id.feed_map_view);		
		feedMapView.setBuiltInZoomControls(true);	
		
		String longit = getIntent().getExtras().getString("long");
		String lat = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
				
		// parseDouble throws NumberFormatException for non-numeric text and NullPointerException
		// for a missing extra.
		longitude = Double.parseDouble(longit);
		latitude = Double.parseDouble(lat);
		
		// Converts degrees to microdegrees. For example, 51.5074 becomes 51507400 and -0.1278
		// becomes -127800, and intValue truncates toward zero.
		Double tmpLong = longitude*1E6;
		Double tmpLat = latitude*1E6;
		GeoPoint point = new GeoPoint(tmpLat.intValue(), tmpLong.intValue());
		
		List<Overlay> mapOverlays = feedMapView.getOverlays();
		
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemizedOverlay = new ItemOverlay(drawable);
		
		// The caption is used as both the title and the snippet.
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);
		
		feedMapView.getController().animateTo(point);
		// Spans are in microdegrees, so 10000 means 0.01 degrees of latitude and longitude.
		feedMapView.getController().zoomToSpan(10000, 10000);
		
		itemizedOverlay.addItem(overlayitem);
		mapOverlays.add(itemizedOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		
		return(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch (item.getItemId()) {
			case R.id.mnu_find_address:
				Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
				   
				try {
				   // Asks for at most one address. An empty list starts nothing, but the item
				   // still counts as handled.
				   List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
				   if (addresses.size() > 0) {
					   // The formatted address follows "q=" with the coordinates set to 0,0, so
					   // the maps app searches by address text.
					   String intentUrl = String.format("geo:0,0?q=%s", AddressFormatter.formatAddress(addresses.get(0)));
					   
                       Uri uri = Uri.parse(intentUrl);
                       Intent intent = new Intent(Intent.ACTION_VIEW, uri);                          
                       startActivity(intent);
				   }
				} catch(IOException ex) {
					// A geocoder I/O failure is reported, and the menu item is still treated as
					// handled.
					ErrorLogger.report(ex);
				}
				
				handled = true;
				break;
		}
		
		return(handled);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	    
        super.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
        	// Every other request code is ignored.
        	case 9000:
        		finish();
        		break;
        }
    }
}
