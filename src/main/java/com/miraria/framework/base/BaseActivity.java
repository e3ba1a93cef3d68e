/*
 * Declares the progress-dialog pair every app screen implements, so shared code holding only a
 * BaseActivity can show a busy dialog and dismiss it later.
 */
package com.miraria.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Root of the app's own screens: every screen can show and dismiss one progress dialog.
 */
public abstract class BaseActivity extends Activity {

	public abstract ProgressDialog showProgressDialog(String title, String progressMsg, int style);

	public abstract void dismissProgressDialog();
}
