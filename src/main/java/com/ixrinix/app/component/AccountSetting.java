/*
 * Shows the signed-in user's profile as a settings list and collects edits locally before sending
 * them to the server in one request. Rows are filled in loadItems from LoginActivity.getUserInfo.
 * Tapping a row opens a field editor, the sex editor, a date picker or the avatar dialog, and
 * onActivityResult then refreshes the row and raises the modified flag. Avatar images go from
 * pickImage or takePhoto through onPickedImage, optionally through a crop pass, into headFile.
 * Back runs validateAndExit, which submits only when something changed, and handleModifyResponse
 * closes the screen once the reply's fingerprint matches.
 */
package com.ixrinix.app.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.androidquery.util.XmlDom;
import com.ixrinix.ApiEndpoints;
import com.ixrinix.Setting;
import com.ixrinix.app.adapter.SettingListAdapter;
import com.ixrinix.app.base.BaseItemListActivity;
import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.control.FileDownloader;
import com.miraria.control.MessageDialog;
import com.miraria.data.ActivityData;
import com.miraria.data.FileUtils;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.LauncherUtils;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;
import com.widget.datepicker.DatePicker;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountSetting extends BaseItemListActivity {
	
	/**
	 * Request codes that onActivityResult uses to route results. REQUEST_EDIT is shared by every
	 * field editor and the sex editor, which are told apart by the "data" integer in the returned
	 * intent.
	 */
	public static int 	REQUEST_EDIT = 0;
	public static int 	REQUEST_TAKE_PHOTO = 1;
	public static int 	REQUEST_PICK_IMAGE = 2;
	public static int 	REQUEST_CROP = 3;
	
	MessageDialog exitDialog;
	Dialog avatarDialog;
	/**
	 * Set when an editor reports a change or a new avatar is decoded. validateAndExit sends the
	 * update only when this is true; otherwise it just finishes.
	 */
	boolean modified = false;

	/**
	 * Decides whether buildUploadParams attaches headFile and whether handleModifyResponse
	 * replaces the cached avatar.
	 */
	private boolean headImageChanged = false;
	
	private View.OnClickListener 		clickListener= new PhotoPickListener(this);
	
	@Override
	protected boolean isOverlay() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setTitleLeftIcon(R.drawable.fos_dc_back);
		setTitleRightVisible(false);
		setTitle(R.string.user_info);
		File dir = new File(headImageDir);
		// The head image directory must exist before anything is written under it; mkdirs also
		// creates any missing parent directories.
		if(!dir.exists()) dir.mkdirs();
	}
	@Override
	protected void onTitleLeftClick() {
		onBackPressed();
	};
	
	@Override
	protected void loadItems() {
		// Clears first so that repeated calls rebuild the list instead of appending to it. The
		// fourth argument of each row matches the case numbers in onListItemClick and the indexes
		// passed to updateItem; for example, birthday is 7 and signature is 9.
		adapter.clear();

		UserInfo user = LoginActivity.getUserInfo(context);
		adapter.addItem(resources.getString(R.string.comm_head), null, user.headImage, 0, 1);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_nickname), user.nickName, true, 1, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_email), user.email, true, 2, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_phone), user.phone, false, 3, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_weixin), user.weiXin, false, 4, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_qq), user.qq, false, 5, 2);
		adapter.addHead();
		adapter.addSwitch(resources.getString(R.string.comm_sex), Setting.getSexText(user.getSexValue()), false, 6, 1);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_birthday), user.birthday, false, 7, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_address), user.address, false, 8, 3);
		adapter.addCut();
		adapter.addSwitch(resources.getString(R.string.comm_sign), user.signature, false, 9, 2);
		adapter.addHead();
		adapter.addWeb(resources.getString(R.string.comm_modify_password), 10, 1);
		adapter.addCut();
		adapter.addWeb(resources.getString(R.string.comm_exit), 11, 2);
	}
	
	/**
	 * headImageDir is built when the instance is constructed, so it is ready by the time onCreate
	 * creates the directory; imageFileName names the file onCroppedImage looks for.
	 */
	private String imageFileName, headImageDir= Setting.appDataPath+"headimage/";
	/**
	 * Set by pickImage or takePhoto and read in onPickedImage to decide whether the returned image
	 * first goes through a crop pass.
	 */
	private boolean cropping;
	private File headFile;
	
	/**
	 * Handles every REQUEST_PICK_IMAGE result, whether it comes from the gallery, the camera or
	 * the crop pass. resolveImagePath looks for fileName under .qqimage/, where the camera or crop
	 * activity was told to write, and otherwise copies the picked content there.
	 */
	private void onPickedImage(Intent imageReturnedIntent) {
		
		File dir = new File(Setting.appDataPath+".qqimage/");
		if(!dir.exists()) dir.mkdirs();
		
		final String path= resolveImagePath(Setting.appDataPath+".qqimage/"+fileName, imageReturnedIntent);
		// A null path means copying the picked content failed, so nothing on screen or in the
		// flags changes.
		if(path== null) return;
		
		if(this.cropping) {
			// Clearing the flag first makes the crop result, which also arrives as
			// REQUEST_PICK_IMAGE, take the else branch instead of being cropped again.
			cropping= false;
			// A fresh timestamp name gives the cropped output its own file; because fileName is
			// updated, the next resolveImagePath call looks for exactly that file.
			fileName = ""+System.currentTimeMillis()+".jpg";
			final String src= Setting.appDataPath+".qqimage/"+fileName;
			
			// the cropped result comes back here as a picked image
			startActivityForResult(createCropIntent(Uri.fromFile(new File(path)), src), REQUEST_PICK_IMAGE);
		} else {
			int size= resources.getDimensionPixelSize(R.dimen.comm_user_head_size);
			
			this.headFile= new File(path);
			com.miraria.mobiletool.Setting.checkImageSize(this.headFile);
			
			// The image is decoded near the head size and then scaled to exactly size by size, so
			// a non-square photo still fills the square avatar slot in row 0.
			Bitmap bitmap= Bitmap.createScaledBitmap(Setting.decodeBitmap(this.headFile.getPath(), size, size), size, size, false);
			adapter.setImages(0, null, bitmap);
			
			// Raising both flags makes leaving the screen submit, with the new file included in
			// the upload.
			modified= true;
			this.headImageChanged= true;
		}
	}
	
	/**
	 * Does the same display and flag steps as the non-crop branch of onPickedImage, but for
	 * REQUEST_CROP results and for a file under headImageDir named by imageFileName.
	 */
	private void onCroppedImage(Intent imageReturnedIntent) {
		String path= resolveImagePath(headImageDir+this.imageFileName, imageReturnedIntent);
		if(path== null) return;
		int size= resources.getDimensionPixelSize(R.dimen.comm_user_head_size);
		
		this.headFile= new File(path);
		com.miraria.mobiletool.Setting.checkImageSize(this.headFile);
		
		Bitmap bitmap= Bitmap.createScaledBitmap(Setting.decodeBitmap(this.headFile.getPath(), size, size), size, size, false);
		adapter.setImages(0, null, bitmap);
		
		modified= true;
		this.headImageChanged= true;
	}
	
	/**
	 * Opens a content picker. The output extra names the same .qqimage/ file that onPickedImage
	 * later resolves; if the picker writes nothing there, resolveImagePath copies the chosen
	 * content into that path.
	 */
	public void pickImage(boolean crop) {
		this.cropping= crop;
		
		File dir = new File(Setting.appDataPath+".qqimage/");
		if(!dir.exists()) dir.mkdirs();
			
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
			
			//创建名称，我用时间
			fileName = ""+System.currentTimeMillis()+".jpg";
			// Devices at API 16 and above are asked for images only, while older ones are offered
			// any type.
			if (Build.VERSION.SDK_INT >= 16) 
				photoPickerIntent.setType("image/*");
			else photoPickerIntent.setType("*/*");
			
			photoPickerIntent.putExtra("outputFormat","JPEG");
			photoPickerIntent.putExtra("output", Uri.fromFile(new File(Setting.appDataPath+".qqimage/", fileName)));
			
			startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
	}
	
	/**
	 * Launches the camera with REQUEST_PICK_IMAGE, so its result goes through onPickedImage like a
	 * gallery pick. The camera writes to the output URI, so resolveImagePath finds the file
	 * already present and returns it without copying.
	 */
	public void takePhoto(boolean crop) {
		this.cropping= crop;
		
		File dir = new File(Setting.appDataPath+".qqimage/");
		if(!dir.exists()) dir.mkdirs();
			
		Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
		//前往相机拍照
		
		fileName = ""+System.currentTimeMillis()+".jpg";
		
		getImageByCamera.putExtra("outputX", 70);
		getImageByCamera.putExtra("outputY", 70);
		getImageByCamera.putExtra("aspectX", 1);
		getImageByCamera.putExtra("aspectY", 1);
		
		getImageByCamera.putExtra("scale", true);
		getImageByCamera.putExtra("outputFormat","JPEG");//返回格式
		getImageByCamera.putExtra("output", Uri.fromFile(new File(Setting.appDataPath+".qqimage/", fileName)));
		
		startActivityForResult(getImageByCamera, REQUEST_PICK_IMAGE);
	}
	
	
	/**
	 * With a null uri this returns a plain content picker instead of a crop request. Otherwise it
	 * asks the crop activity for a square 70 by 70 result written to src. return-data false keeps
	 * the image out of the result intent, so callers read it from src.
	 */
	public Intent createCropIntent(Uri uri, String src){
		
		Intent intent = new Intent();
		if(uri== null) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			if (Build.VERSION.SDK_INT >= 16) 
				intent.setType("image/*");
			else intent.setType("*/*");
		} else {
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			
			int size= 70;
			intent.putExtra("aspectX", size);
			intent.putExtra("aspectY", size);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("output", Uri.fromFile(new File(src)));
			
			intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());//返回格式
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
		}
		
		return intent;
	}
	
	/**
	 * Collects the editable fields from the current UserInfo, plus a fingerprint derived from the
	 * user name that handleModifyResponse later compares with the one in the reply. The avatar
	 * file is added only after a new image was chosen, so an unchanged avatar is not sent again.
	 */
	public Map<String, ?> buildUploadParams(){
		
		UserInfo user= LoginActivity.getUserInfo(context);
		String userName= user.userName, fingerprint= UserInfo.createFingerPrint(userName);
		
		Map<String, Object> params= new HashMap<String, Object>();
		params.put("UserName", userName);
		params.put("FingerPrint", fingerprint);
		params.put("NickName", user.nickName);
		params.put("CellPhoneNumber", user.phone);
		params.put("Email", user.email);
		params.put("WeiXin", user.weiXin);
		params.put("QQ", user.qq);
		params.put("Sex", user.sex);
		params.put("Signature", user.signature);
		params.put("BirthDay", user.birthday);
		
		if(this.headImageChanged) {
			params.put("dsdfsfs", this.headFile);
		}
		
		return params;
	}
	
	@Override
	protected void onListItemClick(AdapterView<?> l, View v, SettingListAdapter.BaseItem item, int position, long id) {
		
		// Cases use the row numbers given in loadItems. Cases 1-5 and 9 open InfoModifyActivity
		// with field codes 0-5, and onActivityResult maps those codes back to these rows.
		switch (position) {
		case 0: //头像
			
			// The avatar dialog is built on the first tap and reused afterwards; both of its
			// buttons share clickListener.
			if(avatarDialog== null) {
				View view= inflater.inflate(R.layout.bs_centre_dialog_view, null);
				view.findViewById(R.id.flcomm_photo).setOnClickListener(clickListener);
				view.findViewById(R.id.flcomm_camera).setOnClickListener(clickListener);
				
				avatarDialog= new Dialog(activity, R.style.UploadAlertDialog);
				avatarDialog.setContentView(view);
				avatarDialog.setCanceledOnTouchOutside(true);
				avatarDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			
			avatarDialog.show();
			
			break;
		case 1: //昵称
			openModifyField(0);
			break;
		case 2: //邮箱
			openModifyField(1);
			break;
		case 3: //电话
			openModifyField(2);
			break;
		case 4: //微信号
			openModifyField(3);
			break;
		case 5: //QQ号
			openModifyField(4);
			break;
		case 6: //性别
			Intent intent= new Intent(activity, SexModifyActivity.class);
			activity.startActivityForResult(intent, REQUEST_EDIT);
			break;
		case 7: //日期
			DatePicker dadtePicker= new DatePicker(activity);
			dadtePicker.setTitle(resources.getString(R.string.comm_select));
			dadtePicker.setPositiveButton(activity.getString(R.string.Confirm), new BirthdayPickListener(this));
			
			dadtePicker.setNegativeButton(activity.getString(R.string.Cancel), new EmptyClickListener(this));
			dadtePicker.show();
			break;
			
		case 9: //个性签名
			openModifyField(5);
			break;
		case 10: //修改密码
			activity.startActivity(new Intent(activity, PasswordModifyActivity.class));
			break;
		case 11: //退出登录
			showExitDialog();
			break;
		}
		
	}

	/**
	 * Creates the confirmation dialog once and reuses it, but sets its buttons again on every
	 * call; confirming goes through RestartAppListener.
	 */
	private void showExitDialog() {
		if(exitDialog== null) {
			exitDialog= new MessageDialog(activity);
			exitDialog.setTitleText(getString(R.string.Tips));
			exitDialog.setMessageText(getString(R.string.comm_account_exit));
		}
		exitDialog.setConfirmButton(activity.getString(R.string.Confirm), new RestartAppListener(this));
		exitDialog.setCancelButton(activity.getString(R.string.Cancel), new DismissClickListener(this));
		exitDialog.show();
	}

	private void submitInfo() {
		// Sends buildUploadParams to the update endpoint; the reply is delivered to
		// AccountRequestCallback.
		NetworkUtils.request(activity, ApiEndpoints.updateUserInfoUrl, buildUploadParams(), 
				String.class, true, true, new AccountRequestCallback(this));
	}
	
	/**
	 * Reads FingerPrint, success and FilePath from the server's XML reply. A missing fingerprint
	 * returns silently and leaves the screen open. A fingerprint that matches the one computed
	 * from the user name, after lower-casing, always finishes the screen, setting RESULT_OK only
	 * when success is "ok". A mismatch shows an alarm dialog instead.
	 */
	void handleModifyResponse(XmlDom result){
		
		UserInfo user= LoginActivity.getUserInfo(context);
		
		String _fingerPrint= UserInfo.createFingerPrint(user.userName);
		String tempFinder= result.text("FingerPrint"), success= result.text("success").trim(), fileUrl= result.text("FilePath").trim();
	
		if(TextUtils.isEmpty(tempFinder)) return;
		
		boolean CanLogin= _fingerPrint.equals(tempFinder.toLowerCase(Locale.getDefault()));
		if(CanLogin){
			
			if(success.equals("ok")){
				ToastHelper.showShortToast(context, R.string.comm_modify_success);
				
				//1.刷新界面
				adapter.updateItem(7, null, user.birthday, null);
				
				//2.保存头像
				if(!TextUtils.isEmpty(fileUrl)) {
					// The cache is replaced when a new image was uploaded or when the server
					// reports a URL different from the stored one.
					if(this.headImageChanged || !user.headImage.equals(fileUrl)) {
						//3.将用户头像保存在缓存中
						//删除原先的头像缓存
						File oldFace= query.getCachedFile(user.headImage);
						if(oldFace!= null && oldFace.exists()) oldFace.delete();
						
						// The old cached file was found by the old URL, so the URL may only be
						// replaced after that lookup and deletion.
						user.headImage= fileUrl;
						
						//从服务器中下载并缓存 更新后的 用户头像
						if(!Setting.toSafeString(fileUrl).equals("")) {
							FileDownloader fd= new FileDownloader(activity, fileUrl, "");
							fd.setEventListener(new AvatarThumbnailSaver(this, new EventPool()));
						}
					}
				}
				
				setResult(Activity.RESULT_OK);
			}
			
			finish();
		}else{
			MessageDialog dialog = new MessageDialog(context)
			.setTitleText(context.getString(R.string.Alarm))
			.setMessageText(context.getString(R.string.im_modify_error))
			.setIconId(R.drawable.icon_notify)
			.setConfirmButton(context.getString(R.string.Confirm), new CancelFinishListener(this));
			
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
	
	/**
	 * Passes the field code as ActivityData.type under the "data" extra. InfoModifyActivity
	 * returns the same code, which onActivityResult uses to choose the row to refresh.
	 */
	private void openModifyField(int position){
		ActivityData data= new ActivityData();
		data.type= position;
		
		Intent intent= new Intent(activity, InfoModifyActivity.class);
		intent.putExtra("data", data);
		
		activity.startActivityForResult(intent, REQUEST_EDIT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode== REQUEST_EDIT && resultCode== Activity.RESULT_OK) {
			// A missing extra yields -1, which skips the update, so the screen is not marked
			// modified.
			int res= data.getIntExtra("data", -1);
			if(res>= 0) {
				this.modified= true;
				
				UserInfo user= LoginActivity.getUserInfo(context);
				
				// Editor codes map to rows as follows: 0-4 go to rows 1-5, 5 to the signature row
				// 9 and 6 to the sex row 6. Values are reread from UserInfo because the editor
				// returns only the code.
				switch(res) {
				case 0: //昵称
					adapter.updateItem(1, null, user.nickName, null);
					break;
				case 1: //邮箱
					adapter.updateItem(2, null, user.email, null);
					break;
				case 2: //电话
					adapter.updateItem(3, null, user.phone, null);
					break;
				case 3: //微信号
					adapter.updateItem(4, null, user.weiXin, null);
					break;
				case 4: //QQ号
					adapter.updateItem(5, null, user.qq, null);
					break;
				case 5: //个性签名
					adapter.updateItem(9, null, user.signature, null);
					break;
				case 6: //性别
					adapter.updateItem(6, null, Setting.getSexText(user.getSexValue()), null);
					break;
				}
			}
		} else if(requestCode== REQUEST_CROP && resultCode== Activity.RESULT_OK) //裁剪图片
			this.onCroppedImage(data);
		else if(requestCode== REQUEST_PICK_IMAGE && resultCode== Activity.RESULT_OK) //获取图片
			this.onPickedImage(data);
	}
	
	private String fileName;
	
	/**
	 * 返回图片文件路径
	 */
	private String resolveImagePath(String path, Intent imageReturnedIntent){
		// If a file already exists at path it is returned as is, which covers camera and crop
		// output. Otherwise the content URI from the result is resolved to a file and copied into
		// path. When there is no URI either, path is returned even though no file exists there.
		if(path== null) path= "";
		File target= new File(path);
		
		if(!target.exists() && imageReturnedIntent!= null && imageReturnedIntent.getData()!= null){
			String sourcePath = LauncherUtils.getPathFromUri(this, imageReturnedIntent.getData());
			File source = new File(sourcePath);
			
			// A failed copy returns null, so callers do not read a file that may not exist.
			try{
				target.createNewFile();
				FileUtils.copyFileContents(source, target);
			}catch(Exception e){
				target.delete();
				return null;
			}
		}
		
		return path;
	}
	
	


	/**
	 * Blocks leaving while the nickname or the email is empty, checked in that order, and shows a
	 * toast for the first one missing. With both set, a modified screen is submitted and stays
	 * open until the reply arrives, while an unmodified one just finishes.
	 */
	private void validateAndExit(){
		
		UserInfo user= LoginActivity.getUserInfo(context);
		
		String nick= user.nickName;
		String email= user.email;
		
		if(TextUtils.isEmpty(nick)) {
			ToastHelper.showShortToast(R.string.check_account_nickname_hint);
		} else if(TextUtils.isEmpty(email)) {
			ToastHelper.showShortToast(R.string.check_account_email_hint);
		} else {
			if(modified) submitInfo();
			else finish();
		}
	}
	
	
	@Override  
	public void onBackPressed() {
		validateAndExit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(exitDialog!= null) {
			exitDialog.cancel();
			exitDialog= null;
		}
	}

}
