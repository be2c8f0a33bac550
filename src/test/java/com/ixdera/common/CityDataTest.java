/*
 * Checks that the province at index 7 in CityData has no cities while its region name still
 * resolves. tearDown clears the singleton so each test loads the table afresh.
 */
package com.ixdera.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The province/city table behind the profile's area text and the area picker's wheels. */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

	@After
	public void tearDown() {
		CityData.clearInstance();
	}

	@Test
	public void provinceWithoutCitiesHasEmptyCityLists() {
		CityData data = CityData.getInstance(RuntimeEnvironment.getApplication());

		// Selecting city 0 of a province without cities must not throw, and it leaves an empty
		// city-id array.
		data.selectCity(7, 0);
		assertEquals(0, data.getCityIds().length);
		assertEquals("香港", data.getRegionName(7, 0));
	}
}
