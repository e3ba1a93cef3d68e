/*
 * Lists hidden apps as label-and-icon views. updateApps rebuilds mApps from HideAppsPanel's hidden
 * component list and keeps only components whose activity the PackageManager can still resolve.
 * update repeats this and calls notifyDataSetChanged so attached views refresh. getView reuses
 * recycled views through a holder kept in the view tag and binds the label and icon through
 * AQuery.
 */
package com.tornetor.favorstyle;

import com.miraria.mobiletool.AppListManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miraria.control.RecommendCenter;
import com.tornetor.R;

import java.util.ArrayList;

/**
 * Adapter listing the hidden apps of HideAppsPanel, each shown with its label and icon.
 */
public class AppIconItem extends BaseAdapter {
    Context mContext;
    /**
     * Rebuilt in place by updateApps; the constructor fills it once, so the adapter already has
     * data the first time it is attached.
     */
    ArrayList<RecommendCenter.AppInfoEx> mApps = new ArrayList<>();
    final AQuery laq;
    int itemWidth;

    public AppIconItem(Context context) {
        mContext = context;
        laq = new AQuery(mContext);
        updateApps();
    }
    
    public void update(){
    	updateApps();
    	notifyDataSetChanged();
    }
    
    private void updateApps(){
		// Cleared first, so a null hidden list leaves the adapter empty instead of showing stale
		// entries.
		mApps.clear();
		ArrayList<ComponentName> tApps = HideAppsPanel.getHiddenComponentList();
		if(tApps == null)
			return;
		PackageManager pm = mContext.getPackageManager();
		for(int i = 0; i < tApps.size(); i++){
			ComponentName name = tApps.get(i);
			ActivityInfo info = null;
			try{
				info = pm.getActivityInfo(name,0);
			}catch(PackageManager.NameNotFoundException e){
				// When the lookup fails, the package name is mapped to its canonical name and the
				// lookup is retried once; if that also fails, the entry is skipped.
				String[] packages = pm.currentToCanonicalPackageNames( new String[]{name.getPackageName()});
				ComponentName cn = new ComponentName(packages[0], name.getClassName());
				try{
					info = pm.getActivityInfo(cn,0);
				}catch(PackageManager.NameNotFoundException e2){
				}
			}
			if(info != null){
				RecommendCenter.AppInfoEx ainfo = new RecommendCenter.AppInfoEx();
				// Stores the names as saved in the hidden list, not the canonical ones used for
				// the retry, and getView loads the icon with these names.
				ainfo.pname = name.getPackageName();
				ainfo.cname = name.getClassName();
				ainfo.appname = info.loadLabel(pm).toString();
				mApps.add(ainfo);
			}
		}
    }

    @Override
    public int getCount() {
        return (mApps != null)?mApps.size():0;
    }

    @Override
    public Object getItem(int position) {
        return (mApps != null)?mApps.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    static private class AlbumHolder {      
        ImageView iView;
        TextView tView;
        TextView cView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Only newly inflated views get a holder, white label text and the key listener; recycled
        // views already carry the holder in their tag.
        if (convertView == null) {
            LayoutInflater mLinflater = LayoutInflater.from(mContext);
            view = (RelativeLayout) mLinflater.inflate(R.layout.fos_common_icon_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
            AlbumHolder holder = new AlbumHolder();
            holder.iView = (ImageView) view.findViewById(R.id.appitem_icon);
            holder.tView = (TextView) view.findViewById(R.id.appitem_text);
            holder.tView.setTextColor(Color.WHITE);
            view.setTag(holder);
            view.setOnKeyListener(new HideAppsKeyListener());
        } else {
            view = convertView;
        }

        // recycle points the shared AQuery at this row's view before the label and icon are set.
        final AQuery aq = laq.recycle(view);
        AlbumHolder holder = (AlbumHolder) view.getTag();
        RecommendCenter.AppInfoEx info = mApps.get(position);
        aq.id(holder.tView).text(info.appname);
        aq.id(holder.iView).image(AppListManager.getIconBitmap(mContext, info.pname, info.cname));
        return view;
    }
}
