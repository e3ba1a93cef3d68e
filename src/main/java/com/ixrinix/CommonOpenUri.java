/*
 * Shows a web page in a BrowserView with zoom and overview settings on. The URL comes from the
 * "url" intent extra at creation and again on each new intent. Back is intercepted to ask whether
 * to give up the payment instead of leaving directly.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.miraria.R;
import com.miraria.control.BrowserView;
import com.miraria.control.EventPool;
import com.miraria.control.MessageDialog;

public class CommonOpenUri extends Activity {
	private BrowserView webContainer;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The extra must be present here, since contains runs on it, whereas onNewIntent checks
	    // for null.
	    String url = getIntent().getStringExtra("url");
	    // URLs containing PaypalReq.aspx lock the screen to orientation 1, portrait.
	    if (url.contains("PaypalReq.aspx"))
	    	setRequestedOrientation(1);
	    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
              AbsoluteLayout.LayoutParams.MATCH_PARENT, 0 ,
              0 );
	    webContainer = new BrowserView(CommonOpenUri.this, layoutParams, url);
	    webContainer.webSettings.setBuiltInZoomControls(true);
	    webContainer.webSettings.setSupportZoom(true);
	    webContainer.webSettings.setUseWideViewPort(true);
	    webContainer.webSettings.setLoadWithOverviewMode(true);
	    webContainer.setOnCommand(new OpenUriEventHandler(this, new EventPool()));
	    setContentView(webContainer);
	    webContainer.webView.loadUrl(url);
	  }
	
	@Override  
    protected void onNewIntent(Intent intent) {  
        String url = intent.getStringExtra("url");
        // Reuses the existing view; a missing or empty URL keeps the current page.
        if (webContainer != null && webContainer.webView != null && url != null && !"".equals(url))
        	webContainer.webView.loadUrl(url);
        super.onNewIntent(intent);  
    } 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is always consumed, even when building the dialog throws; the dialog's yes and no
		// listeners decide what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				MessageDialog dialog = new MessageDialog(this);
				dialog.setTitleText(getString(R.string.Tips))
						.setMessageText(getString(R.string.sure_giveup_pay))
						.setIconId(R.drawable.icon_question)
						.setConfirmButton(getString(R.string.yes),
								new CancelResultListener(this))
						.setCancelButton(getString(R.string.no),
								new DialogCancelListener4(this))
						.show();

			} catch (Exception e) {
			}
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

}
