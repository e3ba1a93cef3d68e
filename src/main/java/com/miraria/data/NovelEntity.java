/*
 * Mutable holder for one novel's listing data: names, cover image URL, category, introduction,
 * link, rank, total and summary. Values enter through setters and are read back only through
 * toString.
 */
package com.miraria.data;

/**
 * 小说实体类
 * 
 */
public class NovelEntity {

	private String bookId;
	private String bookName;
	private String authorName;
	private String imgUrl;
	private String categoryId;
	private String categoryName;
	private String categoryUrl;
	private String introduction;
	private String link;
	/**
	 * rank and total are plain ints and stay 0 until set.
	 */
	private int rank;
	private int total;
	private String summary;

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryUrl(String categoryUrl) {
		this.categoryUrl = categoryUrl;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Output covers bookId through link; rank, total and summary are not included.
	 */
	@Override
	public String toString() {

		return "NovelEntity [bookid=" + bookId + ", bookname=" + bookName + ", authorname=" + authorName + ", imgurl=" + imgUrl + ", categoryid="
				+ categoryId + ", categoryname=" + categoryName + ", categoryurl=" + categoryUrl + ", introuction=" + introduction + ", link=" + link
				+ "]";

	}
}
