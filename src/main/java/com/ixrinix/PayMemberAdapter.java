/*
 * List adapter for the charge items in the pay dialog. Each row shows an icon loaded through
 * AQuery, a selected or unselected mark taken from the item's selected flag, the name and
 * description, a struck-through original price, and the present price followed by any bonus text.
 * setProducts swaps the list and triggers a redraw; the selection listener calls it after changing
 * flags.
 */
package com.ixrinix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.data.ChargeItem;
import com.miraria.mobiletool.StringUtils;

import java.util.List;

public class PayMemberAdapter extends BaseAdapter {
	/**
	 * Can be null; getCount then reports zero rows.
	 */
	private List<ChargeItem> products;
	private Context context;

	/**
	 * Caches the row's child views in the view tag so that recycled rows skip findViewById.
	 */
	static class PayItemHolder {
		ImageView icon;
		ImageView checkView;
		TextView nameView;
		TextView describeView;
		TextView originalPriceView;
		TextView presentPriceView;
	}

	private AQuery aQuery;

	public PayMemberAdapter(Context context, List<ChargeItem> items) {
		this.context = context;
		this.products = items;
		this.aQuery = new AQuery(this.context);
	}

	@Override
	public int getCount() {
		// getCount guards null, but getItem and getView index the list directly, so they are only
		// reached for counted rows.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null argument is ignored and the old list stays shown. Passing the same instance still
	 * redraws, which is how selection changes appear.
	 */
	public void setProducts(List<ChargeItem> products) {
		if (products != null) {
			this.products = products;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayItemHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new PayItemHolder();
			convertView = View.inflate(context, R.layout.pay_info_item, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_pay_icon);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.iv_check);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_member_name);
			viewHolder.describeView = (TextView) convertView
					.findViewById(R.id.tv_member_describe);
			viewHolder.originalPriceView = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			viewHolder.presentPriceView = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayItemHolder) convertView.getTag();
		}
		// A null entry leaves the recycled row showing its previous content.
		if (products != null && products.get(position) != null) {
			ChargeItem product = products.get(position);
			aQuery.recycle(convertView).id(viewHolder.icon).image(product.getIconUrl(), false, true, 200,0, new PayIconCallback(this));

			// Both drawables are fetched and sized on every bind; only one of them is used per
			// row.
			Drawable unSelectedDrawable = context.getResources().getDrawable(
					R.drawable.bg_unselected);
			// Both marks share the same square bounds, Setting.checkIconSize on each side.
			unSelectedDrawable.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);
			Drawable selectedDrawable = context.getResources().getDrawable(
					R.drawable.bg_selected);
			selectedDrawable.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);

			if (product.isSelected()) {
				// 标记当前选择的套餐
				viewHolder.checkView.setImageDrawable(selectedDrawable);
			} else {
				viewHolder.checkView.setImageDrawable(unSelectedDrawable);
			}

			viewHolder.nameView.setText(product.getName());
			viewHolder.describeView.setText(product.getDescribe());
			// Setting.isOverseas picks "$" over "￥" for both prices.
			viewHolder.originalPriceView.setText(context
					.getString(R.string.original_price)
					+ (Setting.isOverseas ? "$" : "￥")
					+ product.getOriginalPrice());
			// setFlags replaces the paint's whole flag set with strike-through.
			viewHolder.originalPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			this.setPriceText(viewHolder.presentPriceView, context
					.getString(R.string.present_price)
					+ (Setting.isOverseas ? "$" : "￥") + product.getPrice() + "   ", product);

		}

		return convertView;
	}

	/**
	 * 设置赠送书豆文字
	 * 
	 */
	private void setPriceText(TextView tv, String priceString, ChargeItem product) {
		// Give beans take priority over the gift; empty or "0" counts as none. For example, beans
		// "0" with gift "5" gives the give string followed by "5".
		String str;
		String beans = product.getGiveBeans();
		if (!TextUtils.isEmpty(beans) && !beans.equals("0"))// 不为空且不为0
			str = StringUtils.getString(context, R.string.give_bean2, beans);
		else {
			if (!TextUtils.isEmpty(product.getGift())
					&& !product.getGift().equals("0"))
				str = context.getString(R.string.give) + product.getGift();
			else
				str = "";
		}
		// Only priceString, including its three trailing spaces, is red; the bonus text keeps the
		// view's default color.
		SpannableString spannableString = new SpannableString(priceString
				+ str);
		spannableString.setSpan(
				new ForegroundColorSpan(Color.RED), 0,
				priceString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString);

	}
}
