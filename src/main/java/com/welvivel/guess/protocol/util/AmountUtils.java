package com.welvivel.guess.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Converts money between fen (hundredths of a yuan, as the server keeps it) and yuan text.
 */
public class AmountUtils {

	/**
	 * Fen to yuan text with two decimals: 150 gives "1.50", 5 gives "0.05". A null amount throws.
	 */
	public static String changeF2Y(Long amount) {
		return BigDecimal.valueOf(amount.longValue(), 2).toPlainString();
	}

	/**
	 * Fen given as text to yuan text: "150" gives "1.50". Text that is no whole number throws
	 * NumberFormatException.
	 */
	public static String changeF2Y(String amount) {
		return changeF2Y(Long.valueOf(amount.trim()));
	}

	/**
	 * Yuan text to fen text: "1.5" gives "150", "1" gives "100". Digits past the fen are dropped.
	 * Text that is no number throws NumberFormatException.
	 */
	public static String changeY2F(String amount) {
		return new BigDecimal(amount.trim()).movePointRight(2)
				.setScale(0, RoundingMode.DOWN).toPlainString();
	}
}
