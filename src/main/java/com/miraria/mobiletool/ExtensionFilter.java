/*
 * Accepts file names whose lowercased form ends with one of the given suffixes.
 */
package com.miraria.mobiletool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class ExtensionFilter implements FilenameFilter {
	private final String[] allexts;

	ExtensionFilter(String[] allexts) {
		this.allexts = allexts;
	}

	@Override
	public boolean accept(File dir, String name) {
		boolean flag = false;

		for (String ext : allexts) {
			// Only the name is lowercased, so the suffixes must be given in lowercase: "A.PNG"
			// matches ".png" but not ".PNG". An empty array rejects every name.
			if (name.toLowerCase(Locale.getDefault()).endsWith(ext)) {
				flag = true;
				break;
			}
		}

		return flag;
	}
}
