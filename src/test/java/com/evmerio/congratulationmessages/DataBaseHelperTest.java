/*
 * Checks DataBaseHelper's queries against the database copied from the shipped one. Also checks
 * that a second createDataBase keeps the favourites marked before it.
 */
package com.evmerio.congratulationmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	@After
	public void tearDown() throws Exception {
		TestHost.finish();
	}

	@Test
	public void readsTheShippedDatabaseAndKeepsFavouritesWhenItIsReplaced() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();

		assertEquals(Arrays.asList("Congratulations Birthday", "Congratulations Graduation",
				"Congratulations Messages", "Congratulations New Baby", "Congratulations Quotes",
				"Congratulations Wedding"), helper.getSubCategory());
		// The lists read next are parallel: index i of each describes the page's i-th message,
		// here messages 9 and 10.
		int page = helper.getpage_id("Congratulations Wedding");
		assertEquals(4, page);
		assertEquals(Arrays.asList("9", "10"), helper.getMessagesId(page));
		assertEquals(Arrays.asList("1", "0"), helper.getMessageImage(page));
		assertEquals(Arrays.asList("0", "0"), helper.getFavorite(page));
		assertEquals("wedding", helper.getUrl(page));
		assertEquals("May your marriage be filled with laughter and love.", helper.getMessages(page).get(1));

		// Message 10 is marked, then the database is created again. The favourite column read
		// afterwards shows the mark was carried over.
		helper.updateFavorite(1, 10);
		helper.createDataBase();

		assertEquals(Arrays.asList("0", "1"), helper.getFavorite(page));
		assertEquals(Arrays.asList("10"), helper.getFavoriteMessagesid());
		assertEquals("Congratulations Wedding", helper.getFavSubcat(10));
	}

	@Test
	public void answersTheOtherQueriesFromTheShippedDatabase() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		assertTrue(helper.openDataBase());
		assertEquals("Occasions", helper.getCategory());
		assertEquals(Arrays.asList("3", "2", "2", "2"), helper.getMessagesCount("Occasions"));
		assertEquals("Congratulate the newlyweds with these messages.", helper.getshareinfo(4));
		// For a page with no row, getshareinfo gives "" while getFavPageurl gives null, so the two
		// queries differ in how they report a missing row.
		assertEquals("", helper.getshareinfo(99));
		assertEquals("new-baby", helper.getFavPageurl(14));
		assertNull(helper.getFavPageurl(99));
		helper.updateFavorite(1, 2);
		helper.updateFavorite(1, 5);
		// Without an argument, getFavorite covers every page and returns a "1" for each marked
		// message, two here.
		assertEquals(Arrays.asList("1", "1"), helper.getFavorite());
	}
}
