/*
 * Grid adapter that shows one face image per FaceInfo and reuses inflated cells through a
 * ViewHolder kept in each view's tag. The delete entry shows its icon, and an entry with no
 * character shows a blank cell. Every other entry shows its image and carries its FaceInfo in the
 * image tag.
 */
package com.ixrinix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miraria.R;
import com.miraria.control.MyImageView;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FaceInfo> items;
	/**
	 * Captured once from the list size in the constructor, so getCount does not follow later
	 * changes to the list.
	 */
	private int count = 0;

	public FaceAdapter(Context context, List<FaceInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.count = items.size();
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceInfo faceInfo = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.chat_item_face, null);
			holder.image = (MyImageView) convertView
					.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Checked first, so the delete icon is drawn whatever its character is.
		if (faceInfo.getId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageResource(faceInfo.getId());
		} else if (TextUtils.isEmpty(faceInfo.getCharacter())) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageDrawable(null);
		} else {
			holder.image.setTag(faceInfo);
			holder.image.setImageResource(faceInfo.getId());
		}
		return convertView;
	}

	class ViewHolder {
		public MyImageView image;
	}

}
