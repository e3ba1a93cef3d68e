/*
 * Runs the purchase dialog for a theme or font: it shows prices, lets the user choose WeChat,
 * Alipay, PayPal or modou, and starts that payment. Each constructor stores its item in the static
 * pendingItem and pendingThemeDetail, which PayResultHandler2 and purchaseFont read later, so the
 * most recently constructed dialog decides what gets applied. showDialog must run before
 * refreshCheckmarks or refreshPrices, since it binds the views they write. WeChat payment takes
 * two steps: a background task posts a signed order to get a prepay id, then a signed PayReq goes
 * to the WeChat app.
 */
package com.ixrinix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.codec.Base64;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.HttpHelper;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;
import com.miraria.mobiletool.UrlEncoder;
import com.miraria.search.cache.ByteHasher;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * One instance backs one dialog; payMethod is the selection read by refreshCheckmarks,
 * refreshPrices and PurchaseClickListener.
 */
public class ThemePurchaseDialog {

	/**
	 * The priced item shown and sold; for a ThemeInfo it is the ThemeDetail copy built by the
	 * second constructor.
	 */
	DecorCenter.ThemeDetail item;
	Context context;
	/**
	 * Payment key, one of pay_weichat, pay_alipay, pay_paypal or pay_modou; any other value marks
	 * no checkmark and starts no payment, and both constructors overwrite this default.
	 */
	String payMethod = "pay_weichat";
	
	
	/**
	 * Strikes through the original price and hides it when price and favorablePrice parse to the
	 * same number, e.g. both 6, so only the favourable price remains; it reads payMethod to choose
	 * between modou counts and money strings.
	 */
	@SuppressWarnings("deprecation")
	private void refreshPrices(){
		priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.getPaint().setAntiAlias(true);
        if(StringUtils.parseDouble(item.price)==StringUtils.parseDouble(item.favorablePrice)){
        	priceText.setVisibility(View.GONE);
        }else{
        	priceText.setVisibility(View.VISIBLE);
        }
        if(payMethod.equals("pay_modou"))
        {
        	priceText.setText(item.modou+context.getString(R.string.magicbean));
    		favorablePriceText.setText("  "+item.favorableModou+context.getString(R.string.magicbean));
        }
        else
        {
        	// Overseas builds prefix a dollar sign; other builds show the bare strings.
        	priceText.setText((Setting.isOverseas?"$":"")+item.price);
    		favorablePriceText.setText((Setting.isOverseas?" $":"")+item.favorablePrice);
    	}
	}
	
	
	
	/**
	 * PayResultHandler2 handles the results on the thread that constructs this dialog, so that
	 * thread needs a Looper.
	 */
	Handler handler = new PayResultHandler2(this);

	private LinearLayout weichatLayout;

	private LinearLayout alipayLayout;

	private LinearLayout paypalLayout;
	private LinearLayout modouLayout;
	private TextView weichatPayText;
	private TextView alipayPayText;
	private TextView paypalPayText;
	private TextView modouPayText;
	private IWXAPI wxApi;
	PayReq payReq;
	private TextView themeTitleText;
	private TextView priceText;
	private TextView favorablePriceText;

	private TextView titleText;

	private ImageView weichatCheck;
	private ImageView alipayCheck;
	private ImageView paypalCheck;
	private ImageView modouCheck;

	/**
	 * Static so the handler and purchaseFont can reach the item after the dialog closes; it holds
	 * a ThemeDetail or a ThemeInfo, and font paths cast it to ThemeInfo.
	 */
	public static Object pendingItem;
	/** The theme (or font, as a detail) being paid for: a WeChat/PayPal result applies it. */
	public static DecorCenter.ThemeDetail pendingThemeDetail;
	
