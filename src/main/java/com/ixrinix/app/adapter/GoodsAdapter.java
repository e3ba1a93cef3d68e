/*
 * Feeds a list of ProductItem objects to a list view, showing one item_goods row per product with
 * its name, price, stock and sold text, and an icon. The constructor keeps the caller's list and
 * builds the one AQuery instance that getView uses to set every text and load every image. getView
 * reuses recycled rows through a holder kept in the row's tag, so the findViewById lookups run
 * only when a row is first inflated.
 */
package com.ixrinix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.ixrinix.ProductItem;
import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProductItem> goods;
    private Context context;
    private AQuery aq;
    private int imageSize;

    public GoodsAdapter(Context ctx, List<ProductItem> goods) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.goods = goods;
        this.context = ctx;
        aq = new AQuery(this.context);
        // This is the target width passed to each AQuery image load in getView.
        imageSize = 118;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final GoodsViewHolder holder;
        // A new row is inflated only when there is none to recycle; a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            view = inflater.inflate(R.layout.item_goods, null);
            holder.nameView = (TextView) view.findViewById(R.id.item_goods_name);
            holder.priceView = (TextView) view.findViewById(R.id.item_goods_price);
            holder.stockView = (TextView) view.findViewById(R.id.item_goods_stock);
            holder.picsView = (MyImageView) view.findViewById(R.id.item_goods_pics);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GoodsViewHolder) view.getTag();
        }
        ProductItem item = goods.get(position);
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item != null) {
            aq.id(holder.nameView).text(item.getName());
            aq.id(holder.priceView).text(String.format(context.getString(R.string.example_price), item.getPrice()));
            // The stock label resource is joined with the sold text, which is formatted from
            // remaining count then sale count.
            aq.id(holder.stockView).text(
                    context.getString(R.string.example_stock_name)
                            + String.format(context.getString(R.string.example_sold), item.getRemain(), item.getSale()));
            // AQuery's arguments here are url, memory cache off, file cache on, target width, and
            // the fallback drawable used when loading fails.
            aq.id(holder.picsView).image(item.getIcon(), false, true, imageSize, R.drawable.bg_comm_default_icon);
        }
        return view;
    }

    /**
     * Holds the row's views so that binding a recycled row needs no view lookups.
     */
    class GoodsViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView stockView;
        private MyImageView picsView;
    }

}
