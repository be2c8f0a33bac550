/*
 * Runs PhoneValidator.isPhoneNumber over samples: eleven digits starting 147, 150, 176 or 188
 * pass, while prefixes 120 and 154, twelve digits and a trailing letter fail.
 */
package com.ixdera.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The recharge number check of the mall order (OrderSubmitActivity). */
public class PhoneValidatorTest {

	@Test
	public void acceptsElevenDigitNumbersOfTheThreeCarriers() {
		String[] numbers = { "14712345678", "15012345678", "17612345678", "18812345678" };
		for (String number : numbers) {
			assertTrue(number, PhoneValidator.isPhoneNumber(number));
		}
	}

	@Test
	public void rejectsOtherPrefixesLengthsAndCharacters() {
		String[] numbers = { "12012345678", "15412345678", "138123456789", "1381234567a" };
		for (String number : numbers) {
			assertFalse(number, PhoneValidator.isPhoneNumber(number));
		}
	}
}
