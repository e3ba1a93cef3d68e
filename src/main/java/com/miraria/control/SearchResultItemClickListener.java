/*
 * Handles taps on search results by the entity's type code. A suggestion fills the input, app and
 * file results open, a clear-history item asks for confirmation, and web-search and refresh items
 * act on currentKeyword.
 */
package com.miraria.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.data.SearchContentEntity;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final NewSearchCenter searchCenter;

    SearchResultItemClickListener(NewSearchCenter searchCenter) {
        this.searchCenter = searchCenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list, or a null entry at the tapped position, ignores the tap.
        if ((this.searchCenter.displayList != null) && (this.searchCenter.displayList.get(position) != null)) {
            SearchContentEntity entity = (SearchContentEntity) this.searchCenter.displayList.get(position);
            switch (entity.getType()) {
                // Type 1 only sets the input text, and only for a non-empty name.
                case 1:
                    if (!TextUtils.isEmpty(entity.getName())) {
                        String input = entity.getName();
                        this.searchCenter.searchInput.setText(input);
                    }
                    break;
                case 2:
                    // Types 2 and 3 launch only when the package name or path is non-empty, but
                    // save currentKeyword to history either way.
                    this.searchCenter.saveSearchHistory(this.searchCenter.currentKeyword);
                    if ((entity.getAppInfo() != null) && (!TextUtils.isEmpty(entity.getAppInfo().packageName)))
                        ActivityLauncher.openApp(this.searchCenter, entity.getAppInfo().packageName);
                    break;
                case 3:
                    if ((entity.getFileInfo() != null) && (!TextUtils.isEmpty(entity.getFileInfo().path)))
                        ActivityLauncher.openFile(this.searchCenter, entity.getFileInfo().path);
                    this.searchCenter.saveSearchHistory(this.searchCenter.currentKeyword);
                    break;
                case 5:
                    // Type 5 builds a yes/no dialog: yes calls the search center's history update,
                    // and no only cancels.
                    new MessageDialog(this.searchCenter).setTitleText(this.searchCenter.getString(R.string.Tips)).setMessageText(this.searchCenter.getString(R.string.clear_history_tip)).setConfirmButton(this.searchCenter.getString(R.string.yes), new ClearHistoryConfirmListener(this))
                    .setCancelButton(this.searchCenter.getString(R.string.no), new ClearHistoryCancelListener(this)).show();
                    break;
                // Type 6 opens the search URL for currentKeyword. Type 7 refreshes results with
                // true and saves the keyword. Other types, 4 included, do nothing.
                case 6:
                    this.searchCenter.openSearchUrl(this.searchCenter.currentKeyword, true);
                    break;
                case 7:
                    this.searchCenter.refreshResults(true);
                    this.searchCenter.saveSearchHistory(this.searchCenter.currentKeyword);
                    break;
                default:
                    break;
            }
        }
    }
}
