package com.ixrinix;

class RecentlyRefreshThread extends Thread
{

	RecentlyRefreshThread(DecorTaskRecentlyFrament fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Loads the emoji set on a background thread so the UI thread isn't blocked.
	 */
	public void run()
	{
		EmojiManager.getInstance().loadFromString(fragment.context, 18, false, Setting.emojiConfig);
	}
	
	final DecorTaskRecentlyFrament fragment;
}
