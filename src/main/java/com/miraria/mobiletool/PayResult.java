/*
 * Splits the raw payment answer into key={value} parts with one regex and keeps only the
 * resultStatus and result values. Other keys such as memo are matched but dropped, and a null
 * answer leaves both fields null.
 */
package com.miraria.mobiletool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of a payment request, "resultStatus={…};result={…};memo={…}": resultStatus "9000"
 * means paid. A value may itself hold ";" and braces; it ends where the next "key={" begins.
 */
public class PayResult {

	/**
	 * The lazy (.*?) stops at the first "}" that is followed by ";key={" or by the end. So
	 * "result={a;b};memo={}" yields result "a;b" and an empty memo, and DOTALL lets a value run
	 * over line breaks.
	 */
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = PART.matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
