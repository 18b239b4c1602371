package com.cyvotia.app370717.album;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ImageView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.feed.components.Entity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlbumGridTest extends AppTestCase {

	private static boolean thumbnailShown(GridView grid, int position) {
		ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
		return cell.getDrawable() != null && cell.getVisibility() == ImageView.VISIBLE;
	}

	// J6, the data side: the album section's grid shows a thumbnail of each entry's image.
	@Test
	public void albumSectionShowsEachEntrysThumbnail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppManager.getInstance().getNavigationModule().navigate(main, "http://127.0.0.1:8737/feeds/album.xml", "Photos", R.id.albumview);
		GridView grid = main.findViewById(R.id.albumview);
		await("condition", () -> grid.getAdapter() != null && grid.getCount() == 3);

		await("condition", () -> thumbnailShown(grid, 0) && thumbnailShown(grid, 1) && thumbnailShown(grid, 2));
		Entity second = (Entity) grid.getAdapter().getItem(1);
		assertEquals("http://127.0.0.1:8737/images/photo2.png", second.getImageUrl());
		assertEquals("Green photo", second.getTitle());
	}
}
