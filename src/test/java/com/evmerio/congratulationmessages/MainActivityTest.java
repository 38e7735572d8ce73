/*
 * Opens MainActivity with pictures served from stubs/server. Checks the page grid, its text size
 * per screen class, a page's message list with pictures, and the star toggle that writes to the
 * database.
 */
package com.evmerio.congratulationmessages;

import static com.evmerio.congratulationmessages.TestHost.row;
import static com.evmerio.congratulationmessages.TestHost.tapPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		TestHost.start();
		server = new StubServer(new File("stubs/server"), 80);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		TestHost.finish();
	}

	private static TextView cell(MainActivity main, int position) {
		GridView grid = main.findViewById(R.id.grid);
		// Asks the grid's adapter for a fresh cell view, so the text is checked without the grid
		// being laid out.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.gridtext);
	}

	private static float sp(MainActivity main, float size) {
		// getTextSize returns pixels, so the expected size in sp is converted with the same
		// display metrics.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, main.getResources().getDisplayMetrics());
	}

	static int star(View row) {
		// The resource id the star's drawable was created from, compared with R.drawable.stars1 or
		// R.drawable.inactive.
		return shadowOf(((ImageView) row.findViewById(R.id.favimg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridShowsEveryPageWithItsShortTitle() {
		MainActivity main = TestHost.openMain().get();
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < ((GridView) main.findViewById(R.id.grid)).getAdapter().getCount(); i++) {
			cells.add(cell(main, i).getText().toString());
		}
		// Four titles drop their leading "Congratulations ", while "Congratulations Messages" and
		// "Congratulations Quotes" stay whole. Default screens get 17sp text.
		assertEquals(Arrays.asList("Birthday", "Graduation", "Congratulations Messages", "New Baby",
				"Congratulations Quotes", "Wedding"), cells);
		assertEquals(sp(main, 17), cell(main, 0).getTextSize(), 0.01);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void gridTextIsLargestOnXlargeScreens() {
		MainActivity main = TestHost.openMain().get();
		// On an xlarge screen, where screen_size is 1, the cell text is 30sp.
		assertEquals(sp(main, 30), cell(main, 0).getTextSize(), 0.01);
	}

	@Test
	public void tappingAPageListsItsMessagesWithTheirPictures() throws Exception {
		MainActivity main = TestHost.openMain().get();
		// Position 2 is Congratulations Messages, with three messages. Row 0's image flag is "1",
		// so its picture is fetched from the pictureUrl path. Row 1's flag is not "1", so its
		// picture view is GONE.
		tapPage(main, 2);
		assertEquals(2, MainActivity.pos);
		RecyclerView list = main.findViewById(R.id.messages);
		assertEquals(3, list.getAdapter().getItemCount());
		View first = row(list, 0);
		ImageView picture = first.findViewById(R.id.imgmsg);
		TestHost.settle(() -> picture.getDrawable() != null);
		assertNotNull(picture.getDrawable());
		assertTrue(server.requests.contains("/Congratulations Messages/1-congratulations-messages.jpg"));
		assertEquals("Congratulations on your success!\nYou earned every bit of it.",
				((TextView) first.findViewById(R.id.quotestxt)).getText().toString());
		// No message is marked in the shipped database, so the first star is inactive.
		assertEquals(R.drawable.inactive, star(first));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgmsg).getVisibility());
	}

	@Test
	public void theStarMarksAndUnmarksAMessage() throws Exception {
		MainActivity main = TestHost.openMain().get();
		// Page 5 is Congratulations Wedding, page id 4, and row 1 is its message 10. Each tap
		// flips the stored value, updates favs and rebinds the row through notifyItemChanged, so
		// the star follows the database.
		tapPage(main, 5);
		RecyclerView list = main.findViewById(R.id.messages);
		row(list, 1).findViewById(R.id.favimg).performClick();
		assertEquals("1", main.basehelper.getFavorite(4).get(1));
		assertEquals(R.drawable.stars1, star(row(list, 1)));

		row(list, 1).findViewById(R.id.favimg).performClick();
		assertEquals("0", main.basehelper.getFavorite(4).get(1));
		assertEquals(R.drawable.inactive, star(row(list, 1)));
	}
}
