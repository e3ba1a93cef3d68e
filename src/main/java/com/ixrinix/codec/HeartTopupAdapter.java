/*
 * Shows a list of KeyValue pairs as top-up rows, formatted through string resources: each row's
 * key fills the heart count text and its value fills the price text. The list is held by
 * reference, so changes the caller makes appear only after a redraw. Views are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.ixrinix.codec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.StringUtils;

import java.util.List;

public class HeartTopupAdapter extends BaseAdapter {
	 private List<KeyValue> items;
     private Context context;// 上下文  
       
     public HeartTopupAdapter(Context context,List<KeyValue> items) {  
         this.context = context;  
         this.items = items;  
     }  
   
     @Override  
     public int getCount() {  
         return items.size();  
     }  
   
     @Override  
     public Object getItem(int position) {  
         return items.get(position);  
     }  
   
     @Override  
     public long getItemId(int position) {  
         return position;  
     }  
       
     @Override  
     public View getView(int position, View convertView, ViewGroup parent) {  
         ViewHolder holder;  
         // Only a newly inflated row looks up its two text views; a recycled row reuses the holder
         // from its tag.
         if (convertView == null) {  
             holder = new ViewHolder();  
             convertView = LayoutInflater.from(context).inflate(R.layout.ls_heart_topup_item, null);  
             holder.heartNum = (TextView) convertView.findViewById(R.id.textheartnum);  
             holder.payValue = (TextView) convertView.findViewById(R.id.btnpayvalue);  
             convertView.setTag(holder);  
         }else {  
             holder = (ViewHolder) convertView.getTag();  
         }  
         holder.payValue.setText(StringUtils.getString(context, R.string.topup_value,items.get(position).getValue()));
         holder.heartNum.setText(StringUtils.getString(context, R.string.topheartnum_value,items.get(position).getKey()));
         return convertView;  
     }  
       
     class ViewHolder {  
         private TextView heartNum;  
         private TextView payValue;  
     }  
}
