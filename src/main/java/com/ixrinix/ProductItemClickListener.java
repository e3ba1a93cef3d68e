/*
 * Opens ProductDetail for the tapped product. Each ProductItem field is copied into an Intent
 * extra, and a virtual product id is derived from the list position.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ProductFragment fragment;

    ProductItemClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.items directly.
        ProductItem item = fragment.items.get(position);
        Intent intent = new Intent(fragment.context, ProductDetail.class);
        intent.putExtra("name", item.getName());
        intent.putExtra("remain", item.getRemain());
        intent.putExtra("price", item.getPrice());
        intent.putExtra("sale", item.getSale());
        intent.putExtra("memo", item.getMemo());
        intent.putExtra("icon", item.getIcon());
        intent.putExtra("", item.getId());
        // Positions start at 0, so the first row gets "1" and the third row gets "3".
        intent.putExtra("virtual_product_id", String.valueOf(position + 1));
        fragment.startActivity(intent);
    }
}
