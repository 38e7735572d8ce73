package com.evmerio.congratulationmessages;

import static org.junit.Assert.assertEquals;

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
		int page = helper.getpage_id("Congratulations Wedding");
		assertEquals(4, page);
		assertEquals(Arrays.asList("9", "10"), helper.getMessagesId(page));
		assertEquals(Arrays.asList("1", "0"), helper.getMessageImage(page));
		assertEquals(Arrays.asList("0", "0"), helper.getFavorite(page));
		assertEquals("wedding", helper.getUrl(page));
		assertEquals("May your marriage be filled with laughter and love.", helper.getMessages(page).get(1));

		helper.updateFavorite(1, 10);
		helper.createDataBase();

		assertEquals(Arrays.asList("0", "1"), helper.getFavorite(page));
		assertEquals(Arrays.asList("10"), helper.getFavoriteMessagesid());
		assertEquals("Congratulations Wedding", helper.getFavSubcat(10));
	}
}
