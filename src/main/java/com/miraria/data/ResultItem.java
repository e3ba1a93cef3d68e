/*
 * Plain bean for one download ad: NetworkUtils.handleCustomAdList fills it from an ad element's
 * children and wraps it as the chapter of a NovelHolder, through which the list reaches the link,
 * package name and three images. Every field starts null and holds whatever text its setter was
 * last given.
 */
package com.miraria.data;

/**
 * One entry of the search center's download ad list: title, description, the app's package name,
 * the download link (path) and its images.
 */
public class ResultItem {

	private String title;
	private String description;
	private String packageName;
	private String path;
	private String imageUrl;
	private String headImageUrl;
	private String downloadImageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getDownloadImageUrl() {
		return downloadImageUrl;
	}

	public void setDownloadImageUrl(String downloadImageUrl) {
		this.downloadImageUrl = downloadImageUrl;
	}
}
