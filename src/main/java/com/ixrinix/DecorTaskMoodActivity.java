/*
 * Lets the user write a mood message, add emoji from a paged grid, and send it once it is 15 to 50
 * characters long. onCreate loads the emoji set, then initViews finds the widgets and initData
 * reads the comment type and wires the send button. initEmojiPager then builds one grid page per
 * emoji group. With comment_type 1, the trimmed text is returned to the caller as result 200. Any
 * other type posts it to the server with a fingerprinted parameter map.
 */
package com.ixrinix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.gif.MyEditTextEx;
import com.miraria.R;
import com.miraria.control.FontedTextView;
import com.miraria.data.UserInfo;
import com.miraria.lib.viewpagerindicator.IconPageIndicator;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DecorTaskMoodActivity extends BaseTitleBar implements OnClickListener,OnItemClickListener{
	private IconPageIndicator pageIndicator;
    private Button sendButton;
    private MyEditTextEx messageEdit;
    private ArrayList<FaceInfo> emojiList = new ArrayList<FaceInfo>();
    
    /**
     * Holds the last emoji tapped on any page; it is set in onItemClick.
     */
    private FaceInfo selectFace = null;
    
    private ArrayList<View> pageViews;
    private ViewPager emojiPager;
    private FontedTextView tipsText;
    private ArrayList<FaceAdapter2> emojiAdapters;
    private List<List<FaceInfo>> emojiGroups;
    
    /**
     * Read from the "comment_type" extra. It is 0 when the extra is absent, which takes the
     * server-post branch of sendComment.
     */
    private int commentType = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fos_mood_layout_main);
        
        // The emoji pages must be loaded before initData reads EmojiManager's pages.
        EmojiManager.getInstance().loadFromString(DecorTaskMoodActivity.this, 15, false,Setting.emojiConfig);
        
        // initViews must run first, because initData and initEmojiPager use the views it finds.
        // initEmojiPager also needs the emojiGroups that initData sets.
        initViews();
        initData();        
        initEmojiPager();
    }
    
    /**
     * 初始化表情分页数据和评论类型
     */
    private void initData() {    	    	
    	emojiGroups = EmojiManager.getInstance().pages;
    	commentType = getIntent().getIntExtra("comment_type", 0);

        sendButton.setOnClickListener(this);
        tipsText.setText(R.string.mood_description);
        
        this.setTitle(R.string.published_mood);        
    }

    public void initViews(){
    	getResources();    	
    	
    	pageIndicator = (IconPageIndicator) findViewById(R.id.mood_emoji_indicator);
		emojiPager = (ViewPager) findViewById(R.id.mood_emoji_viewpager);
		messageEdit = (MyEditTextEx) findViewById(R.id.mood_msg_edit);
		sendButton = (Button) findViewById(R.id.btn_send);
		tipsText = (FontedTextView) findViewById(R.id.comment_tips);
		
		// The filter limits typing. Separately, onClick requires 15 to 50 characters before
		// sending.
		messageEdit.setFilters(new InputFilter[] {new MaxLengthInputFilter(100) });
		this.setTitleLeftIcon(R.drawable.fos_dc_back);
    }
    
    
    private void initEmojiPager() {
      	pageViews = new ArrayList<View>();

      	emojiAdapters = new ArrayList<FaceAdapter2>();
   		// Builds one five-column GridView per emoji group. All grids share this activity as click
   		// listener, and onItemClick reads the face from the tapped grid's own adapter, so
   		// positions never need a page offset.
   		for (int i = 0; i < emojiGroups.size(); i++) {
   			GridView gv = new GridView(this);
   			FaceAdapter2 adapter = new FaceAdapter2(this, emojiGroups.get(i));
   			gv.setAdapter(adapter);
   			emojiAdapters.add(adapter);
   			
   			gv.setOnItemClickListener(this);
   			gv.setNumColumns(5);
			gv.setBackgroundColor(Color.TRANSPARENT);
			gv.setHorizontalSpacing(1);
			gv.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.pagerview_padding_emoji_size));
			gv.setCacheColorHint(0);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			gv.setGravity(Gravity.CENTER); 
			pageViews.add(gv);
		}
    	
        // The indicator is bound only after the pager has its adapter, which it reads for its
        // pages.
        emojiPager.setAdapter(new ChatViewPagerAdapter(pageViews));
        pageIndicator.setViewPager(emojiPager);

    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectFace = (FaceInfo) parent.getAdapter().getItem(position);
		// Faces with an empty character are ignored. Any other face becomes an icon span appended
		// to the end of the text.
		if(!TextUtils.isEmpty(selectFace.getCharacter())) {
			SpannableString spanStr = EmojiManager.getInstance().createTextWithIcon(this, selectFace.getId(), selectFace.getCharacter());
        	messageEdit.append(spanStr);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			//发表心情判断
			if(messageEdit.getText().toString()==null||messageEdit.getText().toString().equals("")||messageEdit.getText().toString().length()<15||messageEdit.getText().toString().length()>50)
			{
				// Length is checked on the untrimmed text. With 14 characters the toast shows with
				// 14 filled in, 15 to 50 characters are sent, and 51 shows the toast again.
				Toast.makeText(context, getString(R.string.mood_comment_empty,messageEdit.getText().toString().length()), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// After sending, Setting records this screen as the source and the activity
				// finishes. For type 1, finishWithComment has already set the result and finished.
				sendComment(commentType);
				Setting.fromActivity="DecorTaskMoodActivity";
				finish();
			}
			break;
		}
		
	}
	
	private void sendComment(int commentType) {
		boolean useCache = false;
		boolean showWaiting = false;
		// Both flags become true only when a network is available. Offline, the request is made
		// with both false.
		if(NetworkUtils.isNetworkAvailable(this)) {
			useCache = true;
			showWaiting = true;
	    }
		
		switch (commentType) {
		// Type 1 makes no request; it hands the trimmed text back to the caller.
		case 1:{
			String comment = messageEdit.getText().toString().trim();
			finishWithComment(comment);
		}
		break;
		default:
			// Any type other than 1, including the default 0, posts the mood to the task endpoint,
			// and MoodCommentCallback gets the reply.
			NetworkUtils.request(DecorTaskMoodActivity.this,
					ApiEndpoints.addTaskUrl2,buildCommentParams(), XmlDom.class, showWaiting, useCache, new MoodCommentCallback(DecorTaskMoodActivity.this));
			break;
		}		
	}

	
	private void finishWithComment(String comment) {
		// The calling screen receives result code 200 with the text under the "comment" extra.
		Intent data = new Intent(this, DecorDetail.class);
		data.putExtra("comment", comment);
		setResult(200, data);
		finish();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(emojiList != null) {
    		emojiList.clear();
    		emojiList = null;
    	}

    }

	@Override
	protected boolean isOverlay() {
		return false;
	}    
	
	private Map<String, Object> buildCommentParams() {
	    String FlagString =Setting.convertFlag(getString(R.string.mood_flag));
		// The task name is the converted mood flag, lowercased with the device's default locale.
		String TaskType=FlagString.toLowerCase(Locale.getDefault());
        UserInfo userInfo = LoginActivity.getUserInfo(this);
        // A fresh random GUID per request makes each fingerprint differ, even for the same user
        // and text.
        String guid = UUID.randomUUID().toString();
        String UserName = userInfo.userName;
        String Money = ApiEndpoints.pageSizeSmall;

        // The fingerprint input joins UserName, TaskType, Money and guid in that order. The same
        // four values are also sent as separate parameters, so both must come from the same
        // variables.
        String fingerString = UserName + TaskType + Money + guid;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", UserName);
		params.put("TaskName", TaskType);
		params.put("Money", Money);
		params.put("TaskDesc", messageEdit.getText().toString());
		params.put("Guid", guid);
		params.put("FingerPrint", UserInfo.createFingerPrint(fingerString));
		return params;
	}
}
