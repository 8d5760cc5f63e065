/*
 * Sets the buffering dialog text to "Buffering... " plus the percent formatted with the activity's
 * integer format and a percent sign; VideoBufferListener posts it with runOnUiThread.
 */
package com.cyvotia.app388023.activity;

final class BufferingMessageUpdater implements Runnable { 
	private VideoBufferListener owner;
	private float percent;

	BufferingMessageUpdater(VideoBufferListener owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}
	
	@Override
	public void run() {
		owner.parent.dialog.setMessage(
			"Buffering... " + 
			owner.parent.activity.integerFormat.format(percent) + 
			"%");
	}
}
