package com.welvivel.play.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an EditText hold only an amount: digits with at most one point and two decimals, no
 * leading point, and no value above the maximum (none unless setMaxValue is called).
 */
public class AmountFilter implements InputFilter {

	private double maxValue = Double.MAX_VALUE;

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			return null;
		}
		if (!result.matches("\\d+(\\.\\d{0,2})?") || Double.parseDouble(result) > maxValue) {
			return dest.subSequence(dstart, dend);
		}
		return null;
	}
}
