/*
 * Tallies from one sync pass: items processed, items removed and items added.
 */
package com.cyvotia.app388023.storage;

public final class UpdateCounts {
    public int progress;
	public int removed;
	public int added;
}
