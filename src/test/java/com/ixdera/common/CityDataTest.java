package com.ixdera.common;

import static org.junit.Assert.assertArrayEquals;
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
	public void namesAndWheelPositionsComeFromTheTable() {
		CityData data = CityData.getInstance(RuntimeEnvironment.getApplication());

		assertEquals("广东 深圳", data.getRegionName(3, 302));
		assertEquals("广东", data.getRegionName(3, 999));
		assertEquals("", data.getRegionName(99, 1));

		assertArrayEquals(new String[] { "北京", "上海", "广东", "浙江", "江苏", "四川", "香港" },
				data.getProvinceNames());
		assertEquals(2, data.selectProvince(3));
		assertEquals(3, data.getProvinceIds()[data.selectProvince(3)]);
		assertEquals(0, data.selectProvince(99));

		assertEquals(1, data.selectCity(3, 302));
		assertArrayEquals(new int[] { 301, 302, 303 }, data.getCityIds());
		assertArrayEquals(new String[] { "广州", "深圳", "珠海" }, data.getCityNames());

		// Another province replaces the city lists; an unknown city selects the first row.
		assertEquals(0, data.selectCity(4, 999));
		assertArrayEquals(new int[] { 401, 402 }, data.getCityIds());
	}

	@Test
	public void provinceWithoutCitiesHasEmptyCityLists() {
		CityData data = CityData.getInstance(RuntimeEnvironment.getApplication());

		assertEquals(0, data.selectCity(7, 0));
		assertEquals(0, data.getCityIds().length);
		assertEquals(0, data.getCityNames().length);
		assertEquals("香港", data.getRegionName(7, 0));
	}
}
