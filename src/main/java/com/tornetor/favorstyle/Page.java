/*
 * Contract for a page of child views: count, fetch, locate and remove them.
 */
package com.tornetor.favorstyle;

import android.view.View;

interface Page {

	int getPageChildCount();
	
    View getChildOnPageAt(int i);

    void removeViewOnPageAt(int i);
	
    void removeAllViewsOnPage();

    int indexOfChildOnPage(View v);
}
