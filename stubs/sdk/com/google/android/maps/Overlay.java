// Stand-in for the Google Maps v1 add-on, which no registry serves: a layer drawn over the map.
package com.google.android.maps;

public abstract class Overlay {
}
