/*
 * Builds a dialog that shows AppInfo entries in a paged 4 by 4 grid and lets the user pick up to a
 * fixed number of them, with a title such as "Apps(2/4)". A constructor inflates the grid content
 * and loads the items, then onCreate wraps the dialog's own layout around it. Click listeners in
 * the same package read and write the package-private fields (selectedCount, maxSelection, title,
 * pagedView, the edit layouts) directly. Title, buttons and listeners must be set before the
 * dialog is shown, because buildContent reads them only once while creating the views.
 */
package com.tornetor.favorstyle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;

public class AppSelectDialog extends AlertDialog {

	/** 内容区域 */
	private LinearLayout rootLayout;
	/**
	 * Sized to dialogWidth by dialogHeight in onCreate; the inflated dialog layout copies these
	 * params.
	 */
	private AbsoluteLayout contentLayout;

	private int dialogWidth = 0;
	private int dialogHeight = 300;


	/** 选择项 */
	int selectedCount;
	/**
	 * Upper bound from the constructor's count; AppItemClickListener stops selecting new items
	 * once selectedCount reaches it.
	 */
	int maxSelection;

	private String defaultTitle = "";
	String title = "";
	private String message = "";
	private String confirmText = "";
	private String cancelText = "";
	android.content.DialogInterface.OnClickListener confirmListener = null;
	android.content.DialogInterface.OnClickListener cancelListener = null;
	private View contentView = null;
	private Object tag = null;
	private boolean fullHeight = false;
	private Context context;
	boolean selectable;
	
	/**
	 * Only stores the text; it appears when buildContent or a later updateTitle call runs, so
	 * calling this after the dialog is shown does not change the visible title at once.
	 */
	public AppSelectDialog setTitle(String title)
	{
		this.title = title;
		return this;
	}