	/**
	 * Both constructors publish the item to the static fields and choose PayPal for overseas
	 * builds, WeChat otherwise.
	 */
	public ThemePurchaseDialog(Context context, DecorCenter.ThemeDetail item){
		this.context = context;
		this.item = item;
		pendingItem = item;
		pendingThemeDetail = item;
		if(Setting.isOverseas){
			payMethod = "pay_paypal";
		}
		else{
			payMethod = "pay_weichat";
		}
	}
	/**
	 * Copies the ThemeInfo into a new ThemeDetail so that the dialog code works on one type, while
	 * pendingItem keeps the original ThemeInfo for the font paths.
	 */
	public ThemePurchaseDialog(Context context, DecorCenter.ThemeInfo info){
		this.context = context;
		pendingItem = info;
		DecorCenter.ThemeDetail detail = new DecorCenter.ThemeDetail();
		detail.code = info.code;
		detail.packageName = info.packageName;
		detail.title = info.title;
		detail.resource = info.resource;
		detail.status = info.status;
		detail.price = info.price;
		detail.favorableModou = info.favorableModou;
		detail.favorablePrice = info.favorablePrice;
		detail.goldRatio = info.goldRatio;
		detail.diamondsRatio = info.diamondsRatio;
		detail.modou = info.modou;
		this.item = detail;
		pendingThemeDetail = item;
		if(Setting.isOverseas){
			payMethod = "pay_paypal";
		}
		else{
			payMethod = "pay_weichat";
		}
	}
	/**
	 * Binds every view field before any listener or refresh can use it, then wires the listeners
	 * and shows the MessageDialog.
	 */
	public void showDialog(){
		View view = View.inflate(context, R.layout.pay_dialog_view, null);
		
		priceText = (TextView)view.findViewById(R.id.tv_price);
		favorablePriceText = (TextView)view.findViewById(R.id.tv_favorablePrice);
		titleText = (TextView)view.findViewById(R.id.tv_title);
		themeTitleText = (TextView)view.findViewById(R.id.tv_theme_title);
		
		weichatLayout = (LinearLayout)view.findViewById(R.id.ll_weichat);
		alipayLayout = (LinearLayout)view.findViewById(R.id.ll_alipay);
		paypalLayout = (LinearLayout)view.findViewById(R.id.ll_paypal);
		modouLayout = (LinearLayout)view.findViewById(R.id.ll_modou);
		
		weichatCheck = (ImageView)view.findViewById(R.id.iv_check_weichat);
		alipayCheck = (ImageView)view.findViewById(R.id.iv_check_alipay);
		paypalCheck = (ImageView)view.findViewById(R.id.iv_check_paypal);
		modouCheck = (ImageView)view.findViewById(R.id.iv_check_modou);
		
		weichatPayText = (TextView)view.findViewById(R.id.tv_pay_weichat);
		alipayPayText = (TextView)view.findViewById(R.id.tv_pay_alipay);
		paypalPayText = (TextView)view.findViewById(R.id.tv_pay_paypal);
		modouPayText = (TextView)view.findViewById(R.id.tv_pay_modou);
		
		
		// Payment icons are sized by payIconSize, and the modou icon by checkIconSize.
		setLeftDrawable(weichatPayText,R.drawable.ssdk_oks_classic_wechat,Setting.payIconSize);
		setLeftDrawable(alipayPayText,R.drawable.ssdk_oks_classic_alipay,Setting.payIconSize);
		setLeftDrawable(paypalPayText,R.drawable.paypal,Setting.payIconSize);
		setLeftDrawable(modouPayText,R.drawable.magic_bean,Setting.checkIconSize);
		modouPayText.setText(" "+context.getString(R.string.magicbean));
		
		// isFontPurchase chooses font or theme wording for the label, with the item title in the
		// second colour.
		if(isFontPurchase(item.status)){
			setColoredText(themeTitleText, context.getString(R.string.DeskFont)+":  ", item.title, 0xff666666, 0xff3B67A1);
		}
		else{
			setColoredText(themeTitleText, context.getString(R.string.theme_title)+"  ", item.title, 0xff666666, 0xff3B67A1);
		}
		
		
		// The ratios are formatted into buy_theme_tips and rendered as HTML; users whose vipLevel
		// is not 5 also get the upgrade text, and MembershipUpgradeClickListener later reacts to
		// taps on it.
		String diamondsStr = "" + item.diamondsRatio + "";
		String goldStr = "<font color ='#FF0000'><B><big>" + item.goldRatio + "";
		String modleStr = "";
		if(LoginActivity.getUserInfo(context).vipLevel != 5){ //非砖石VIP特权
			modleStr = "<font color ='#871F78'>"+context.getString(R.string.MemberUpgrade)+">></font>";
		}
		String resStr = String.format(context.getString(R.string.buy_theme_tips),
				diamondsStr, goldStr);  
		resStr += modleStr;
		titleText.setText(Html.fromHtml(resStr));
		// Domestic builds offer WeChat, Alipay and modou; overseas builds offer PayPal and modou,
		// matching the constructors' default payMethod.
		if(!Setting.isOverseas){
			weichatLayout.setVisibility(View.VISIBLE);
			alipayLayout.setVisibility(View.VISIBLE);
			modouLayout.setVisibility(View.VISIBLE);
			paypalLayout.setVisibility(View.GONE);
		}
		else{
			weichatLayout.setVisibility(View.GONE);
			alipayLayout.setVisibility(View.GONE);
			modouLayout.setVisibility(View.VISIBLE);
			paypalLayout.setVisibility(View.VISIBLE);
		}
		
		// Draws the initial checkmarks and prices before any listener can change payMethod.
		refreshCheckmarks();
		weichatCheck.setOnClickListener(new PayWeChatClickListener(this));
		weichatPayText.setOnClickListener(new PayWeChatClickListener2(this));
		
		alipayCheck.setOnClickListener(new PayAlipayClickListener(this));
		alipayPayText.setOnClickListener(new PayAlipayClickListener2(this));
		
		paypalCheck.setOnClickListener(new PayPaypalClickListener(this));
		paypalPayText.setOnClickListener(new PayPaypalClickListener2(this));
		
		modouCheck.setOnClickListener(new PayModouClickListener(this));
		modouPayText.setOnClickListener(new PayModouClickListener2(this));   
		// The title reads buy_font or buy_theme; confirm runs PurchaseClickListener, which pays
		// with payMethod, and cancel runs CancelClickListener.
		MessageDialog builder = new MessageDialog(context)
				         .setTitleText(context.getString( isFontPurchase(item.status)?R.string.buy_font:R.string.buy_theme))
				         .setConfirmButton(context.getString(R.string.purchase), new PurchaseClickListener(this))
				         .setCancelButton(context.getString(R.string.cancel), new CancelClickListener(this));
				         
		builder.setView(view);
        builder.setAutoDismiss(false);
        // 405 dp becomes pixels, e.g. 1215 px at density 3.0.
        builder.setDialogHeight(dpToPx(context, 405));
        builder.show();
        
        // The upgrade listener gets the built dialog so that it can dismiss it before opening
        // PayDialog.
        titleText.setOnClickListener(new MembershipUpgradeClickListener(this,builder));
	}
	
