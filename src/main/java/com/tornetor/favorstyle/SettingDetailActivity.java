/*
 * Shows a settings screen with a grid of function shortcuts and three volume sliders, for ring,
 * media and alarm. The grid data lives in functionItems; it is written to preferences when the
 * activity is destroyed, and the change is announced by broadcast. Item status changes arrive
 * through a registered broadcast receiver, and volume changes arrive through the SettingFunction
 * voice listener. Both are registered in onCreate and released in finish.
 */
package com.tornetor.favorstyle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.data.ActivityData2;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingDetailActivity extends Activity implements SettingFunction.VoiceChangeListener {

	
	/** 功能区的DragGridView */
	DragGridView gridView;
	/** 功能区的适配器 */
	SettingGridAdapter gridAdapter;
	/** 功能区显示的数据 */
	ArrayList<ActivityData2> functionItems = new ArrayList<ActivityData2>();

	/** 系统声音ListView */
	private ListView listView;
	
	/**
	 * Registered in onCreate for SETTING_UPDATE_ITEM_RECEIVED and unregistered in finish.
	 */
	private UpdateSettingItemReceiver settingReceiver;

	/** 音量适配器 */
	VolumeAdapter volumeAdapter;
	/** 音量管理 */
	private AudioManager audioManager;
	private View scrollView;
	private MyImageView rootBackground;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_detail);

		ActivityStyler styler = new ActivityStyler(this);
		 styler.setStatusBarTintEnabled(true);
		 styler.setNavigationBarTintEnabled(true);
		 // Tint color 0 is fully transparent.
		 styler.setTintColor(0);	

		scrollView = findViewById(R.id.setting_scroll_view);

		rootBackground = (MyImageView) findViewById(R.id.root_bkg);		
		
		gridView = (DragGridView) findViewById(R.id.dragGridView);
		gridAdapter = new SettingGridAdapter(SettingDetailActivity.this,
				functionItems);
		gridAdapter.setEditMode(false);// 非iphone效果（主题状态）
		gridView.setAdapter(gridAdapter);
		gridView.setEditMode(false);// iphone效果（编辑）状态
		gridView.setOnItemClickListener(new SettingItemClickListener(this));
		gridView.setOnItemLongClickListener(new SettingItemLongClickListener(this));
		
		
		editButton = (MyImageView) findViewById(R.id.iv_edit);
		editButton.setBackgroundResource(R.drawable.bg_setting_edit);
		editButton.setOnClickListener(new EditToggleClickListener(this));
		
		initVolumeList();
		
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.tornetor.favorstyle.SETTING_UPDATE_ITEM_RECEIVED");
		// The null check keeps a single receiver instance, which finish later unregisters.
		if (settingReceiver == null) {
			settingReceiver = new UpdateSettingItemReceiver();
		}
		registerReceiver(settingReceiver, filter);		
		// From here on, onVoiceChanged may be called until finish clears the listener.
		SettingFunction.setVoiceListener(this);
	}

	boolean editing;
	MyImageView editButton;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// overridePendingTransition has to follow finish in order to replace the exit animation
		// with the fast fades.
		finish();
		overridePendingTransition(R.anim.fos_fade_in_fast,
				R.anim.fos_fade_out_fast);
	}

	private void saveSettings() {
		// Each name is followed by an underscore, e.g. A, B, C, D, E gives "A_B_C_D_E_". When i
		// reaches 3 the first four are saved separately as "A_B_C_D_", so with fewer than four
		// items SettingFunctionConfig is not written.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < functionItems.size(); i++) {
			ActivityData2 activityData = functionItems.get(i);

			sb.append(activityData.getName() + "_");
			if (i == 3) {
				// 单独保存前四个功能
				Setting.putString(this, "SettingFunctionConfig", sb.toString());
			}
		}
		Setting.putString(this, "SettingFunctionAllConfig", sb.toString());
		// 发送设置更新广播
		sendBroadcast(new Intent("com.tornetor.favorstyle.SETTING_RECEIVED"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Saves after super.onDestroy, using functionItems in their current order.
		saveSettings();
	}

	@Override
	public void finish() {
		super.finish();

		try {
			// Exceptions are ignored, for example when the receiver is no longer registered.
			unregisterReceiver(settingReceiver);
		} catch (Exception e) {
		}
		SettingFunction.setVoiceListener(null);
	}

	/** 系统音量数据 */
	private ArrayList<VolumeItem> volumeItems = new ArrayList<SettingDetailActivity.VolumeItem>();
	/** 系统音量最大值 */
	float ringMaxVolume, mediaMaxVolume, alarmMaxVolume;
	/**
	 * Bound to the thread that constructs the activity.
	 */
	Handler handler = new Handler();

	/** 初始化音量列表 */
	private void initVolumeList() {
		listView = (ListView) findViewById(R.id.draglistView);
		volumeAdapter = new VolumeAdapter();
		listView.setAdapter(volumeAdapter);

		// Loading is handed to SettingLoadThread; until volumeItems is filled, getCount returns
		// zero and the list shows no rows.
		new SettingLoadThread(this).start();
	}

	class VolumeAdapter extends BaseAdapter {
		final SettingDetailActivity activity = SettingDetailActivity.this;

		private VolumeAdapter() {
		}

		@Override
		public int getCount() {
			return volumeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return volumeItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row and fills its seek bar, label and icons from the item
			// at index.
			VolumeItem volumeItem = volumeItems.get(index);

			View view = View.inflate(SettingDetailActivity.this,
					R.layout.setting_list_item, null);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek);
			MyImageView leftImage = (MyImageView) view.findViewById(R.id.item_image_left);
			MyImageView rightImage = (MyImageView) view.findViewById(R.id.item_image_right);
			TextView textView = (TextView) view.findViewById(R.id.tv_voice);
			// seek
			seekBar.setMax(volumeItem.maxVolume);
			seekBar.setProgress(volumeItem.currentVolume);
			// text
			textView.setText(volumeItem.label);
			// image
			leftImage.setBackgroundResource(volumeItem.iconRes);
			rightImage.setBackgroundResource(volumeItem.iconRes);
			seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this,index));
			// 最大值
			rightImage.setOnClickListener(new PresetClickListener(this,seekBar,volumeItem));
			// 静音
			leftImage.setOnClickListener(new ZeroClickListener(this,seekBar));

			return view;
		}

	}

	/**
	 * One row of the volume list; currentVolume and maxVolume are stream steps, used as the seek
	 * bar's progress and max.
	 */
	class VolumeItem {
		// 所用音量项的文本
		String label;
		// 左右两项图标
		int iconRes;
		// 当前seek值
		int currentVolume;
		// seek最大值
		public int maxVolume;

		private VolumeItem() {
		}
	}

	/** 真正设置音量 */
	void setStreamVolume(int index, int progress) {
		// index follows the row order of loadVolumeItems: 0 ring, 1 music, 2 alarm, and any other
		// value is ignored. Flags 0 requests no volume panel or sound.
		if (index == 0) {
			audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
		} else if (index == 1) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
		} else if (index == 2) {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress,0);
		}
	}

	public void updateItemStatus(String name, int status) {
		// Does nothing for a null or empty name; otherwise only the first item with that name is
		// updated and the grid refreshed.
		if (TextUtils.isEmpty(name))
			return;

		Iterator<ActivityData2> iter = functionItems.iterator();
		while (iter.hasNext()) {
			ActivityData2 item = iter.next();
			if (item.getName().equals(name)) {
				item.setPosition(status);
				gridAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public class UpdateSettingItemReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Takes the item name from extra "tag" and its status from "status", which defaults to
			// -1 when missing.
			if (!TextUtils.isEmpty(intent.getAction())) {
				String tag = intent.getStringExtra("tag");
				int status = intent.getIntExtra("status", -1);

				updateItemStatus(tag, status);
			}
		}
	}

	@Override
	public void onVoiceChanged() {
		// While editing, outside volume changes do not rebuild the list.
		if(editing) return;
		loadVolumeItems();
		volumeAdapter.notifyDataSetChanged();
	}

	final void loadVolumeItems()
	{
		// Clearing first keeps the list at exactly three rows across repeated calls.
		if (volumeItems != null && volumeItems.size() != 0) {
			volumeItems.clear();
		}
		// audioManager is obtained here, so setStreamVolume works only after this method has run
		// at least once.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		mediaMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		float ringCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		float mediaCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float alramCurrent =  audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

		// Row order must match setStreamVolume: 0 ring, 1 media on STREAM_MUSIC, 2 alarm.
		for (int i = 0; i < 3; i++) {
			VolumeItem volumeItem = new VolumeItem();
			if (i == 0) {
				volumeItem.label = getString(R.string.setting_voice_bell);
				volumeItem.iconRes = R.drawable.bg_widget_bell;
				// Stream volumes are whole steps, so casting the float copies back to int loses
				// nothing.
				volumeItem.currentVolume = (int) ringCurrent;
				volumeItem.maxVolume = (int) ringMaxVolume;
			} else if (i == 1) {
				volumeItem.label = getString(R.string.setting_voice_media);
				volumeItem.iconRes = R.drawable.bg_widget_media;
				volumeItem.currentVolume = (int) mediaCurrent;
				volumeItem.maxVolume = (int) mediaMaxVolume;
			} else {
				volumeItem.label = getString(R.string.setting_voice_clock);
				volumeItem.iconRes = R.drawable.bg_widget_clock;
				volumeItem.currentVolume = (int) alramCurrent;
				volumeItem.maxVolume = (int) alarmMaxVolume;
			}
			volumeItems.add(volumeItem);
		}
	}
}