	@Override
	public void dismiss() {
		// Hides the soft keyboard through contentView before the window closes, so an open title
		// editor does not leave it on screen.
		if(contentView != null)
		{
			Setting.hideSoftInput(context, contentView);
		}
		super.dismiss();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Wraps each AppInfo in a new LocalInfo and replaces the grid's items; the grid reloads only
	 * when refresh is true, and the constructor passes false.
	 */
	public void setItems(ArrayList<AppInfo> infos, boolean refresh)
	{
		ArrayList<LocalInfo> items = new ArrayList<LocalInfo>();
		for(AppInfo info : infos)
		{
			items.add(new LocalInfo(info));
		}
		pagedView.setItems(items);
		
		if(refresh)
		{
			pagedView.reload();
		}
	}
	
	/** 初始化时调用 */
	public void setItemsWithSelection(ArrayList<AppInfo> infos, ArrayList<AppInfo> selectedInfos, boolean refresh)
	{
		ArrayList<LocalInfo> items = new ArrayList<LocalInfo>();
		for(AppInfo info : infos)
		{
			items.add(new LocalInfo(info));
		}
		// An item is marked when any entry in selectedInfos has the same package and class name,
		// so the match is by component and not by object identity; every item is compared with
		// every selected entry.
		for(LocalInfo item : items)
		{
			for(AppInfo info : selectedInfos)
			{
				if(info.componentName.getClassName().equals(item.componentName.getClassName())
						&& info.componentName.getPackageName().equals(item.componentName.getPackageName()))
				{
					item.isSelect = true;
				}
			}
		}
		
		pagedView.setItems(items);
		
		if(refresh)
		{
			pagedView.reload();
		}
	}
	
	/**
	 * Returns the selected items in grid order; they are the LocalInfo objects themselves, used as
	 * AppInfo.
	 */
	public ArrayList<AppInfo> getSelectedItems()
	{
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for(LocalInfo item : pagedView.items)
		{
			if(item.isSelect)
			{
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Context, selectable and the limit are set first because initContentView and
	 * setItemsWithSelection use them; then the preselected items are counted so the title starts
	 * at the right number. Preselected items are not capped at count.
	 */
	public AppSelectDialog(Context context, ArrayList<AppInfo> infos, ArrayList<AppInfo> selectedInfos, boolean selectable, int count)
	{
		super(context, R.style.dialog);

		try{
			this.context = context;
			this.selectable = selectable;
			this.maxSelection = count;
			
			initContentView();

			setItemsWithSelection(infos, selectedInfos, false);
			selectedCount = countSelected();

			Window window = getWindow();

			// Width is five sixths of the shorter screen side, e.g. 1080 by 1920 gives 1080 * 5 /
			// 6 = 900; multiplying before dividing keeps integer precision.
			dialogWidth = Setting.screenWidth < Setting.screenHeight ? Setting.screenWidth
					* 5 / 6 : Setting.screenHeight * 5 / 6;
			// fullHeight is false here, so the height is WRAP_CONTENT, and onCreate passes that
			// value on to its layouts as well.
			dialogHeight = fullHeight ? Setting.contentHeight : 
				LayoutParams.WRAP_CONTENT;

			LayoutParams lp = window.getAttributes();
			lp.width = dialogWidth;
			lp.height = dialogHeight;
			window.setAttributes(lp);

			// Neither a touch outside nor the back key closes the dialog; it closes through the
			// buttons or an explicit dismiss.
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
			
		}catch (Exception e) {
			// Any failure during setup is reported through Setting.showError, and the dialog is
			// left partly built.
			Setting.showError(context, e.getLocalizedMessage());
		}
	}

	//初始不选择任何项
	public AppSelectDialog(Context context, ArrayList<AppInfo> infos, boolean selectable, int count)
	{
		// Same setup as the other constructor, but with no preselection and no recount, so
		// selectedCount keeps its default of zero.
		super(context, R.style.dialog);

		try{
			this.context = context;
			this.selectable = selectable;
			this.maxSelection = count;
			
			initContentView();

			setItems(infos, false);

			Window window = getWindow();

			dialogWidth = Setting.screenWidth < Setting.screenHeight ? Setting.screenWidth
					* 5 / 6 : Setting.screenHeight * 5 / 6;
			dialogHeight = fullHeight ? Setting.contentHeight : 
				LayoutParams.WRAP_CONTENT;

			LayoutParams lp = window.getAttributes();
			lp.width = dialogWidth;
			lp.height = dialogHeight;
			window.setAttributes(lp);

			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
			
		}catch (Exception e) {
			Setting.showError(context, e.getLocalizedMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try{
			// rootLayout wraps contentLayout, and both take the size computed in the constructor.
			rootLayout = new LinearLayout(context);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


			// 构建总布局
			contentLayout = new AbsoluteLayout(context);
			{
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						dialogWidth,  dialogHeight, 0,
						0);
				contentLayout.setLayoutParams(lp);
			}
			rootLayout.addView(contentLayout);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					dialogWidth, dialogHeight);

			// addContentView appends to the window's content instead of replacing it.
			addContentView(rootLayout, lp);

			// 构建内容区域
			buildContent(getContext());

		}catch (Exception e) {
			Setting.showError(context, e.getLocalizedMessage());
		}
	}

	/** 标题与编辑控件 */
	LinearLayout titleLayout;
	LinearLayout editLayout;
	private TextView titleView;
	EditText inputView;
	private MyImageView titleEditButton;
	private MyImageView editConfirmButton;
	AppsSelectPagedView pagedView;
	/** 分页区域item大小 */
	int itemSize;

	private void buildContent(Context context)
	{
		// Inflated without a parent, then given a copy of contentLayout's params so that it fills
		// the same dialogWidth by dialogHeight box at 0,0.
		View rootView = LayoutInflater.from(context).inflate(R.layout.fos_common_appselect_dialog, null);
		rootView.setLayoutParams(new AbsoluteLayout.LayoutParams(contentLayout
				.getLayoutParams()));
		contentLayout.addView(rootView);
		
		titleView = (TextView) rootView.findViewById(R.id.title);
		inputView = (EditText)rootView.findViewById(R.id.e_input);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.t_layout);
		editLayout = (LinearLayout) rootView.findViewById(R.id.e_layout);
		titleEditButton = (MyImageView) rootView.findViewById(R.id.t_edit);
		editConfirmButton = (MyImageView) rootView.findViewById(R.id.e_edit);
		
		final TextView tv = (TextView) rootView.findViewById(R.id.message);
		final ScrollView mScrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		LinearLayout mView = (LinearLayout) rootView.findViewById(R.id.common);
		final LinearLayout msglayout = (LinearLayout) rootView
				.findViewById(R.id.fmessage);
		final FrameLayout confirmLayout = (FrameLayout) rootView
				.findViewById(R.id.l_confirm);
		final FrameLayout cancelLayout = (FrameLayout) rootView
				.findViewById(R.id.l_cancle);
		final TextView btn1 = (TextView) rootView.findViewById(R.id.confirm);
		final TextView btn2 = (TextView) rootView.findViewById(R.id.cancle);
		
		// With select-all on focus, entering edit mode highlights the old title, so typing
		// replaces it.
		inputView.setSelectAllOnFocus(true);
		
		// titleView has just been bound; calling updateTitle before this point would throw on a
		// null view.
		updateTitle();
		
		tv.setText(message);

		// A button whose listener was never set is hidden. Because this runs once,
		// setConfirmButton and setCancelButton must be called before the dialog is shown.
		if (confirmListener == null)
		{
			confirmLayout.setVisibility(View.GONE);
		}
		else
		{
			btn1.setText(confirmText);
			btn1.setOnClickListener(new ConfirmClickListener(this));
		}

		if (cancelListener == null)
		{
			cancelLayout.setVisibility(View.GONE);
		}
		else
		{
			btn2.setText(cancelText);
			btn2.setOnClickListener(new CancelClickListener(this));
		}

		tv.setText(message);

		// contentView holds the paged grid. When the message is blank after trimming, its box is
		// hidden; otherwise the box gets Setting.defaultMargin on all four sides.
		if (contentView != null)
		{
			if(message.trim().length() < 1)
			{
				msglayout.setVisibility(View.GONE);
			}
			else
			{
				LinearLayout.LayoutParams boxp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				boxp.bottomMargin = Setting.defaultMargin;
				boxp.topMargin = Setting.defaultMargin;
				boxp.rightMargin = Setting.defaultMargin ;
				boxp.leftMargin = Setting.defaultMargin;
				msglayout.setLayoutParams(boxp);
			}
			mView.addView(contentView);
		}
		
		//点击可以编辑
		if(selectable)
		{
			// Title editing is wired only for selectable dialogs; otherwise the edit button keeps
			// the visibility set in the layout.
			titleEditButton.setVisibility(View.VISIBLE);
			titleEditButton.setOnClickListener(new EditModeClickListener(this));
			editConfirmButton.setOnClickListener(new EditConfirmClickListener(this));
		}
	}
	
	/** 初始化内容区域 */
	private void initContentView()
	{
		// Runs from the constructor before onCreate, so pagedView exists when the items are set.
		// The grid gets square icons of appselect_item_size on a 4 by 4 grid, and its height comes
		// from appselect_dialog_size.
		contentView = LayoutInflater.from(context).inflate(R.layout.fos_appselect_cotent, null);
		pagedView = (AppsSelectPagedView) contentView.findViewById(R.id.pagedview);
		itemSize = context.getResources().getDimensionPixelSize(R.dimen.appselect_item_size);
		pagedView.setIconSize(itemSize, itemSize);
		pagedView.setGridSize(4, 4);
		pagedView.setItemClickListener(new AppItemClickListener(this));
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.appselect_dialog_size)));
	}

	final void updateTitle()
	{
		// For example, title "Apps" with 2 selected and a limit of 4 gives "Apps(2/4)".
		titleView.setText(title + "(" + selectedCount + "/" + maxSelection + ")" );
	}
	
	public int countSelected() {
		// Recounts from scratch on each call, so the result stays correct after any number of
		// toggles; the local variable shadows the field, which callers assign from the result.
		int selectedCount = 0;
		for(LocalInfo item : pagedView.items)
		{
			if(item.isSelect)
			{
				selectedCount++;
			}
		}
		return selectedCount;
	}
	
	/**
	 * Stores the text and listener for buildContent; ConfirmClickListener later calls the listener
	 * with which set to 0 and then dismisses.
	 */
	public AppSelectDialog setConfirmButton(String text,
			android.content.DialogInterface.OnClickListener listener)
	{
		confirmText = text;
		confirmListener = listener;
		return this;
	}
	
	public AppSelectDialog setCancelButton(String text,
			android.content.DialogInterface.OnClickListener listener)
	{
		cancelText = text;
		cancelListener = listener;
		return this;
	}
}
