/*
 * Activity group that starts PhoneGapActivity locally under the id PhoneGapActivity, passing on
 * its own intent extras, and shows that child's decor view as its whole content.
 */
package com.cyvotia.app388023.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        View view = this.getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        this.setContentView(view);
    }

}
