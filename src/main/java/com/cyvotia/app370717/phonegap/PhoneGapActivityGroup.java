/*
 * Hosts PhoneGapActivity inside this group. It copies the incoming extras into a child intent and
 * starts the child under the id "PhoneGapActivity" with FLAG_ACTIVITY_CLEAR_TOP. It then shows the
 * child window's decor view as its own content.
 */
package com.cyvotia.app370717.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent phoneGapIntent = new Intent(this, PhoneGapActivity.class);

        phoneGapIntent.putExtras(getIntent().getExtras());
        Window window = getLocalActivityManager().startActivity("PhoneGapActivity", phoneGapIntent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        setContentView(window.getDecorView());
    }
}
