/*
 * Groups a novel entity with a title, a current chapter and a chapter list; of these only the
 * current chapter can be read back here.
 */
package com.miraria.data;

import java.util.List;

/**
 * 小说持有类
 */
public class NovelHolder {
	private NovelEntity novel;
	private String title;
	private ResultItem chapter;
	private List<ResultItem> chapters;

	public void setNovel(NovelEntity novel) {
		this.novel = novel;
	}

	public void setChapters(List<ResultItem> chapters) {
		this.chapters = chapters;
	}

	public ResultItem getChapter() {
		return chapter;
	}

	public void setChapter(ResultItem chapter) {
		this.chapter = chapter;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
