/*
 * Popup list handler that dismisses the popup, then parses the chosen KeyValue's value into
 * selectedType before reloading the list. A non-numeric value makes parseInt throw before loadList
 * runs.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.codec.KeyValue;

class PageSelectListener implements AdapterView.OnItemClickListener {
    final DecorTaskFragment fragment;
    
    PageSelectListener(DecorTaskFragment taskFragment) {
        this.fragment = taskFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.popup.dismiss();
        this.fragment.selectedType = Integer
                .parseInt(((KeyValue) this.fragment.typeList.get(position)).getValue());
        this.fragment.loadList();
    }
}
