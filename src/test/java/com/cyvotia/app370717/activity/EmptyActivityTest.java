/*
 * Checks that EmptyActivity sets its test layout as content, by reading the first text view of
 * that layout's root; it needs only AppTestCase's setup, not the screen steps.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app370717.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmptyActivityTest extends AppTestCase {

	// J20: the test screen opens with its fortestsonly layout.
	@Test
	public void opensWithItsTestLayout() {
		EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals("Cyvotia News", ((TextView) layout.getChildAt(0)).getText().toString());
	}
}
