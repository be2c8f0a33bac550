/*
 * Loads a province and city table once from an asset into insertion-ordered maps, then flattens
 * the provinces into parallel id and name arrays. selectCity rebuilds the shared city arrays for
 * one province, so getCityIds and getCityNames reflect only the latest selectCity call. The
 * instance is a lazily built singleton, and clearInstance makes the next getInstance read the file
 * again.
 */
package com.ixdera.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市数据,读取assets/city.txt: 每行"省份编号,省份名称,城市编号,城市名称",没有城市的省份只有前两项
 */
public class CityData {

	private static CityData instance;

	private Map<Integer, String> provinces = new LinkedHashMap<Integer, String>();

	/**
	 * Every parsed province gets an entry here even when it has no cities, so a lookup with a
	 * known province id never returns null.
	 */
	private Map<Integer, Map<Integer, String>> cities = new LinkedHashMap<Integer, Map<Integer, String>>();

	private int[] provinceIds;

	private String[] provinceNames;

	private int[] cityIds = new int[0];

	private String[] cityNames = new String[0];

	private CityData(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] items = line.trim().split(",");
				if (items.length < 2) {
					continue;
				}
				int provinceId = Integer.parseInt(items[0]);
				// When a province appears on several lines, it keeps the name from its last line,
				// while its cities collect in one map in file order.
				provinces.put(provinceId, items[1]);
				if (!cities.containsKey(provinceId)) {
					cities.put(provinceId, new LinkedHashMap<Integer, String>());
				}
				if (items.length >= 4) {
					cities.get(provinceId).put(Integer.parseInt(items[2]), items[3]);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		provinceIds = new int[provinces.size()];
		provinceNames = new String[provinces.size()];
		int i = 0;
		for (Map.Entry<Integer, String> entry : provinces.entrySet()) {
			provinceIds[i] = entry.getKey();
			provinceNames[i] = entry.getValue();
			i++;
		}
	}

	public static synchronized CityData getInstance(Context context) {
		if (instance == null) {
			instance = new CityData(context);
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * 省市名称,未知的编号不显示
	 */
	public String getRegionName(int provinceId, int cityId) {
		String name = provinces.get(provinceId);
		if (name == null) {
			return "";
		}
		// No null check is needed because every known province has a city map, and an unknown city
		// id just leaves the province name. Example: province 1 "A" with city 101 "B" gives "A B"
		// for (1,101), "A" for (1,999) and "" for (2,101).
		String cityName = cities.get(provinceId).get(cityId);
		if (cityName != null) {
			name = name + " " + cityName;
		}
		return name;
	}

	/**
	 * 返回省份在列表中的位置,未知时为0
	 */
	public int selectProvince(int provinceId) {
		return indexOf(provinceIds, provinceId);
	}

	/**
	 * 准备该省的城市列表,返回城市在列表中的位置,未知时为0
	 */
	public int selectCity(int provinceId, int cityId) {
		Map<Integer, String> map = cities.get(provinceId);
		List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		if (map != null) {
			ids.addAll(map.keySet());
			names.addAll(map.values());
		}
		cityIds = new int[ids.size()];
		for (int i = 0; i < cityIds.length; i++) {
			cityIds[i] = ids.get(i);
		}
		cityNames = names.toArray(new String[names.size()]);
		return indexOf(cityIds, cityId);
	}

	public String[] getProvinceNames() {
		return provinceNames;
	}

	public String[] getCityNames() {
		return cityNames;
	}

	public int[] getProvinceIds() {
		return provinceIds;
	}

	public int[] getCityIds() {
		return cityIds;
	}

	/**
	 * Linear search. A missing id returns 0, just like a match in the first slot, so callers
	 * cannot tell the two apart. Example: ids {11,12,13} give 1 for 12 and 0 for 99.
	 */
	private int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return 0;
	}
}
