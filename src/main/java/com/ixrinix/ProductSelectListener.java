/*
 * Keeps single selection in the charge list: a tapped row becomes the only selected item, and the
 * adapter is redrawn.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

import com.miraria.data.ChargeItem;

class ProductSelectListener implements AdapterView.OnItemClickListener {
  final PayDialog owner;
  
  ProductSelectListener(final PayDialog payDialog) {
    owner = payDialog;
  }
  
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // 当在列表选中时的回调
    for (int i = 0; i < owner.chargeItems.size(); ++i) {
      final ChargeItem product = owner.chargeItems.get(i);
      if (position == i) {
        product.setSelected(true);
      } else {
        product.setSelected(false);
      }
    }
    
    owner.listAdapter.setProducts(owner.chargeItems);
  }
}
