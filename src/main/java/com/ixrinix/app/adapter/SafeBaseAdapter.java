/*
 * Base adapter that ignores unregister calls with a null observer and passes only non-null
 * observers on to BaseAdapter.
 */
package com.ixrinix.app.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class SafeBaseAdapter extends BaseAdapter {

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null)
                super.unregisterDataSetObserver(observer);
        }

}
