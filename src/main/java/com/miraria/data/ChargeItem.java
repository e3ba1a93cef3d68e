/*
 * Holds one purchasable product parsed from the server's charge-info XML and tracks whether the
 * pay dialog has it chosen. Both list parsers share parseList, which copies each ChargeItem
 * element's children as plain text and marks only the first item selected; setSelected then moves
 * the choice as the user picks another product.
 */
package com.miraria.data;

import android.content.Context;

import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of the member-upgrade or modou-recharge list (GetMemberChargeInfo.aspx /
 * GetModouChargeInfo.aspx): each {@code <ChargeItem>} element holds Id, Name, Title, Describe,
 * IconUrl, Price, OriginalPrice, GiveBeans and Gift. The first product of a parsed list is the
 * selected one, so the pay dialog always has a product to pay for.
 */
public class ChargeItem {

	private String id;
	private String name;
	private String title;
	private String describe;
	private String iconUrl;
	private String price;
	private String originalPrice;
	private String giveBeans;
	private String gift;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getGiveBeans() {
		return giveBeans;
	}

	public String getGift() {
		return gift;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The member-upgrade products of a GetMemberChargeInfo.aspx reply. */
	public static ArrayList<ChargeItem> parseMemberList(Context context, XmlDom dom) {
		return parseList(dom);
	}

	/** The modou-recharge products of a GetModouChargeInfo.aspx reply. */
	public static ArrayList<ChargeItem> parseModouList(Context context, XmlDom dom) {
		return parseList(dom);
	}

	private static ArrayList<ChargeItem> parseList(XmlDom dom) {
		// An empty list, never null, comes back when there is no reply or no ChargeItem element,
		// so callers can iterate without a check.
		ArrayList<ChargeItem> items = new ArrayList<ChargeItem>();
		if (dom == null) {
			return items;
		}
		List<XmlDom> tags = dom.tags("ChargeItem");
		if (tags == null) {
			return items;
		}
		for (XmlDom tag : tags) {
			ChargeItem item = new ChargeItem();
			// Every value stays the raw element text, prices included, so any number formatting or
			// arithmetic is left to the caller.
			item.id = tag.text("Id");
			item.name = tag.text("Name");
			item.title = tag.text("Title");
			item.describe = tag.text("Describe");
			item.iconUrl = tag.text("IconUrl");
			item.price = tag.text("Price");
			item.originalPrice = tag.text("OriginalPrice");
			item.giveBeans = tag.text("GiveBeans");
			item.gift = tag.text("Gift");
			// Only the first parsed item starts selected: with three elements the flags come out
			// true, false, false.
			item.selected = items.isEmpty();
			items.add(item);
		}
		return items;
	}
}
