/*
 * An empty final class that declares no fields or methods.
 */
package com.cyvotia.app388023.feed;

public final class FeedHelper {
}
