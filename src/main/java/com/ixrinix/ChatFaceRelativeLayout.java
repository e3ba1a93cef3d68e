/*
 * Face picker panel around a message input. Once inflated, it reads the face groups from
 * EmojiManager, builds two six-column grid pages into a ViewPager with a page indicator, and
 * handles clicks on the face button, the input and the grid items. The face button toggles the
 * picker container and reports the change through FaceToggleListener; tapping the input or calling
 * hideFaces only closes it. A grid tap either deletes text before the caret or appends the span
 * EmojiManager builds for the face.
 */
package com.ixrinix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixrinix.gif.MyEditTextEx;
import com.miraria.R;
import com.miraria.lib.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择ViewPager容器。
 */
public class ChatFaceRelativeLayout extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private MyEditTextEx editText;
	private View faceContainer;
	private ViewPager viewPager;
	private ArrayList<View> pages;
	private IconPageIndicator indicator;
	/**
	 * Face lists per page as held by EmojiManager; page 0 shows its list object as is.
	 */
	private List<List<FaceInfo>> faceGroups;
	private List<FaceAdapter> adapters;

	private FaceToggleListener faceToggleListener;
	private FaceSelectListener faceSelectListener;

	public ChatFaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ChatFaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChatFaceRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Runs once child views exist, so findViews can resolve the pager, input, indicator and
	 * container; faceGroups must be read before buildGrids uses it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// get face groups
		faceGroups = EmojiManager.getInstance().pages;

		initEmpty();
		initAll();
	}

	private void initAll() {
		findViews();

		buildGrids();

		bindPager();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_face) {

			// Here the listener fires before the visibility change, while hideFaces fires it
			// after.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				if (faceToggleListener != null)
					faceToggleListener.onFaceHidden();
				faceContainer.setVisibility(View.GONE);
			} else {
				if (faceToggleListener != null)
					faceToggleListener.onFaceShown();
				faceContainer.setVisibility(View.VISIBLE);
			}

		} else if (id == R.id.et_sendmessage) {
			// Tapping the input only closes the picker and never opens it.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				if (faceToggleListener != null)
					faceToggleListener.onFaceHidden();
				faceContainer.setVisibility(View.GONE);
			}
		}
	}

	public void setFaceToggleListener(FaceToggleListener faceToggleListener) {
		this.faceToggleListener = faceToggleListener;
	}

	/**
	 * Returns true only when the picker was open and got hidden, so a caller can tell whether
	 * anything changed.
	 */
	public boolean hideFaces() {
		boolean result = false;
		if (faceContainer.getVisibility() == View.VISIBLE) {
			faceContainer.setVisibility(View.GONE);
			if (faceToggleListener != null)
				faceToggleListener.onFaceHidden();
			result = true;
		}

		return result;
	}

	private void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		editText = (MyEditTextEx) findViewById(R.id.et_sendmessage);
		indicator = (IconPageIndicator) findViewById(R.id.iv_image);
		// Both the input and the face button route their clicks to onClick above.
		editText.setOnClickListener(this);
		findViewById(R.id.btn_face).setOnClickListener(this);
		faceContainer = findViewById(R.id.ll_facechoose);
	}

	private void buildGrids() {
		pages = new ArrayList<View>();
		adapters = new ArrayList<FaceAdapter>();
		// Always builds exactly two pages; a null or short group list leaves a page with an empty
		// adapter.
		for (int i = 0; i < 2; i++) {
			GridView gridView = new GridView(context);

			List<FaceInfo> datas = new ArrayList<FaceInfo>();

			if (faceGroups != null) {
				// Page 1 copies the first 12 faces of group 1, so that group must hold at least 12
				// entries.
				if (i == 1 && faceGroups.size() > 1) {
					// the second page shows only the first 12 faces
					List<FaceInfo> temp = faceGroups.get(i);
					int maxCount = 12;
					for (int j = 0; j < maxCount; j++) {
						datas.add(temp.get(j));
					}
				} else {
					if (faceGroups.size() > i)
						datas = faceGroups.get(i);
				}
			}

			FaceAdapter faceAdapter = new FaceAdapter(context, datas);
			gridView.setAdapter(faceAdapter);
			adapters.add(faceAdapter);
			gridView.setOnItemClickListener(this);
			// Six columns with a transparent background, cache hint and selector, so pressed items
			// show no highlight.
			gridView.setNumColumns(6);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			gridView.setGravity(Gravity.CENTER);
			pages.add(gridView);
		}
	}

	private void bindPager() {
		viewPager.setAdapter(new ChatViewPagerAdapter(pages));

		// Opens on the second page, the 12-face one; the indicator is attached after the adapter
		// is set, so it sees both pages.
		viewPager.setCurrentItem(1);
		indicator.setViewPager(viewPager);
	}

	private void initEmpty() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter gridAdapter = parent.getAdapter();
		// The tapped grid's own adapter supplies the FaceInfo at that position.
		FaceInfo faceInfo = (FaceInfo) gridAdapter.getItem(position);

		// click delete button
		if (faceInfo.getId() == R.drawable.face_del_icon) {
			// Delete entry: when the text ends in ']' and the caret is at the end, everything from
			// the last '[' to the caret is removed, e.g. 'hi[smile]' with caret 9 becomes 'hi'.
			// Otherwise one character before the caret is removed, and nothing at caret 0.
			int selection = editText.getSelectionStart();
			String text = editText.getText().toString();
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					int start = text.lastIndexOf("[");
					int end = selection;
					editText.getText().delete(start, end);
					// Returning here skips the insert step after a bracketed deletion.
					return;
				}
				editText.getText().delete(selection - 1, selection);
			}
		}

		// insert face text
		if (!TextUtils.isEmpty(faceInfo.getCharacter())) {
			if (faceSelectListener != null)
				faceSelectListener.onFaceSelected(faceInfo);

			SpannableString face = EmojiManager.getInstance()
					.createTextWithIcon(context, faceInfo.getId(),
							faceInfo.getCharacter());
			editText.append(face);

		}
	}

	/**
	 * Lets the host react when the picker opens or closes.
	 */
	public static interface FaceToggleListener {
		public void onFaceShown();

		public void onFaceHidden();
	}

	public static interface FaceSelectListener {
		public void onFaceSelected(FaceInfo faceInfo);
	}
}
