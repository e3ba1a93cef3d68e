/*
 * Builds the recharge dialog for member upgrades or modou top-ups. show() inflates a list of
 * charge items, filled first from a cached config string and then from a server request. The
 * submit button leads through onPayClicked to a second dialog that picks WeChat, Alipay or PayPal.
 * The chosen item and payMethodCode feed buildAttachData, whose encoded string carries the user
 * name, product and region into every payment order. WeChat runs through PrepayTask, which fills
 * the shared prepayResult and payReq fields before sending; Alipay and PayPal hand built strings
 * to other components. View fields are rebound by show and showPayDialog and are valid only after
 * those run.
 */
package com.ixrinix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.codec.Base64;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.control.MyImageView;
import com.miraria.data.ChargeItem;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.HttpHelper;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.UrlEncoder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayDialog {
    /**
     * Static, so every instance shares it. The constructor resets it to 4, and payWithSelectedItem
     * overwrites it with the selected item's id.
     */
    public static int chargeType = 4;
    /**
     * Cleared at the start of onPayRequested.
     */
    public static boolean paymentInProgress = false;

    private LinearLayout paypalLayout;
    private ImageView weichatCheck;
    private ImageView alipayCheck;
    private ImageView paypalCheck;
    private TextView weichatPayText;
    private TextView alipayPayText;
    private TextView paypalPayText;
    private LinearLayout modouLayout;
    private ImageView modouCheck;
    private TextView modouPayText;
    private TextView dialogTitleView;
    private TextView favorablePriceView;
    private IWXAPI wxApi;
    /**
     * Created in payByWeChat and filled by fillPayRequest once the prepay response arrives.
     */
    PayReq payReq;
    /**
     * Response of the WeChat unified order. PrepayTask writes it on the UI thread, and
     * fillPayRequest reads prepay_id from it.
     */
    Map<String, String> prepayResult;
    private View dialogView;
    private ListView memberListView;
    private TextView submitButton;
    private TextView titleView;
    TextView emptyView;
    Dialog dialog;
    private MyImageView closeButton;
    PayMemberAdapter listAdapter;
    private TextView priceView;
    private TextView themeTitleView;
    private LinearLayout weichatLayout;
    private LinearLayout alipayLayout;
    private boolean flag;
    private IntentFilter intentFilter;
    List<ChargeItem> chargeItems;
    private int pendingIndex;
    /**
     * True when the user level is below 5. It defaults to true and is recomputed only for member
     * charges with a known user.
     */
    private boolean isLowLevel;
    /**
     * Result of resolvePayType, or -2 set directly for modou top-ups, and -1 until a payment
     * starts. buildAttachData and buildAlipayParams treat -2 as the modou format.
     */
    int payMethodCode;
    /**
     * One of pay_weichat, pay_alipay or pay_paypal; updatePayMethodChecks maps it to the check
     * icons.
     */
    String selectedPayMethod;
    Handler resultHandler;
    boolean isMemberCharge;
    Context context;

    public PayDialog(Context context, boolean isMemberCharge) {
        this.flag = true;
        this.intentFilter = new IntentFilter();
        this.chargeItems = new ArrayList<ChargeItem>();
        this.pendingIndex = 0;
        this.isLowLevel = true;
        this.payMethodCode = -1;
        this.selectedPayMethod = "pay_weichat";
        this.resultHandler = new PayResultHandler(this);
        this.isMemberCharge = isMemberCharge;
        this.context = context;
        // The null check guards the second getUserInfo call on the next line, which reads the
        // level.
        if (isMemberCharge && LoginActivity.getUserInfo(context) != null) {
            this.isLowLevel = LoginActivity.getUserInfo(context).level < 5 ? true : false;
        }
        this.flag = true;
        chargeType = 4;
    }

    public void show() {
        this.dialogView = LayoutInflater.from(context).inflate(R.layout.pay_memeber_list, null);

        this.memberListView = ((ListView) this.dialogView.findViewById(R.id.list));
        this.submitButton = ((TextView) this.dialogView.findViewById(R.id.submit));
        this.titleView = ((TextView) this.dialogView.findViewById(R.id.tv_title));
        this.emptyView = ((TextView) this.dialogView.findViewById(R.id.mTvEmpty));
        this.closeButton = ((MyImageView) this.dialogView.findViewById(R.id.image_close_topup));

        if (this.isMemberCharge) {
            this.submitButton.setText(context.getString(R.string.StartPay));
            this.titleView.setText(context.getString(R.string.MemberUpgrade));
        } else {
            this.submitButton.setText(context.getString(R.string.charge));
            this.titleView.setText(context.getString(R.string.beauty_topUp_dltitle));
        }

        if (this.chargeItems == null) {
            this.chargeItems = new ArrayList<ChargeItem>();
        }
        // The adapter wraps the same chargeItems list. It must exist before refreshChargeInfo
        // runs, because fetchChargeInfo calls listAdapter.setProducts.
        this.listAdapter = new PayMemberAdapter(this.context, this.chargeItems);
        this.memberListView.setAdapter(this.listAdapter);
        // A transparent selector and a zero cache color hint keep rows from showing the default
        // highlight or a dark background while scrolling.
        this.memberListView.setSelector(new ColorDrawable(0));
        this.memberListView.setDivider(new ColorDrawable(Color.LTGRAY));
        this.memberListView.setBackgroundColor(Color.parseColor("#f4f5f6"));
        this.memberListView.setDividerHeight(1);
        this.memberListView.setCacheColorHint(0);
        this.memberListView.setClickable(true);
        this.memberListView.setOnItemClickListener(new ProductSelectListener(this));
        this.dialog = new Dialog(context, R.style.dialog);
        this.dialog.setContentView(this.dialogView);
        this.closeButton.setOnClickListener(new DismissClickListener2(this));
        this.submitButton.setOnClickListener(new ConfirmPayClickListener(this));
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setGravity(17);
        // The size is a fraction of the stored screen size: on a 1080x1920 screen the dialog is
        // 864 wide and 1280 tall.
        localLayoutParams.width = (4 * Setting.screenWidth / 5);
        localLayoutParams.height = (2 * Setting.screenHeight / 3);
        window.setAttributes(localLayoutParams);
        this.dialog.show();
        // Runs after the dialog is visible, so the list first shows the items already in
        // chargeItems until the cached and fetched lists replace them.
        refreshChargeInfo();
    }

    private void refreshChargeInfo() {
        // Skips loading when the stored user has an empty name; getUserInfo must return a user
        // here.
        if (!TextUtils.isEmpty(LoginActivity.getUserInfo(context).userName)) {
            fetchChargeInfo();
        }
    }

    /**
     * Loads charge items in two steps. It first parses a cached response stored under the key for
     * this charge kind and language, then always sends a fresh request whose result goes to
     * ChargeInfoCallback.
     */
    private void fetchChargeInfo() {
        String userName = LoginActivity.getUserInfo(context).userName;

        // Overseas builds send 0 and domestic ones send 1. The same value is used both in the
        // cache key and in the IsEnglish request parameter.
        int isEnglish = Setting.isOverseas ? 0 : 1;

        String key = "getModouChargeInfoisEnglish=";
        String response = "";


        if (isMemberCharge) {
            key = "getMemberChargeInfoisEnglish=";
            // For example, a domestic member charge reads the config stored under
            // getMemberChargeInfoisEnglish=1.
            response = PrefsStore.getConfig(context, key + isEnglish);
        } else {
            response = PrefsStore.getConfig(context, key + isEnglish);
        }

        if (!TextUtils.isEmpty(response)) {
            try {
                List<ChargeItem> list = null;
                if (isMemberCharge) {
                    list = ChargeItem.parseMemberList(context, new XmlDom(response));
                } else {
                    list = ChargeItem.parseModouList(context, new XmlDom(response));
                }

                // The list becomes visible whenever the cache parses, even if it yields no items.
                // A null or empty result leaves the current chargeItems unchanged.
                memberListView.setVisibility(View.VISIBLE);
                if (list != null && list.size() != 0) {
                    if (chargeItems == null) {
                        chargeItems = new ArrayList<ChargeItem>();
                    }
                    // Clearing and refilling keeps the same list object the adapter was created
                    // with.
                    chargeItems.clear();
                    chargeItems.addAll(list);
                    listAdapter.setProducts(chargeItems);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String url = "";
        Map<String, Object> params = new HashMap<String, Object>();
        if (isMemberCharge) {
            url = Setting.apiServerUrl + "api/GetMemberChargeInfo.aspx";
        } else {
            url = Setting.apiServerUrl + "api/GetModouChargeInfo.aspx";
        }
        params.put("UserName", userName);
        params.put("IsEnglish", isEnglish);
        params.put("FingerPrint", UserInfo.createFingerPrint(userName));

        // The request is sent even when the cache was used, and the callback receives the same
        // isEnglish value.
        NetworkUtils.request(context, url, params, XmlDom.class, false, new ChargeInfoCallback(this, isEnglish));
    }


    /**
     * Maps the current state to a payment code. Modou top-ups give -2 when items exist and -1 when
     * there are none. Member upgrades with no items give 1; otherwise the selected item's id is
     * translated, for example id 3 to 6 and id 7 to 3. Ids outside 1 to 8 keep -1.
     */
    private int resolvePayType() {
        int payType = -1;
        if (!isMemberCharge) {
            if (chargeItems == null || chargeItems.size() <= 0) {
                payType = -1;
            } else {
                payType = -2;
            }
        } else {
            if (chargeItems == null || chargeItems.size() == 0) {
                payType = 1;
            } else {
                // Expects a selected item, since findSelectedItem returns null when none is
                // selected.
                int chargeTypeResult = StringUtils.parseInt(findSelectedItem().getId());
                switch (chargeTypeResult) {
                    case 1:
                    case 2:
                        payType = 0;
                        break;
                    case 3:
                        payType = 6;
                        break;
                    case 4:
                        payType = 1;
                        break;
                    case 5:
                        payType = 2;
                        break;
                    case 6:
                        payType = 4;
                        break;
                    case 7:
                        payType = 3;
                        break;
                    case 8:
                        payType = 5;
                        break;
                    default:
                        break;
                }
            }
        }
        return payType;
    }

    /**
     * Scans in list order and returns the first item whose isSelected is true, or null when none
     * is.
     */
    private ChargeItem findSelectedItem() {
        ChargeItem item = null;
        for (int i = 0; i < chargeItems.size(); i++) {
            item = chargeItems.get(i);
            if (item.isSelected()) return item;
        }
        return null;
    }

    /**
     * Resets paymentInProgress and recomputes payMethodCode before any payment dialog is built, so
     * the attach data uses the current selection. For chargeType 1 or 2 no dialog opens; any other
     * value opens showPayDialog for the selected item.
     */
    public void onPayRequested(Context context, int chargeType) {
        paymentInProgress = false;
        payMethodCode = resolvePayType();
        if (chargeType == 2 || chargeType == 1) {

        } else {
            ChargeItem item = null;
            item = findSelectedItem();
            showPayDialog(item);

        }
    }

    /**
     * Entry point of the submit button; users who are not logged in are sent to LoginActivity
     * instead. Member upgrades go through payWithSelectedItem. Modou top-ups fix payMethodCode to
     * -2 and open the payment dialog directly.
     */
    final void onPayClicked() {
        if (LoginActivity.isLoggedIn(context)) {
            if (isMemberCharge) {
                payWithSelectedItem();
            } else {
                payMethodCode = -2;
                showPayDialog(findSelectedItem());
            }
        } else {
            ActivityLauncher.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * Copies the first selected item's id into both the local result and the static chargeType,
     * then dispatches on it. Ids 3, 4, 6, 7 and 8 continue to onPayRequested. Ids 1, 2 and 5, and
     * 0 when nothing is selected, end with no further action.
     */
    private void payWithSelectedItem() {
        int chargeTypeResult = 0;
        ChargeItem item = null;
        for (int i = 0; i < chargeItems.size(); i++) {
            item = chargeItems.get(i);
            if (item.isSelected()) {
                chargeType = chargeTypeResult = StringUtils.parseInt(item.getId());
                break;
            }
        }

        if (chargeTypeResult == 1 || chargeTypeResult == 2) {

        } else if (chargeTypeResult == 4) {
            onPayRequested(context, PayDialog.chargeType);
        } else if (chargeTypeResult == 5) {

        } else if (chargeTypeResult == 7) {
            onPayRequested(context, PayDialog.chargeType);
        } else if (chargeTypeResult == 6) {
            onPayRequested(context, PayDialog.chargeType);
        } else if (chargeTypeResult == 8) {
            onPayRequested(context, PayDialog.chargeType);
        } else if (chargeTypeResult == 3) {
            onPayRequested(context, PayDialog.chargeType);
        }
    }

    /**
     * Inflates a fresh payment view on each call and rebinds every view field to it, so listeners
     * and updatePayMethodChecks act on the newest dialog. item must be non-null, because its
     * title, name and prices are read directly.
     */
    public void showPayDialog(ChargeItem item) {
        View contentView = View.inflate(context, R.layout.pay_dialog_view, null);
        priceView = (TextView) contentView.findViewById(R.id.tv_price);
        favorablePriceView = (TextView) contentView
                .findViewById(R.id.tv_favorablePrice);
        dialogTitleView = (TextView) contentView.findViewById(R.id.tv_title);
        themeTitleView = (TextView) contentView
                .findViewById(R.id.tv_theme_title);
        weichatLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_weichat);
        alipayLayout = (LinearLayout) contentView.findViewById(R.id.ll_alipay);
        paypalLayout = (LinearLayout) contentView.findViewById(R.id.ll_paypal);
        modouLayout = (LinearLayout) contentView.findViewById(R.id.ll_modou);
        weichatCheck = (ImageView) contentView
                .findViewById(R.id.iv_check_weichat);
        alipayCheck = (ImageView) contentView.findViewById(R.id.iv_check_alipay);
        paypalCheck = (ImageView) contentView.findViewById(R.id.iv_check_paypal);
        modouCheck = (ImageView) contentView.findViewById(R.id.iv_check_modou);
        weichatPayText = (TextView) contentView
                .findViewById(R.id.tv_pay_weichat);
        alipayPayText = (TextView) contentView.findViewById(R.id.tv_pay_alipay);
        paypalPayText = (TextView) contentView.findViewById(R.id.tv_pay_paypal);
        modouPayText = (TextView) contentView.findViewById(R.id.tv_pay_modou);
        final MessageDialog payDialog;

        setPayIcon(weichatPayText, R.drawable.ssdk_oks_classic_wechat,
                Setting.payIconSize);
        setPayIcon(alipayPayText, R.drawable.ssdk_oks_classic_alipay,
                Setting.payIconSize);
        setPayIcon(paypalPayText, R.drawable.paypal,
                Setting.payIconSize);

        // The modou option is always hidden in this dialog.
        modouLayout.setVisibility(View.GONE);

        themeTitleView.setVisibility(View.GONE);
        dialogTitleView.setText(item.getTitle());

        // Region decides both the visible methods and the default. Domestic builds show WeChat and
        // Alipay with WeChat preselected; overseas builds show only PayPal, preselected.
        if (!Setting.isOverseas) {
            selectedPayMethod = "pay_weichat";
            weichatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            paypalLayout.setVisibility(View.GONE);
        } else {
            selectedPayMethod = "pay_paypal";
            weichatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            paypalLayout.setVisibility(View.VISIBLE);
        }
        // Must follow the selectedPayMethod assignment above so the check icons match the default.
        updatePayMethodChecks();

        updatePriceLabels(item);

        weichatCheck.setOnClickListener(new WeChatOnClickListener(this));
        weichatPayText
                .setOnClickListener(new WeChatButtonClickListener(this));
        alipayCheck.setOnClickListener(new AlipayOnClickListener(this));
        alipayPayText.setOnClickListener(new AlipayButtonClickListener(this));
        paypalCheck.setOnClickListener(new PaypalOnClickListener(this));
        paypalPayText.setOnClickListener(new PaypalButtonClickListener(this));

        // The confirm listener is given the item, so the purchase uses the item this dialog was
        // opened for. setCancelable(false) leaves the two buttons as the only way to close it.
        payDialog = new MessageDialog(context).setTitleText(item.getName())
                .setConfirmButton(context.getString(R.string.purchase),
                        new PayConfirmDialogListener(this, item))
                .setCancelButton(context.getString(R.string.cancel),
                        new PayCancelDialogListener(this));
        payDialog.setView(contentView);
        payDialog.setCancelable(false);
        // The height is 370 dp converted to pixels by ThemePurchaseDialog.dpToPx.
        payDialog.setDialogHeight(ThemePurchaseDialog.dpToPx(context, 370.0F));
        payDialog.show();
    }

    /**
     * Shows the original price struck through next to the current price, and hides the original
     * when both parse to the same number. For example, "30" and "30.00" both parse to 30.0, so
     * only the current price stays visible.
     */
    private void updatePriceLabels(ChargeItem item) {
        // setFlags replaces every paint flag, which is why anti-aliasing is switched back on right
        // after.
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceView.getPaint().setAntiAlias(true);
        if (StringUtils.parseDouble(item.getPrice()) == StringUtils
                .parseDouble(item.getOriginalPrice())) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }
        // The currency sign follows the region: dollar for overseas builds, yuan otherwise. The
        // current price also gets a leading space.
        priceView.setText((Setting.isOverseas ? "$" : "￥") + item.getOriginalPrice());
        favorablePriceView.setText((Setting.isOverseas ? " $" : " ￥") + item.getPrice());
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set to an
     * iconSize square; without them the icon would have zero size.
     */
    private void setPayIcon(TextView textView, int res, int iconSize) {
        Drawable wechatIcon = context.getResources().getDrawable(res);
        wechatIcon.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(wechatIcon, null, null, null);
    }

    /**
     * Loads new selected and unselected drawables on each call and marks only the method named by
     * selectedPayMethod. The modou check always stays unselected, and an unrecognised name leaves
     * the icons as they were.
     */
    final void updatePayMethodChecks() {
        Drawable unselectedIcon = context.getResources().getDrawable(R.drawable.bg_unselected);
        unselectedIcon.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);
        Drawable selectedIcon = context.getResources().getDrawable(R.drawable.bg_selected);
        selectedIcon.setBounds(0, 0, Setting.checkIconSize, Setting.checkIconSize);
        if (selectedPayMethod.equals("pay_weichat")) {
            weichatCheck.setImageDrawable(selectedIcon);
            alipayCheck.setImageDrawable(unselectedIcon);
            paypalCheck.setImageDrawable(unselectedIcon);
            modouCheck.setImageDrawable(unselectedIcon);
        } else if (selectedPayMethod.equals("pay_alipay")) {
            weichatCheck.setImageDrawable(unselectedIcon);
            alipayCheck.setImageDrawable(selectedIcon);
            paypalCheck.setImageDrawable(unselectedIcon);
            modouCheck.setImageDrawable(unselectedIcon);
        } else if (selectedPayMethod.equals("pay_paypal")) {
            weichatCheck.setImageDrawable(unselectedIcon);
            alipayCheck.setImageDrawable(unselectedIcon);
            paypalCheck.setImageDrawable(selectedIcon);
            modouCheck.setImageDrawable(unselectedIcon);
        }
    }

    /**
     * create the order info. 创建订单信息
     */
    private String buildAlipayParams(String subject, String body, int payType,
                                     String param, String param2) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "seller@shop.example" + "\"";

        // 商户网站唯一订单号
        String outTradeNo = ThemePurchaseDialog.generateTradeNumber();
        // A new trade number comes from ThemePurchaseDialog.generateTradeNumber on every call.
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";


        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + buildAttachData(payType, param, param2) + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + body + "\"";

        // 服务器异步通知页面路径
        String notifyUrl = "http://pay.themestore.example/alipay_notify_url.aspx";
        // Modou top-ups (payType -2) use a separate notify page; every other payType uses the
        // default one.
        if (payType == -2) {
            notifyUrl = "http://pay.themestore.example/alipay_notify_url_modou.aspx";
        }
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each pair has the form key="value", and pairs are joined with &. The argument named body
        // becomes total_fee, while the body field holds the output of buildAttachData.
        return orderInfo;
    }

    /**
     * Builds a caret-separated string and returns it Base64-encoded and then URL-encoded, since
     * Base64 output can contain +, / and =. Modou (-2) gives user^param^region, or user^region
     * when param is empty. Other codes give user^payType^param^region, plus *param2 when param2 is
     * set. Region is 0 overseas and 1 domestic. For example, user u1, payType 6, param 3, domestic
     * gives u1^6^3^1.
     */
    private String buildAttachData(int payType, String param, String param2) {
        String userName = LoginActivity.getUserInfo(context).userName;
        String subAppCode = Setting.isOverseas ? "0" : "1";
        String param3 = "";

        if (payType == -2) {//modou
            if (TextUtils.isEmpty(param)) {
                param3 = userName + "^" + subAppCode;
            } else {
                param3 = userName + "^" + param + "^" + subAppCode;
            }

        } else {//golden member
            if (TextUtils.isEmpty(param)) {
                param3 = userName + "^" + payType + "^" + subAppCode +
                        (TextUtils.isEmpty(param2) ? "" : "*" + param2);
            } else {
                param3 = userName + "^" + payType + "^" + param + "^" + subAppCode +
                        (TextUtils.isEmpty(param2) ? "" : "*" + param2);
            }
        }

        // getBytes uses the platform default charset, so a non-ASCII user name is encoded in that
        // charset before Base64.
        param3 = Base64.encode(param3.getBytes());
        return UrlEncoder.encode(param3);
    }

    /**
     * Requests a WeChat prepay order off the UI thread. onPreExecute shows a progress dialog,
     * doInBackground posts the order, and onPostExecute dismisses the dialog, stores the response
     * and then signs and sends payReq on the UI thread.
     */
    private class PrepayTask extends AsyncTask {
        private ProgressDialog progressDialog;
        ChargeItem chargeItem;

        public PrepayTask(ChargeItem chargeItem) {
            this.chargeItem = chargeItem;
        }

        @Override
        protected void onPreExecute() {
            // 显示“获取预支付订单”进度框
            progressDialog = ProgressDialog.show(context, context.getString(R.string.Tips), context.getString(R.string.getting_prepayid));
        }

        @Override
        protected void onPostExecute(Object result) {
            // The raw AsyncTask passes Object, so the map from requestPrepay is cast back here.
            onPrepayResult((Map<String, String>) result);
        }

        protected void onPrepayResult(Map<String, String> resultMap) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Kept in the outer field because fillPayRequest reads prepay_id from prepayResult
            // rather than from a parameter.
            prepayResult = resultMap;

            // fillPayRequest must run before sendPayRequest, and both need the payReq and wxApi
            // that payByWeChat set up.
            try {
                fillPayRequest();
                sendPayRequest();
            } catch (Exception e) {

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            return requestPrepay((Void[]) objects);
        }

        /**
         * Always returns a map: an empty one when the body is null or the post returns no bytes,
         * so a failed request leads to a null prepay_id rather than a null map.
         */
        protected Map<String, String> requestPrepay(Void... params) {
            String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
            String entity = buildUnifiedOrderBody(chargeItem);
            Map<String, String> resultUnifiedOrder = null;
            if (entity == null) {
                resultUnifiedOrder = new HashMap<String, String>();
            } else {
                byte[] buf = HttpHelper.postJson(url, entity);
                if (buf == null) {
                    resultUnifiedOrder = new HashMap<String, String>();
                } else {
                    // The response bytes are decoded with the platform default charset before
                    // being parsed into a key-value map.
                    String content = new String(buf);
                    resultUnifiedOrder = ThemePurchaseDialog.parseXmlToMap(content);
                }
            }
            return resultUnifiedOrder;
        }
    }

    /**
     * Creates the API object and a new PayReq before starting PrepayTask, because the task's
     * completion fills and sends exactly these fields; a second call replaces them.
     */
    final void payByWeChat(ChargeItem item) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        payReq = new PayReq();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        new PrepayTask(item).execute(new Void[0]);
    }

    /**
     * Builds the signed XML body of the unified order. Keys are added in ascending alphabetical
     * order, and sign is computed over the list before it is appended, so the signature never
     * covers itself.
     */
    private String buildUnifiedOrderBody(ChargeItem chargeItem) {
        StringBuffer stringBuffer = new StringBuffer();
        String entity = "";
        try {
            stringBuffer.append("</xml>");

            List<NameValuePair> packageParamsList = new LinkedList<NameValuePair>();
            packageParamsList.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            // attach uses payMethodCode and the item id, in the same format that the Alipay and
            // PayPal paths send.
            packageParamsList.add(new BasicNameValuePair("attach", buildAttachData(payMethodCode,
                    chargeItem.getId(), "")));
            packageParamsList.add(new BasicNameValuePair("body",
                    isMemberCharge ? context.getString(R.string.pay_goldenmember) : context.getString(R.string.recharge_bean)));
            packageParamsList.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
            packageParamsList.add(new BasicNameValuePair("nonce_str", ThemePurchaseDialog.randomNonce()));
            packageParamsList.add(new BasicNameValuePair("notify_url",
                    isMemberCharge ? "http://pay.themestore.example/weichat_notify_url.aspx"
                            : "http://pay.themestore.example/weichat_notify_url_modou.aspx"));

            packageParamsList.add(new BasicNameValuePair("out_trade_no", ThemePurchaseDialog.randomTradeNo()));
            packageParamsList.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));

            // Converts the price from yuan to whole fen: "12.5" becomes 1250.0 and then 1250. The
            // int cast drops any fraction left after the multiplication.
            packageParamsList.add(new BasicNameValuePair("total_fee",
                    "" + (int) (StringUtils.parseDouble(chargeItem.getPrice()) * 100.0)));
            packageParamsList.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = ThemePurchaseDialog.signParams(packageParamsList);
            packageParamsList.add(new BasicNameValuePair("sign", sign));


            entity = ThemePurchaseDialog.toXml(packageParamsList);
            // Re-decoding the default-charset bytes as ISO8859-1 maps each byte to one char, so
            // any non-ASCII text is held as its encoded bytes, one per char.
            entity = new String(entity.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            // Any failure while building yields an empty string rather than null.
            entity = "";
        }
        return entity;
    }

    /**
     * Fills payReq from the prepay response with a fresh nonce and timestamp, then signs the six
     * client fields in alphabetical key order with ThemePurchaseDialog.signRequest. If
     * prepayResult has no prepay_id, prepayId is null.
     */
    private void fillPayRequest() {
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_WECHAT_MCH_ID";
        payReq.prepayId = prepayResult.get("prepay_id");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = ThemePurchaseDialog.randomNonce();
        payReq.timeStamp = String.valueOf(ThemePurchaseDialog.currentUnixTime());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = ThemePurchaseDialog.signRequest(signParams);
    }

    /**
     * Registers again before sending, under the same app id that payByWeChat used.
     */
    private void sendPayRequest() {
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }

    /**
     * Builds the order string from the item's price and id and asks
     * ActivityLauncher.requestPaySign to sign it for the current user. PaySignCallback receives
     * the unsigned orderInfo together with this dialog.
     */
    final void payByAlipay(ChargeItem item) {
        String price = item.getPrice();
        String subject = isMemberCharge ? context.getString(R.string.pay_goldenmember) : context.getString(R.string.recharge_bean);

        String attachData = item.getId();
        String orderInfo = buildAlipayParams(subject, "" + price, payMethodCode, attachData, "");
        ActivityLauncher.requestPaySign(context, LoginActivity.getUserInfo(context).userName, orderInfo, new PaySignCallback(this, orderInfo));
    }

    /**
     * Opens CommonOpenUri on the server's PaypalReq page, passing the encoded attach data as para.
     */
    final void payByPaypal(ChargeItem item) {
        String attachData = item.getId();

        Intent intent = new Intent(context, CommonOpenUri.class);
        // Brings an existing CommonOpenUri to the front instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", Setting.serverUrl + "PaypalReq.aspx" + "?para="
                + buildAttachData(payMethodCode, attachData, ""));

        ((Activity) context).startActivityForResult(intent, isMemberCharge ? 2018 : 2019);
    }
}