	/**
	 * Colours the prefix col1 and the value col2 on one line, both at the textSize16 pixel size;
	 * e.g. a txt1 of 8 characters and a txt2 of 4 give spans 0 to 8 and 8 to 12.
	 */
	private void setColoredText( TextView txtView, String txt1, String txt2, int col1, int col2 ) {
		 
	       String txt = txt1 + txt2 ;
	 
	       int fontSize = context.getResources().getDimensionPixelSize(R.dimen.textSize16) ;
	       int fontSpanSize = fontSize ;
	 
	       txtView.setLines(1);
	 
	       Spannable spannable = new SpannableStringBuilder(txt) ;
	       CharacterStyle style1 = new ForegroundColorSpan( col1 ) ;
	       CharacterStyle style2 = new ForegroundColorSpan( col2 ) ;
	 
	       spannable.setSpan(style1, 0, txt1.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	       spannable.setSpan(style2, txt1.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	 
	       CharacterStyle size1 = new AbsoluteSizeSpan(fontSpanSize);
	       CharacterStyle size2 = new AbsoluteSizeSpan(fontSpanSize);
	 
	       spannable.setSpan(size1, 0, txt1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	       spannable.setSpan(size2, txt1.length(), txt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	 
	       txtView.setText(spannable);
	}
	
	/**
	 * Draws the drawable as a size by size pixel square at the start of the text.
	 */
	private void setLeftDrawable(TextView view, int id, int size){
		// 加载需要用到的图片
		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(id);
		// 必须设置这个，否则setCompoundDrawables没效果
		drawable.setBounds(0, 0, size, size);
		// 参数表示顺序,0,1,2,3对应左上右下。如果没有设置传进去的参数，要传上null
		view.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * Marks the selected method's check and unmarks the other three, then refreshes the prices, so
	 * switching to or from modou also swaps the price units; a payMethod outside the four keys
	 * leaves the checks unchanged.
	 */
	final void refreshCheckmarks(){
		Drawable drawable_unselected = context.getResources().getDrawable(R.drawable.bg_unselected);
		drawable_unselected.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);
		Drawable drawable_selected = context.getResources().getDrawable(R.drawable.bg_selected);
		drawable_selected.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);
           
		if(payMethod.equals("pay_weichat")){
			weichatCheck.setImageDrawable(drawable_selected);
			alipayCheck.setImageDrawable(drawable_unselected);
			paypalCheck.setImageDrawable(drawable_unselected);
			modouCheck.setImageDrawable(drawable_unselected);
		}
		else if(payMethod.equals("pay_alipay")){
			weichatCheck.setImageDrawable(drawable_unselected);
			alipayCheck.setImageDrawable(drawable_selected);
			paypalCheck.setImageDrawable(drawable_unselected);
			modouCheck.setImageDrawable(drawable_unselected);
		}
		else if(payMethod.equals("pay_paypal")){
			weichatCheck.setImageDrawable(drawable_unselected);
			alipayCheck.setImageDrawable(drawable_unselected);
			paypalCheck.setImageDrawable(drawable_selected);
			modouCheck.setImageDrawable(drawable_unselected);
		}
		else if(payMethod.equals("pay_modou")){
			weichatCheck.setImageDrawable(drawable_unselected);
			alipayCheck.setImageDrawable(drawable_unselected);
			paypalCheck.setImageDrawable(drawable_unselected);
			modouCheck.setImageDrawable(drawable_selected);
		}
		refreshPrices();
    }
	/**
	 * Opens the PayPal request page in CommonOpenUri with the encoded attach value as para;
	 * context must be an Activity, and results come back under request code 2017.
	 */
	public void openPaypalPage() {
		Intent intent = new Intent(context, CommonOpenUri.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("url", Setting.serverUrl + "PaypalReq.aspx"+"?para="+ encodeAttachParams());
		((Activity)context).startActivityForResult(intent, 2017);
	}
	
	/**
	 * Creates the API object and an empty PayReq; the PayReq is filled only after WechatPrepayTask
	 * returns a prepay id.
	 */
	public void payWechat(){
		wxApi = WXAPIFactory.createWXAPI(context, null);
		payReq = new PayReq();
		// 将该app注册到微信
		wxApi.registerApp("");
		
		// The order is built and posted inside doInBackground, off the UI thread.
		new WechatPrepayTask().execute();
    }
	
	/**
	 * Joins the pairs as name=value& in list order, appends the key field, hashes the bytes with
	 * ByteHasher and upper-cases the result; reordering the pairs changes the signature.
	 */
	public static String signParams(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");
		String result = ByteHasher.hash(sb.toString().getBytes()).toUpperCase(Locale.getDefault());
		return result;
	}
	/**
	 * Computes the same digest as signParams, here over the PayReq fields sent to the app.
	 */
	public static String signRequest(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("");
		String result = ByteHasher.hash(sb.toString().getBytes()).toUpperCase(Locale.getDefault());
		return result;
	}
	/**
	 * Wraps each pair as an element inside xml, e.g. appid=a and sign=B give
	 * <xml><appid>a</appid><sign>B</sign></xml>.
	 */
	public static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		return sb.toString();
	}
	
	/**
	 * Maps each non-root element name to its text; a repeated tag keeps its last value, and any
	 * parse error returns null rather than a partial map.
	 */
	public static Map<String, String> parseXmlToMap(String xml) {
		Map<String, String> result = null;
		try {
			result = new HashMap<String, String>();

			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// nextText on the root would throw because the root holds child elements, so
					// it is skipped.
					if(!"xml".equals(nodeName)){
						String nodeValue = xmlPullParser.nextText();
						result.put(nodeName, nodeValue);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
	
	/**
	 * Hashes a random integer from 0 to 9999, so at most 10000 distinct nonces exist.
	 */
	public static String randomNonce() {
		return ByteHasher.hash(String.valueOf(new Random().nextInt(10000)).getBytes());
	}

	/**
	 * Seconds since the epoch, used for the PayReq timestamp.
	 */
	public static long currentUnixTime() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * Eight characters from Setting.randomString, used as the out_trade_no.
	 */
	public static String randomTradeNo() {
		return Setting.randomString(8);
	}
	
	/**
	 * Font items carry the status "font_flag"; a null status means not a font.
	 */
	public static boolean isFontPurchase(String status){
		return status != null && status.equals("font_flag");
	}
	
	/**
	 * Shows a progress dialog, posts the order in the background, then fills and sends the PayReq
	 * on the UI thread.
	 */
	private class WechatPrepayTask extends AsyncTask<Void, Void, Map<String, String>>{

		private ProgressDialog progressDialog;
		

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(context, context.getString(R.string.Tips), context.getString(R.string.getting_prepayid));
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			onPrepayResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return requestPrepayId(params);
		}
		
		/**
		 * Returns an empty map when the body is null or the POST yields no bytes, and null when
		 * parseXmlToMap cannot parse the reply.
		 */
		protected Map<String, String> requestPrepayId(Void... params) {
			final String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
			String entity = buildWechatOrderXml();
			Map<String,String> result;
			if(entity == null ){
				result = new HashMap<String,String>();
				return result;
			}
			
			byte[] buf = HttpHelper.postJson(url, entity);
			if (buf == null) {
				result = new HashMap<String,String>();
				return result;
			} else {
				// Decoded with the platform default charset.
				String content = new String(buf);
				result = parseXmlToMap(content);
				return result;
			}
		}

		/**
		 * A null result makes fillPayRequest throw inside the try, so nothing is sent; an empty
		 * map still sends a PayReq whose prepayId is null.
		 */
		protected void onPrepayResult(Map<String, String> result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			// Stored on the dialog because fillPayRequest reads this field rather than a
			// parameter.
			prepayResult = result;
			try {
				fillPayRequest();
				sendWechatRequest();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Returns the XML string for the order, or the empty string if any step throws, since entity
	 * keeps its initial value.
	 */
	private String buildWechatOrderXml() {
		StringBuffer body = new StringBuffer();
        String entity = "";
        try {
			body.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", ""));
			packageParams.add(new BasicNameValuePair("attach", encodeAttachParams()));
			packageParams.add(new BasicNameValuePair("body", context.getString(R.string.buy_theme)));
			packageParams.add(new BasicNameValuePair("", ""));
			packageParams.add(new BasicNameValuePair("nonce_str", randomNonce()));
			packageParams.add(new BasicNameValuePair("notify_url", "http://pay.example/weichat_notify_url_buyTheme.aspx"));
			
			packageParams.add(new BasicNameValuePair("out_trade_no", randomTradeNo()));
			packageParams.add(new BasicNameValuePair("spbill_create_ip", ""));
			// favorablePrice in cents, truncated by the int cast, e.g. 12.5 gives 1250.
			packageParams.add(new BasicNameValuePair("total_fee", "" + (int) (StringUtils.parseDouble(item.favorablePrice) * 100.0)));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			// The signature covers every pair added before this line, so any new field must go
			// above it, and sign itself is added afterwards.
			final String sign = signParams(packageParams);
			packageParams.add(new BasicNameValuePair("sign", sign));
			final String xmlstring = toXml(packageParams);
			// Re-reads the default-charset bytes as ISO-8859-1, giving one char per byte.
			entity = new String(xmlstring.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {
		}
        return entity;
	}
	
	/**
	 * The prepay reply, set by onPrepayResult just before fillPayRequest reads prepay_id from it.
	 */
	Map<String, String> prepayResult;
	/**
	 * Fills the PayReq from the prepay reply with a fresh nonce and timestamp, then signs those
	 * six fields under their lowercase request names.
	 */
	private void fillPayRequest() {
		payReq.appId = "";
		payReq.partnerId = "";
		payReq.prepayId = prepayResult.get("prepay_id");
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = randomNonce();
		payReq.timeStamp = String.valueOf(currentUnixTime());
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
		payReq.sign = signRequest(signParams);
	}
	
	/**
	 * Relies on payWechat having created wxApi and payReq on this instance.
	 */
	private void sendWechatRequest() {
		wxApi.registerApp("");
		wxApi.sendReq(payReq);
	}
	
	/**
	 * Joins the user name, item key and appTag with ^, then Base64-encodes and URL-encodes the
	 * result; fonts use the title as key and themes the code, e.g. a^t1^x before encoding.
	 */
	private String encodeAttachParams(){
		String params = LoginActivity.getUserInfo(context).getUserName()+"^"+(isFontPurchase(item.status)?item.title:item.code)+"^"+Setting.appTag;
		String encodeBytes = Base64.encode( params.getBytes() );
		return UrlEncoder.encode(encodeBytes);
	}
	
	/**
	 * Builds the unsigned order string and sends it to requestPaySign with the user name, also
	 * handing payInfo to PaySignCallback2.
	 */
	public void payAlipay() {
		String orderInfo = buildAlipayOrderString();

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo;
		
		ActivityLauncher.requestPaySign(context, LoginActivity.getUserInfo(context).getUserName(), payInfo, new PaySignCallback2(this, payInfo));
	}
	
	/**
	 * Joins quoted key="value" pairs with &; total_fee passes the favorablePrice string unchanged,
	 * unlike the cents sent to WeChat, and body carries the same encoded attach value.
	 */
	private String buildAlipayOrderString(){
		final String mPartner = "ALIPAY_PARTNER_ID";
		String orderInfo = "partner=" + "\"" + mPartner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + generateTradeNumber() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + context.getString(R.string.buy_theme) + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + encodeAttachParams() + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + item.favorablePrice + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://pay.example/alipay_notify_url_buyTheme.aspx" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The signature and sign_type are not part of this string.
		return orderInfo;
	}
	/**
	 * Appends a random int to the formatted current date and keeps the first 15 characters.
	 */
	public static String generateTradeNumber(){
		String timestamp = new SimpleDateFormat("", Locale.getDefault()).format(new Date());
		Random random = new Random();
		return (timestamp + random.nextInt()).substring(0, 15);
	}
	/**
	 * Fixed sign_type parameter for the Alipay order.
	 */
	public static String signTypeParam(){
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Without a login it opens LoginActivity; a modou cost of zero or less applies at once; an
	 * item owned by this user or with status buy or make applies without a charge; otherwise the
	 * balance is compared, e.g. a cost of 30 with 20 held opens PayDialog, while 30 held asks for
	 * confirmation, since the test is strictly greater.
	 */
	public static void purchaseTheme(Context context, DecorCenter.ThemeDetail item){
		AQuery query = new AQuery(context);
		if(LoginActivity.isLoggedIn(context)){ 
			if(item.modou > 0){
				if(item.userName!=null && item.userName.equals(LoginActivity.getUserInfo(context).getUserName())){
					DecorCenter.applyThemeDetail(context,item);
				}
				else if(item.status!=null && 
						(item.status.equals("buy")  || item.status.equals("make"))){
					DecorCenter.applyThemeDetail(context,item);
				}
				else if (item.modou > LoginActivity.getUserInfo(context).modou) {
					//购买风格时魔豆不足，则打开充值对话框
					new PayDialog(context, false).show();
				} else {
					// Any exception while building or showing the confirmation is swallowed, so no
					// purchase starts.
					try{
						new MessageDialog(context)
						.setTitleText(context.getString(R.string.Tips))
						.setMessageText(context.getString(R.string.ex_style_need_buy, String.valueOf(item.modou)))
		            	.setIconId(R.drawable.icon_question)
		                .setConfirmButton(context.getString(R.string.Confirm), new BuyThemeClickListener(context,item,query))
		                .setCancelButton(context.getString(R.string.Cancel), new CancelDialogClickListener())
		                .show();
		            }catch(Exception c){}
					
				}
				
			}
			else{
				DecorCenter.applyThemeDetail(context,item);
			}
			
		}
		else{
			ActivityLauncher.startActivity(context, LoginActivity.class);
		}
	}
	
	/**
	 * Runs the same login and balance checks as purchaseTheme on a PurchaseInfo built from the
	 * item, without the ownership or status shortcuts.
	 */
	public static void purchaseFont(Context context, DecorCenter.ThemeInfo item){
		DecorCenter.PurchaseInfo info = new DecorCenter.PurchaseInfo(item);
		
		AQuery query = new AQuery(context);
		if(LoginActivity.isLoggedIn(context)){ 
			if(info.modou > 0){
				if(info.modou > LoginActivity.getUserInfo(context).modou){
					new PayDialog(context, false).show();
				}
				else {
					try{
						new MessageDialog(context)
						.setTitleText(context.getString(R.string.Tips))
						.setMessageText(context.getString(R.string.ex_font_style_need_buy, String.valueOf(info.modou)))
		            	.setIconId(R.drawable.icon_question)
		                .setConfirmButton(context.getString(R.string.Confirm), new BuyFontClickListener(context,info,query))
		                .setCancelButton(context.getString(R.string.Cancel), new CancelDialogClickListener2())
		                .show();
		            }catch(Exception c){}
					
				}
				
			}
			else{
				((DecorCenter.ThemeInfo)pendingItem).modou = 0;
				((DecorCenter.ThemeInfo)pendingItem).price = "";
				// The free path clears and applies the static pendingItem, not the item argument.
				ActivityLauncher.applyFont(context, (DecorCenter.ThemeInfo)pendingItem);
			}
			
		}
		else{
			ActivityLauncher.startActivity(context, LoginActivity.class);
		}
	}
	
	/**
	 * Reads the reply only for HTTP 200 with a non-null body; a failed request, or reply text
	 * other than the three handled codes, shows the download-failure toast.
	 */
	public static void handleModouPayResult(Context context,String url, XmlDom xml, AjaxStatus status,DecorCenter.ThemeDetail item){
		if(status.getCode()==200 && xml != null){
			String result = xml.text();
			if(result.equals("1")){
				// 魔豆不足
    		 	new MessageDialog(context)
                .setTitleText(context.getString(R.string.Tips))
                .setMessageText(context.getString(R.string.ex_modou_not_enough))
            	.setIconId(R.drawable.icon_question)
                .setConfirmButton(context.getString(R.string.Confirm), new SyncDataClickListener(context))
                .setCancelButton(context.getString(R.string.Cancel), new CancelDialogClickListener3())
                .show();
	        	
			}
			else if(result.equals("2")){
				// 购买成功
				DecorCenter.applyThemeDetail(context,item);
			}
			else if(result.equals("3")){
				// 购买成功，扣除魔豆
				DecorCenter.applyThemeDetail(context,item);
				// Only the cached balance changes, e.g. 50 minus a 30-modou theme leaves 20, and
				// the toast reports the amount charged.
				long currModou = LoginActivity.getUserInfo(context).modou;
				LoginActivity.getUserInfo(context).modou = currModou -  item.modou;
				ToastHelper.showLongToastBottom(StringUtils.getString(context,R.string.download_success_pay, String.valueOf(item.modou)));
			}
			else{
				Setting.showToast(context, context.getString(R.string.ex_style_download_fail));
			}
		}
		else{
			Setting.showToast(context, context.getString(R.string.ex_style_download_fail));
		}
	}
	
	/**
	 * Scales by display density and adds 0.5 so that the int cast rounds to the nearest pixel,
	 * e.g. 405 dp at density 1.5 gives 607.5 + 0.5, which is 608 px.
	 */
	public static int dpToPx(final Context context, final float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }
	

}
