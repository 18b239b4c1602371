/*
 * Tests the album screens. MainActivity's Photos section lists three thumbnails in a grid, and
 * AlbumImageActivity shows a picked image in a flipper. The flipper's displayed child moves from 0
 * to 1 once the image is shown, or to 2 on error. The images come from the content server that
 * AppTestCase runs on port 8737.
 */
package com.cyvotia.app370717.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.ScreenTestCase;

import org.junit.Test;

public class AlbumImageActivityTest extends ScreenTestCase {

	private static ViewFlipper flipper(AlbumImageActivity screen) {
		return screen.findViewById(R.id.album_content_flipper);
	}

	private static boolean thumbnailShown(GridView grid, int position) {
		// Passing no recycled view builds a fresh cell, so a thumbnail counts as shown only once
		// its image has arrived and the cell is visible.
		ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
		return cell.getDrawable() != null && cell.getVisibility() == ImageView.VISIBLE;
	}

	private static MainActivity openAlbum() throws Exception {
		MainActivity main = openMain();
		// Row 1 of the sections drawer is Photos; the grid is awaited until its three entries are
		// in and it is on screen.
		tap(main.findViewById(R.id.section_list), 1);
		GridView grid = main.findViewById(R.id.albumview);
		await("thumbnails", () -> grid.getCount() == 3 && grid.isShown());
		return main;
	}

	// J6: the album grid shows each entry's thumbnail; a tap on one shows the full image with its caption.
	@Test
	public void thumbnailOpensFullImageWithCaption() throws Exception {
		MainActivity main = openAlbum();
		GridView grid = main.findViewById(R.id.albumview);
		await("thumbnails shown", () -> thumbnailShown(grid, 0) && thumbnailShown(grid, 1) && thumbnailShown(grid, 2));
		tap(grid, 1);
		AlbumImageActivity screen = open(started(main));

		// Waiting for any change from child 0 before asserting keeps a slow load apart from a
		// wrong outcome.
		await("image", () -> flipper(screen).getDisplayedChild() != 0);
		assertEquals(1, flipper(screen).getDisplayedChild());
		assertNotNull(((ImageView) screen.findViewById(R.id.album_image)).getDrawable());
		assertEquals("Green photo", ((TextView) screen.findViewById(R.id.album_caption)).getText().toString());
	}

	// J6: an image that can't be loaded shows the error child.
	@Test
	public void missingImageShowsError() throws Exception {
		MainActivity main = openAlbum();
		// The intent is built by hand with a url the server has no file for, skipping the grid
		// tap.
		Intent intent = new Intent(main, AlbumImageActivity.class)
				.putExtra("url", "http://127.0.0.1:8737/images/missing.png").putExtra("caption", "Gone");
		AlbumImageActivity screen = open(intent);

		await("error", () -> flipper(screen).getDisplayedChild() != 0);
		assertEquals(2, flipper(screen).getDisplayedChild());
	}
}
