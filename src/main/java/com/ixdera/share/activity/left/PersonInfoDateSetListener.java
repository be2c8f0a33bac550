/*
 * Receives the date chosen in a DatePickerDialog and writes the birthday-derived fields of
 * PersonInfoListActivity. These are whether the date lies in the future, the yyyy-MM-dd text shown
 * in birthView, schoolId from MiscUtils.getAge, and the constellation and zodiac ids looked up
 * from resource arrays.
 */
package com.ixdera.share.activity.left;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixdera.share.activity.R;
import com.ixdera.util.MiscUtils;

import java.util.Calendar;

class PersonInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PersonInfoListActivity activity;

	PersonInfoDateSetListener(PersonInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month,
			int day) {
		Calendar current = Calendar.getInstance();
		Calendar selectCalendar = Calendar.getInstance();
		selectCalendar.set(year, month, day);
		
		// True when the picked date is later than the moment of the call. The picked calendar
		// keeps the current time of day, so only its date fields differ from current.
		activity.birthInvalid = current.getTimeInMillis() - selectCalendar.getTimeInMillis() < 0;
		String yearStr = year + "";
		// DatePicker months are 0-based. The pre-increment makes month 1-based for the string and
		// for getConstellationIndex below; for example, 2 becomes 3 and is padded to "03".
		String monthStr = ++month + "";
		String dayStr = day + "";
		
		if (month < 10) {
			monthStr = "0" + month;
		}
		
		if (day < 10) {
			dayStr = "0" + day;
		}
		
		String birthStr = yearStr + "-" + monthStr + "-" + dayStr;
		activity.birthView.setText(birthStr);
		activity.schoolId = MiscUtils.getAge(birthStr);
	
		activity.constellationId = activity.getResources().getIntArray(R.array.starIds)
				[MiscUtils.getConstellationIndex(month, day)];
		
		int[] zodIds = activity.getResources().getIntArray(R.array.zodIds);
		// Indexed by the year modulo 12; for example, 1990 selects index 10 of zodIds.
		activity.zodiacId = zodIds[year % 12];
	}
}
