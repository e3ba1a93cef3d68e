/*
 * Plain holder that the adapter, handler and service pass around for one download. Its getters and
 * setters hold no rules except three: setType also derives extra, isCompleted groups the two
 * finished statuses, and getTotalSize never returns null, so callers can test it with
 * TextUtils.isEmpty.
 */
package com.velneno.download;

/**
 * One row of the download list (table download): the URL is its key. Status is "-1" waiting,
 * "2" downloading, "3" paused, "0" done, "1" done and the apk installed. Progress (percent),
 * the downloaded and total size texts and the check mark of the edit mode live only in memory.
 */
public class DownloadInfo {
	private String url;
	private String type;
	private String name;
	private String path;
	private String size;
	private String status;
	private String pkg;
	private boolean checked;
	private int progress;
	private String sizeText;
	private String totalSize;
	/** The package of a theme download, from a type "theme|name|package". */
	public String extra;

	public String getKey() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		// A null type becomes an empty array. The pipe is escaped because split takes a regular
		// expression.
		String[] parts = type == null ? new String[0] : type.split("\\|");
		// Takes the third part if there are three or more, else the second, else null.
		// "theme|name|package" gives "package", "a|b" gives "b", and "apk" gives null.
		extra = parts.length > 2 ? parts[2] : parts.length > 1 ? parts[1] : null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isCompleted() {
		// Both "0" and "1" count as finished; every other status, null included, does not.
		return "0".equals(status) || "1".equals(status);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getSizeText() {
		return sizeText;
	}

	/** The downloaded size, as DownloadTask.formatSize writes it. */
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	/** The whole size of the file being downloaded (empty until the server told it). */
	public String getTotalSize() {
		return totalSize == null ? "" : totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}
}
