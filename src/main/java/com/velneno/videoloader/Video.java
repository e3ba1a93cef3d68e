/*
 * Immutable pair of display name and path, both fixed in the constructor; VideoLoader never passes
 * a null path.
 */
package com.velneno.videoloader;

/** A video of the device's media store: display name and file path. */
public class Video {

	private final String name;
	private final String path;

	public Video(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
