/*
 * Resolves a workspace XML resource by name and hands it, with the in-process favorites provider,
 * to a PreloadTask run on AsyncTask's shared thread pool, so onReceive returns at once.
 */
package com.tornetor.favorstyle;

import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tornetor.favorstyle.config.ProviderConfig;

/**
 * Asks the favorites provider, off the main thread, to load the desktop items of the XML resource
 * named by the extra EXTRA_WORKSPACE_NAME (none: nothing is loaded).
 */
public class PreloadReceiver extends BroadcastReceiver {
	static final String EXTRA_WORKSPACE_NAME = "com.tornetor.favorstyle.action.EXTRA_WORKSPACE_NAME";

	@Override
	public void onReceive(Context context, Intent intent) {
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(ProviderConfig.AUTHORITY);
		if (client == null)
			return;
		// getLocalContentProvider gives the provider object only when it runs in this process. The
		// client is released right away because only that object is needed.
		ContentProvider provider = client.getLocalContentProvider();
		client.release();
		if (!(provider instanceof LauncherProvider))
			return;
		String name = intent.getStringExtra(EXTRA_WORKSPACE_NAME);
		// getIdentifier returns 0 for an unknown name, so a missing resource and a missing extra
		// both pass 0.
		int workspaceResId = TextUtils.isEmpty(name) ? 0
				: context.getResources().getIdentifier(name, "xml", context.getPackageName());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new PreloadTask(this, (LauncherProvider) provider, workspaceResId));
	}
}
