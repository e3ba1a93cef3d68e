/*
 * Backs a settings-style ListView with a mixed list of row objects: spacer heads, titles, cut
 * lines and content rows built from the nested item classes. getItemViewType sorts each object
 * into one of four view types, so a recycled view is only reused within its type. getView then
 * builds or rebinds the row, loading images locally or through AQuery. Callers add rows with the
 * add methods, then change them by id through setChecked, updateItem and setImages, which change
 * the stored items and call notifyDataSetChanged to redraw. Check rows share clickListener, and
 * subclasses choose single or multiple choice by overriding isSingleChoice.
 */
package com.ixrinix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrinix.Setting;
import com.ixrinix.app.listener.OnItemCheckListener;
import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.framework.base.BaseListAdapter;
import com.miraria.framework.base.Holders;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of Comm Project
 */
@SuppressLint("ResourceAsColor")
public class SettingListAdapter extends BaseListAdapter 
{
	public SettingListAdapter(Context context)
    {
		super(context);
	}
	
	/**
	 * Rows in display order. getView casts each entry by the type getItemViewType reports, so an
	 * object that is not a head, cut line or BaseItem is treated as type 3 and fails the BaseItem
	 * cast.
	 */
	protected List<Object> items = new ArrayList<Object>();
	
	/**
	 * Nothing here assigns it; onItemClick skips the call while it is null.
	 */
	protected OnItemCheckListener listener;
	
	/**
	 * 是否单选
	 * @return
	 */
	protected boolean isSingleChoice() {
		// The default is multiple choice; onItemClick asks on every click whether to clear the
		// other checks first.
		return false;
	}

	/**
	 * 添加头
	 */
	public void addHead() {
		items.add(new HeadItem());
	}

	/**
	 * 标题项
	 */
	public class TitleItem extends HeadItem {
		CharSequence title;

		protected TitleItem() {
			super();
		}
	}

	/**
	 * 添加一个下划线
	 */
	public void addCut() {
		items.add(new CutLineItem());
	}

	/**
	 * 添加一个switch item
	 * @param title
	 * @param hint
	 * @param checked
	 * @param id
	 * @param position
	 */
	public void addSwitch(String title, String hint, boolean checked, int id, int position) {
		items.add(new SwitchItem(title, hint, checked, id, position));
	}

	/**
	 * 添加一个web item
	 * @param title
	 * @param id
	 * @param position
	 */
	public void addWeb(String title, int id, int position) {
        // Web rows have no left image url and pass a drawable name as the right icon url. Because
        // that name does not start with http:, getView loads it through Setting.getBitmap.
        items.add(new WebItem(title, null, "btn_web_go", id, position));
	}

