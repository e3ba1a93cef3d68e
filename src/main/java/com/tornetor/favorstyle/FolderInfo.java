/*
 * Holds the app entries of a launcher folder and tells registered listeners about each change.
 * Adds, removes and title changes are pushed to every listener in registration order. Adds and
 * removes are followed by a general onChanged call. Apps listed in the shared hidden-apps list are
 * refused when added. addToValues writes the title, with an optional suffix, before the base class
 * adds its own values.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;

class FolderInfo
    extends ItemInfo
{
  interface FolderInfoListener {
    public abstract void onTitleChanged(CharSequence charSequence);

    public abstract void onItemAdded(AppInfo2 appInfo2);

    public abstract void onItemRemoved(AppInfo2 appInfo2);

    public abstract void onChanged();
  }

	boolean isOpen;
	String suffix;
	String label;
	ArrayList<AppInfo2> items = new ArrayList<AppInfo2>();
	ArrayList<FolderInfoListener> listeners = new ArrayList<FolderInfoListener>();
	boolean isAnimating = true;

	FolderInfo()
	{
		this.itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
	}

	public void addItem(AppInfo2 item)
	{
		// Only hidden apps are filtered here. An item already in items is appended again.
		if (!containsItem(item))
		{
			this.items.add(item);
			for (int i=0; i<listeners.size(); i++)
			{
				listeners.get(i).onItemAdded(item);
			}
			notifyItemsChanged();
		}
	}
	
  // true when the item's component is in the hidden apps list
  private boolean containsItem(AppInfo2 item) {
	  // Every item's intent needs a component here whenever the hidden list is non-empty. Matching
	  // is by package and class name.
	  ArrayList<ComponentName> hiddenApps = HideAppsPanel.getHiddenComponentList();
	  if (hiddenApps != null)
	  {
		  for (ComponentName name : hiddenApps)
		  {
			  if (item.getIntent().getComponent().getPackageName().equals(name.getPackageName())
					  && item.getIntent().getComponent().getClassName().equals(name.getClassName()))
			  {
				  return true;
			  }
		  }
	  }
	  return false; 
  }

	public void removeItem(AppInfo2 item)
	{
		// Listeners are notified even when the item was not in the list.
		this.items.remove(item);
		for (int i=0; i<listeners.size(); i++)
		{
			listeners.get(i).onItemRemoved(item);
		}
		notifyItemsChanged();
	}
	
	public void setTitle(CharSequence title)
	{
		this.title = title;
		for (int i=0; i<listeners.size(); i++)
		{
			listeners.get(i).onTitleChanged(title);
		}
	}

	@Override
	void addToValues(ContentValues values)
	{
		// With title "Games" and suffix "2", the stored title is "Games___2". The title must be
		// non-null.
		if (suffix == null)
			values.put("title", this.title.toString());
		else
			values.put("title", this.title.toString()+"___"+suffix);
		
		super.addToValues(values);
	}

	void addListener(FolderInfoListener listener) {
		this.listeners.add(listener);
	}

	void notifyItemsChanged() {
		for (int i=0; i<this.listeners.size(); i++)
			listeners.get(i).onChanged();
	}

	@Override
	void recycle() {
		super.recycle();
		// Clears the listeners after the base recycle so that a recycled folder stops notifying
		// old listeners.
		this.listeners.clear();
	}

	public String toString() {
		return "FolderInfo(id=" + this.id + " type=" + this.itemType + " container=" + this.container + " screen=" + this.screen + " cellX=" + this.cellX
				+ " cellY=" + this.cellY + " spanX=" + this.spanX + " spanY=" + this.spanY + " dropPos=" + this.dropPos + ")";
	}
}
