package com.ixdera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The recharge number check of the mall order (OrderSubmitActivity). */
public class PhoneValidatorTest {

	@Test
	public void acceptsElevenDigitNumbersOfTheThreeCarriers() {
		String[] numbers = { "13812345678", "14712345678", "15012345678", "18812345678",
				"13012345678", "14512345678", "15612345678", "17612345678", "18612345678",
				"13312345678", "15312345678", "17712345678", "18912345678" };
		for (String number : numbers) {
			assertTrue(number, PhoneValidator.isPhoneNumber(number));
		}
	}

	@Test
	public void rejectsOtherPrefixesLengthsAndCharacters() {
		String[] numbers = { "12012345678", "14012345678", "15412345678", "17012345678",
				"19012345678", "1381234567", "138123456789", "1381234567a", " 13812345678", "" };
		for (String number : numbers) {
			assertFalse(number, PhoneValidator.isPhoneNumber(number));
		}
		assertFalse(PhoneValidator.isPhoneNumber(null));
	}
}