	public void addItem(String title, String url, String icon, int id, int position) {
		items.add(new IconItem(title, url, icon, id, position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// TitleItem extends HeadItem, so it must be tested inside the HeadItem branch to get its
		// own type 1 rather than 0.
		if (item instanceof HeadItem) {
			if (item instanceof TitleItem) {
				return 1;
			}
			return 0;
		} else if (item instanceof CutLineItem) {
			return 2;
		}
		return 3;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four values getItemViewType returns (0 to 3), because ListView keeps one
		// recycle pool per type.
		return 4;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		/** --------------------------Head Item-------------------------- */
		if (getItemViewType(position) == 0) {
			if (null == convert) {
				// A head row is an empty View sized to the head height; a recycled one is reused
				// unchanged because it holds no data.
				convert = new View(context);
				convert.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.comm_item_head_height)));
			}
		}
		/** --------------------------Title Item-------------------------- */
		else if (getItemViewType(position) == 1) {
			if (null == convert) {
				// The root of the title layout is itself the TextView, so setText is applied to
				// convert directly.
				convert = (TextView) inflater.inflate(R.layout.comm_setting_item_titleheader, null);
			}
			TitleItem item = (TitleItem) getItem(position);
			((TextView) convert).setText(item.title);
		}
		/** --------------------------Cutline Item-------------------------- */
		else if (getItemViewType(position) == 2) {
			if (null == convert) {
				convert = new View(context);
				convert.setBackgroundResource(R.drawable.bg_comm_item_cut);
			}
		}
		/** --------------------------Item-------------------------- */
		else {
			BaseItem item = (BaseItem) getItem(position);

			if (null == convert) {
				convert = inflater.inflate(R.layout.comm_setting_item, null);
				Holders.ItemHolder mHolder = new Holders.ItemHolder();
				mHolder.title = (TextView) convert.findViewById(R.id.setting_item_title);
				mHolder.icon = (MyImageView) convert.findViewById(R.id.setting_icon);
				mHolder.mask = (MyImageView) convert.findViewById(R.id.setting_mask);
				mHolder.message = (TextView) convert.findViewById(R.id.setting_message);
				mHolder.cue0 = (TextView) convert.findViewById(R.id.setting_item_cue0);
				mHolder.cue1 = (TextView) convert.findViewById(R.id.setting_item_cue1);
				mHolder.badge = (TextView) convert.findViewById(R.id.setting_badge);
				mHolder.checkBox = (CheckBox) convert.findViewById(R.id.setting_select);
				convert.setTag(mHolder);
			}

			// position is the row's place in its group: 1 top, 2 bottom, 3 middle, 0 a single row.
			// Any other value keeps whatever background the recycled view had.
			if (item.position == 1) {
				convert.setBackgroundResource(R.drawable.bg_comm_item_up);
			} else if (item.position == 2) {
				convert.setBackgroundResource(R.drawable.bg_comm_item_down);
			} else if (item.position == 3) {
				convert.setBackgroundResource(R.drawable.bg_comm_item_mid);
			} else if (item.position == 0) {
				convert.setBackgroundResource(R.drawable.bg_comm_item_all);
			}

			// A new AQuery is made on each bind and used only for the remote image loads below.
			AQuery query = new AQuery(context);
			Holders.ItemHolder holder = (Holders.ItemHolder) convert.getTag();

			// Called on every bind before any field is set, so that a recycled row starts from the
			// holder's reset state instead of the previous item's visibility.
			holder.reset();
			
			if (item.title != null) {
				holder.title.setText(item.title);
			}
			else {
				// A row without a title hides both the title and the badge.
				holder.title.setVisibility(View.GONE);
				holder.badge.setVisibility(View.GONE);
			}
			
			if (item instanceof IconItem) {
				IconItem iconItem = (IconItem) item;
				// Load local image
				if (iconItem.url != null) {
					// A url not beginning with http: counts as local and is loaded once through
					// Setting.getBitmap, then cached on the item so later binds skip the load. A
					// url beginning with https: also takes this path.
					if (!iconItem.url.startsWith("http:")) {
						if (iconItem.bitmap == null) {
							Bitmap bmp = Setting.getBitmap(context, iconItem.url);
							if (bmp != null) {
								iconItem.bitmap = bmp;
							}
						}
					}
				}

				if (iconItem.iconUrl != null) {
					if (!iconItem.iconUrl.startsWith("http:")) {
						if (iconItem.rightBitmap == null) {

							Bitmap bmp = Setting.getBitmap(context, iconItem.iconUrl);
							if (bmp != null) {
								iconItem.rightBitmap = bmp;
							}
						}
					}
				}

				// A stored bitmap wins over the url. Only an http: url without a bitmap is
				// fetched, with file caching, no memory caching, and the default drawable as
				// fallback.
				if (iconItem.bitmap != null) {
					holder.icon.setImageBitmap(iconItem.bitmap);
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					if (iconItem.url != null) {
						if (iconItem.url.startsWith("http:")) {
							query.id(holder.icon).visible().image(iconItem.url, false, true, 0, R.drawable.fos_dc_none, new ImageLoadCallback(this));
						}
					}
				}

				if (iconItem.rightBitmap != null) {
					holder.mask.setImageBitmap(iconItem.rightBitmap);
					holder.mask.setVisibility(View.VISIBLE);
				} else {
					if (iconItem.iconUrl != null) {
						if (iconItem.iconUrl.startsWith("http:")) {
							// The right image is fetched at target width 200 with iconRes as
							// fallback. The callback swaps in the default drawable whenever the
							// response code is not 200, then passes the bitmap on.
							query.id(holder.mask).visible().image(iconItem.iconUrl, false, true, 200, iconItem.iconRes, new BitmapAjaxCallback() {

								@Override
								protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
									// 下载失败时显示默认图片
									if (status != null && status.getCode() != 200) {
										bm = BitmapFactory.decodeResource(resources, R.drawable.fos_dc_none);
									}

									super.callback(url, iv, bm, status);
								}

							});
						}
					}
				}
				
				// Subtitle and cue each appear only when non-empty, so an empty string keeps its
				// field hidden.
				if (iconItem instanceof DetailItem) {
					CharSequence title = ((DetailItem) item).subtitle;
					CharSequence cue = ((DetailItem) item).cue;
					if (!TextUtils.isEmpty(title)) {
						holder.cue0.setText(title);
						holder.cue0.setVisibility(View.VISIBLE);
					}
					if (!TextUtils.isEmpty(cue)) {
						holder.cue1.setText(cue);
						holder.cue1.setVisibility(View.VISIBLE);
					}
				}

				if (iconItem instanceof CheckItem) {
					CheckItem cItem = (CheckItem) iconItem;
					// Check rows hide the right image and tag the checkbox with the item so
					// onItemClick can recover it from the clicked view. The checked state is
					// redrawn from the item on every bind, not kept in the view.
					holder.mask.setVisibility(View.GONE);
					holder.checkBox.setTag(item);
					holder.checkBox.setOnClickListener(clickListener);
					holder.checkBox.setBackgroundResource(cItem.background);

					holder.checkBox.setChecked(cItem.checked);

					holder.checkBox.setVisibility(View.VISIBLE);
				}

				if (iconItem instanceof MessageItem) {
					CharSequence msg = ((MessageItem) iconItem).message;
					if (null != msg) {
						holder.message.setText(msg);
						holder.message.setVisibility(View.VISIBLE);
					}
				}
			} else if (item instanceof SwitchItem) {
				SwitchItem swItem = (SwitchItem) item;
				// A switch row shows its on state through the badge and its hint in the message
				// field; it uses no images or checkbox.
				if (swItem.checked) {
					holder.badge.setVisibility(View.VISIBLE);
				}
				if (swItem.hint != null) {
					holder.message.setText(swItem.hint);
					holder.message.setVisibility(View.VISIBLE);
				}
			}
		}
		return convert;
	}

	/**
	 * Changes only the first CheckItem whose id matches, then redraws; with no match nothing
	 * changes and no redraw happens.
	 */
	public void setChecked(int id, boolean checked) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);

			if (item instanceof CheckItem) {
				CheckItem cItem = (CheckItem) item;
				if (cItem.id == id) {
					cItem.checked = checked;
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public void updateItem(int id, String title, String subtitle, String cue) {
		updateItem(id, title, subtitle, cue, null);
	}

	/**
	 * Updates the first BaseItem with the given id, and null arguments leave fields as they are. A
	 * redraw happens only when a subtitle, cue or message was applied. A title-only change, or any
	 * change to a row that is neither a switch nor a detail row, is stored without
	 * notifyDataSetChanged and appears at the next redraw.
	 */
	public void updateItem(int id, String title, String subtitle, String cue, String message) {
		boolean needUI = true;
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof BaseItem) {
				BaseItem baseItem = (BaseItem) item;
				if (baseItem.id == id) {
					if (title != null) {
						baseItem.title = title;
					}

					if (baseItem instanceof SwitchItem) {
						SwitchItem item2 = (SwitchItem) baseItem;
						if (subtitle != null) {
							item2.hint = subtitle;
						} else {
							needUI = false;
						}
					} else if (baseItem instanceof DetailItem) {
						DetailItem item2 = (DetailItem) baseItem;
						boolean changed = false;
						if (subtitle != null) {
							changed = true;
							item2.subtitle = subtitle;
						}

						if (cue != null) {
							changed = true;
							item2.cue = cue;
						}
						
						// For a MessageItem a non-empty message keeps needUI true even when
						// subtitle and cue were null; otherwise the redraw depends on changed.
						if (item2 instanceof MessageItem && !TextUtils.isEmpty(message))
						{
							((MessageItem) item2).message = message;
						}
						else
						{
							needUI = changed;
						}
					} else {
						needUI = false;
					}

					if (needUI) {
						notifyDataSetChanged();
					}
					return;
				}
			}
		}
	}

	/**
	 * Unlike setChecked, this visits every IconItem with the id and may redraw once per match.
	 * Null bitmaps keep the current image, so neither image can be cleared here.
	 */
	public void setImages(int id, Bitmap iconBitmap, Bitmap rightIconBitmap) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item instanceof IconItem) {
				IconItem baseItem = (IconItem) item;

				if (baseItem.id == id) {
					boolean needUI = false;
					if (iconBitmap != null) {
						baseItem.bitmap = iconBitmap;
						needUI = true;
					}

					if (rightIconBitmap != null) {
						baseItem.rightBitmap = rightIconBitmap;
						needUI = true;
					}

					if (needUI)
						notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 为checkBox定义一个点击事件
	 */
	protected View.OnClickListener clickListener = new ViewClickListener(this);

	/**
	 * 当点击checkitem时对应执行的方法
	 * @param v
	 */
    void onItemClick(View v)
    {
		// When a click listener runs, the CheckBox has already toggled, so isChecked is the new
		// state. In single choice every check is cleared first and only the clicked item is then
		// set, so at most one stays checked, and unchecking leaves none. The listener hears the id
		// before the redraw.
		if (v instanceof CheckBox)
        {
			CheckBox cBox = (CheckBox) v;
			boolean isChecked = cBox.isChecked();

			CheckItem item = (CheckItem) v.getTag();

			if (isSingleChoice()) {
				clearChecked(false);
			}
			
			item.checked = isChecked;

			if (this.listener != null) {
				this.listener.onItemChecked(item.id, cBox);
			}
        
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取所有被选中的数据id
	 * @return
	 */
    public int[] getCheckedIds()
    {
    	// Collects ids in list order; duplicate ids appear once per checked item, and an empty
    	// array is returned when nothing is checked.
    	final ArrayList<Integer> checkedIds = new ArrayList<Integer>();
    	
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);

			if (item instanceof CheckItem) {
				CheckItem cItem = (CheckItem) item;
				if (cItem.checked) {
					checkedIds.add(cItem.id);
				}
			}
		}
    	
    	final int[] ids = new int[checkedIds.size()];
    	
    	for (int i = 0; i < ids.length; i++)
        {
    		ids[i] = checkedIds.get(i);
    	}
    	
    	return ids;
    }
    
    /**
	 * 清除所有的checked
	 * @param update
	 */
	public void clearChecked(boolean update) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);

			if (item instanceof CheckItem) {
				CheckItem cItem = (CheckItem) item;
				cItem.checked = false;
			}
		}
		// onItemClick passes false to avoid an extra redraw, because it redraws once after setting
		// the new state.
		if (update) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清除所有数据
	 */
	public void clear()
	{
        // Does not call notifyDataSetChanged; the caller must redraw after clearing or after
        // adding new rows.
        items.clear();
	}
	
	public class WebItem extends IconItem {
		public WebItem(String title, String url, String iconUrl, int id, int position) {
			super(title, url, iconUrl, id, position);
		}
	}

	/**
	 * 首先，BaseItem，定义 title，id，等信息
	 */
	public class BaseItem {
		public String title;
		public int id;

		public BaseItem(String title, int id, int position) {
			init(title, id, position);
		}

		public BaseItem(String title, String url, int id, int position) {
			init(title, id, position);
			this.url = url;
		}

		private void init(String title, int id, int position) {
			this.title = title;
			this.id = id;
			this.position = position;
		}

		/**
		 * Left image. Once set, getView shows it instead of loading url.
		 */
		public Bitmap bitmap;
		public String url;
		/**
		 * Background slot read by getView: 0 single, 1 top, 2 bottom, 3 middle.
		 */
		public int position;
	}

	public class CutLineItem {

	}

	public class HeadItem {
	}

	/**
	 * Item, 添加一个Bitmap,默认图片
	 */
	public class IconItem extends BaseItem {

		public IconItem(String title, String url, String iconUrl, int id, int position) {
			super(title, url, id, position);
			this.iconUrl = iconUrl;
		}

		/**
		 * 默认的图标
		 */
		public int iconRes = R.drawable.fos_dc_none;
		/**
		 * Right image shown in the mask view; it takes priority over iconUrl, just as bitmap does
		 * over url.
		 */
		public Bitmap rightBitmap;
		public String iconUrl;
	}

	/**
	 * SwitchItem, 添加一个Checked
	 */
	public class SwitchItem extends BaseItem {
		public SwitchItem(String title, String hint, boolean checked, int id, int position) {
			super(title, id, position);
			this.checked = checked;
			this.hint = hint;
		}

		public String hint;
		public boolean checked;
	}

	/**
	 * DetailItem， 添加两个String类型数据
	 */
	public class DetailItem extends IconItem {

		public DetailItem(String title, String subtitle, String cue, String url, String iconUrl, int id, int position) {
			super(title, url, iconUrl, id, position);
			this.subtitle = subtitle;
			this.cue = cue;
		}

		public String subtitle;
		public String cue;
	}

	/**
	 * MessageItem， 添加一条消息
	 */
	public class MessageItem extends DetailItem {
		protected MessageItem() {
			// Makes a row with no title, texts or urls, id 0 and position 0.
			super(null, null, null, null, null, 0, 0);
		}

		public String message;
	}

	/**
	 * CheckItem, 添加背景，和是否选中
	 */
	public class CheckItem extends DetailItem {

		public CheckItem(String title, String subtitle, String cue, int id, int position, boolean checked, int background) {
			super(title, subtitle, cue, null, null, id, position);
			initState(checked, background);
		}

		/**
		 * Drawable resource set as the checkbox background.
		 */
		int background;
		/**
		 * The source of the checkbox state: onItemClick, setChecked and clearChecked write it, and
		 * getView reads it back.
		 */
		boolean checked;

		private void initState(boolean checked, int background) {
			this.checked = checked;
			this.background = background;
		}
	}
}
