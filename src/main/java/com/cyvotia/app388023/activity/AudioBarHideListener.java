/*
 * Reuses the generic hide-on-animation-end behaviour for a WebViewActivity's audio bar.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

/**
 * Hides the audio bar once its slide-out has run.
 */
final class AudioBarHideListener extends ViewHideAnimationListener {

	/**
	 * Passes both through unchanged; all hiding happens in the parent's onAnimationEnd.
	 */
	AudioBarHideListener(WebViewActivity activity, View view) {
		super(activity, view);
	}
}
