/*
 * Runs the payment step for one order. It reads the order from the launching intent and shows the
 * fee split into a whole part and a cents part. Before paying, the user can enter a promotion
 * code, pick Alipay or WeChat, or lower the fee by sharing or opening an app market. A pay tap
 * goes one of three ways: it checks a typed code, it takes a free extract-code path, or it places
 * one of four orders (local or normal, Alipay or WeChat). An Alipay result comes back inline, and
 * a WeChat result comes back as a broadcast to PayResultReceiver. Both then go through
 * confirmOrder, the photo download and ExtractPicActivity. The fields fee, promotionCode,
 * sharedFlag, commentedFlag, isFreePaid and useAlipay carry state between the UI callbacks and the
 * request parameters.
 */
package com.cymezo.banshenphoto.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.activity.base.BaseActivity;
import com.cymezo.banshenphoto.api.ApiClient;
import com.cymezo.banshenphoto.api.ApiService;
import com.cymezo.banshenphoto.config.AppConfig;
import com.cymezo.banshenphoto.domain.bean.CommentBean;
import com.cymezo.banshenphoto.domain.bean.GenerateExtractCodeBean;
import com.cymezo.banshenphoto.domain.bean.PayBean;
import com.cymezo.banshenphoto.domain.bean.PromotionBean;
import com.cymezo.banshenphoto.domain.bean.WxPayBean;
import com.cymezo.banshenphoto.domain.bean.base.BaseBean;
import com.cymezo.banshenphoto.tool.ChannelUtil;
import com.cymezo.banshenphoto.tool.CacheManager;
import com.cymezo.banshenphoto.tool.MaskTransformationMethod;
import com.cymezo.banshenphoto.tool.MarketLauncher;
import com.cymezo.banshenphoto.tool.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose lifetime bounds the payment broadcast receiver and both Rx subscriptions: the
 * receiver is registered in onCreate, and it and the subscriptions are released in onDestroy.
 */
public class PaymentActivity extends BaseActivity {


    /**
     * 用于展示费用的控件
     */
    private TextView priceIntegerText;  //整数部分
    /**
     * Set by showFee with its leading dot included, for example ".50".
     */
    private TextView priceSuffixText;  //小数部分

    /**
     * True while the discount field holds any text. While true, a pay tap only checks the code and
     * does not pay. A successful check sets it back to false, so the next tap goes on to payment.
     */
    private boolean hasDiscountCode;

    /**
     * 用户进行填写优惠码的按钮
     */
    private Button payButton;

    /**
     * 优惠码的布局
     */
    private RelativeLayout discountRootLayout;

    /**
     * 待支付
     */
    private LinearLayout shouldPayLayout;
    /**
     * Holds the amount still due in the form "N.". updatePriceDisplay and applyPromotionCode both
     * write it.
     */
    private TextView shouldPayIntegerText;  //整数部分
    /**
     * Always two digits, padded with a zero, with no dot.
     */
    private TextView shouldPaySuffixText;  //小数部分


    /**
     * 优惠的标签
     */
    private RelativeLayout discountLayout;
    /**
     * Holds the discount amount returned by the server, split the same way as the amount due.
     * updatePriceDisplay parses these two views back into a number, so their text format must stay
     * "N." plus two digits.
     */
    private TextView discountIntegerText;  //整数部分
    private TextView discountSuffixText;  //小数部分

    /**
     * 微信支付params
     */
    private static final String WxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * 支付宝的选中勾一定是存在为true的状态
     */
    private boolean useAlipay = true;

    /**
     * 微信和支付宝的组件
     */
    private CheckBox alipayCheckBox;
    /**
     * The checkboxes only show icons, which selectWechat and selectAlipay swap. The checked state
     * is never read; useAlipay decides the payment route.
     */
    private CheckBox wechatCheckBox;

    /**
     * 用户input组件
     */
    private EditText discountEditText;

    /**
     * 付款页面传递过来的参数
     */
    private String fromSource;
    /**
     * Fee in yuan as a float. The default is 3.0 when the intent has no extra. Sharing lowers it
     * by 1, and it is clamped so it never goes below 0.
     */
    private float fee;
    private String serialNumber;
    private String orderId;
    private String specId;
    /**
     * Sent as back_number with every order request and passed on to ExtractPicActivity.
     */
    private int backNumber;
    private int isPrint;
    private String specName;
    private String orderIdPrint;
    private String composingUrl;
    /**
     * Relative path of the photo to download after payment. When it is null, the download step is
     * skipped.
     */
    private String pageUrl;

    /**
     * 微信下单返回504时的重试次数
     */
    private int retryCount;

    /**
     * 是否需要免费支付
     */
    private boolean isFreePaid = false;

    /**
     * 填写的优惠码
     */
    private String promotionCode = "";

    /**
     * 传入的isChecked参数，默认值为1，不为1时随支付请求提交
     */
    private int checkedFlag;

    /**
     * 记录用户点击时间
     */
    private long lastPayClickTime = 0;
    /**
     * Share taps are ignored for 3000 ms after the last accepted one.
     */
    private long lastShareClickTime = 0;

    /**
     * 存放微信支付回调
     */
    private PayResultReceiver payResultReceiver;
    /**
     * Whoever sends this action must put an int extra "code", where 0 means the payment succeeded.
     */
    public static final String WECHAT_PAYMENT_ACTION = "wechat_payment_action";


    /**
     * Cannot be cancelled by the user. It stays up from the pay tap until the flow fails or
     * reaches openExtractPicPage.
     */
    private ProgressDialog progressDialog;

    /**
     * Keeps values across sessions: the share control status, which orders were shared, the
     * commented flag, and the ids of orders that reached payment.
     */
    private CacheManager cacheManager;

    private RelativeLayout sharePayLayout;

    /**
     * A single thread, so Alipay's blocking payV2 calls and the photo downloads run one after
     * another and never on the main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Holds the control-status subscription so that onDestroy can dispose it.
     */
    Disposable disposable;


    private static final int CHOICE_NORMAL_ICON = R.mipmap.choicenormal_icon;
    private static final int CHOICED_ICON = R.mipmap.choiced_icon;

    /**
     * 是否分享成功
     */
    private int sharedFlag = 0;
    private static final String VALUE_ONE = "1";
    private static final String VALUE_TWO = "2";


    /**
     * 是否评论
     */
    private int commentedFlag = 0;

    /**
     * 打开应用市场后记为已评论的时机
     * 1：onStop
     * 2：onPause
     */
    private int pendingShareType;

    /**
     * Hidden in onStart for local orders.
     */
    private LinearLayout shareContainer;


    /**
     * Holds the download subscription so that onDestroy can cancel a download still running.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * The order of steps matters. The receiver is registered before any payment can start.
     * readIntentExtras must fill fee before showFee displays it. The cached control status sets
     * the share entry's visibility right away, and then the server is asked for the current value.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fee = savedInstanceState.getFloat("fee");
        }
        setContentView(R.layout.activity_payment);

        cacheManager = new CacheManager(this);

        compositeDisposable = new CompositeDisposable();
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter(WECHAT_PAYMENT_ACTION);
        registerReceiver(payResultReceiver, intentFilter);
        // finish() inside readIntentExtras only schedules the close, so initViews and showFee
        // still run when the order id is missing.
        readIntentExtras();
        initViews();
        showFee();

        // 0 hides the share entry and 1 shows it. Any other value leaves the visibility set by the
        // layout.
        int controlStatus = cacheManager.getControlStatus();

        if (controlStatus == 0) sharePayLayout.setVisibility(View.GONE);
        else if (controlStatus == 1) sharePayLayout.setVisibility(View.VISIBLE);

        refreshShareVisibility(controlStatus);

        // An order shared in an earlier session gets its 1-yuan reduction again, without a toast
        // because the flag is 0. For example, fee 3.0 becomes 2.0, and fee 0.5 becomes -0.5, which
        // is clamped to 0.
        if (cacheManager.isOrderShared(orderId)) {
            fee = fee - 1;
            sharedFlag = 1;
            if (fee < 0) fee = 0;
            updatePriceDisplay(0);
        }

    }


    /**
     * 请求分享入口的控制状态，有变化时更新缓存和分享入口的可见性
     */
    private void refreshShareVisibility(Integer integer) {
        // The emitter sends the server's status only when it differs from the cached value passed
        // in. A null body, a network failure or no change all emit -1, which the consumer ignores.
        // onComplete is never called, so the subscription lasts until onDestroy disposes it.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {


                ApiClient.getInstance().create(ApiService.class).getCommentControl().enqueue(new Callback<CommentBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommentBean> call, @NonNull Response<CommentBean> response) {
                        CommentBean commentBean = response.body();
                        if (commentBean == null) {
                            emitter.onNext(-1);
                            return;
                        }
                        int human_load = commentBean.getControl_status();
                        // Compares the boxed cached value with the server value. For example,
                        // cached 0 and server 1 stores 1 in the cache and emits 1, which makes the
                        // share entry visible.
                        if (integer != human_load) {
                            cacheManager.setControlStatus(human_load);
                            emitter.onNext(human_load);
                        } else {
                            emitter.onNext(-1);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommentBean> call, @NonNull Throwable throwable) {
                        emitter.onNext(-1);
                    }
                });

            }
        });

        // 在后台线程请求接口, 回到主线程修改分享入口的可见性
        disposable = observable.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer response) throws Exception {
                        // Only 1 and 0 change visibility; the -1 signal for "no change" leaves it
                        // as it is.
                        if (response == 1) {
                            sharePayLayout.setVisibility(View.VISIBLE);
                        } else if (response == 0) {
                            sharePayLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras() {
        // Defaults when an extra is missing: fee 3.0, isChecked 1, back_number 0, is_print 0. The
        // string extras default to null.
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        fee = intent.getFloatExtra("fee", 3.0f);
        checkedFlag = intent.getIntExtra("isChecked", 1);
        orderId = intent.getStringExtra("order_id");
        serialNumber = intent.getStringExtra("serial_number");
        specId = intent.getStringExtra("spec_id");
        backNumber = intent.getIntExtra("back_number", 0);
        isPrint = intent.getIntExtra("is_print", 0);
        specName = intent.getStringExtra("spec_name");
        orderIdPrint = intent.getStringExtra("order_id_print");
        composingUrl = intent.getStringExtra("composingUrl");
        pageUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show("订单获取失败，请稍后再试");
            finish();
        }
    }

    /**
     * The isShowing check stops a second show() when the dialog is already up.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Callbacks can arrive after the screen is closing, so the dialog is only dismissed while the
     * activity is still alive.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);


        shareContainer = (LinearLayout) findViewById(R.id.ll_share_container);

        discountRootLayout = (RelativeLayout) findViewById(R.id.payment_discount_root_layout);
        alipayCheckBox = (CheckBox) findViewById(R.id.pay_checkbox_alipay);
        wechatCheckBox = (CheckBox) findViewById(R.id.pay_checkbox_wechat);
        TextView serialNumberText = (TextView) findViewById(R.id.payment_serial_number);
        discountEditText = (EditText) findViewById(R.id.payment_discount_edit_view);
        sharePayLayout = (RelativeLayout) findViewById(R.id.layout_pay_share);


        discountEditText.setTransformationMethod(new MaskTransformationMethod());

        // The starting icons match the default useAlipay = true.
        alipayCheckBox.setBackgroundResource(CHOICED_ICON);
        wechatCheckBox.setBackgroundResource(CHOICE_NORMAL_ICON);

        discountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, including the clear done in applyPromotionCode on a failed
                // check, sets the flag back to false.
                hasDiscountCode = s.length() > 0;

            }
        });

        shouldPayLayout = (LinearLayout) findViewById(R.id.payment_should_pay_layout);
        discountLayout = (RelativeLayout) findViewById(R.id.payment_discount_layout);
        discountIntegerText = (TextView) findViewById(R.id.payment_discount_root_word);
        discountSuffixText = (TextView) findViewById(R.id.payment_discount_suffix);

        shouldPayIntegerText = (TextView) findViewById(R.id.payment_should_pay_root_word);
        shouldPaySuffixText = (TextView) findViewById(R.id.payment_should_pay_suffix);

        priceIntegerText = (TextView) findViewById(R.id.payment_root_word);
        priceSuffixText = (TextView) findViewById(R.id.payment_suffix);

        serialNumberText.setText(serialNumber);

        payButton = (Button) findViewById(R.id.btn_payment_pay);
        // The decision order is: a typed code is checked first, then isFreePaid, then local versus
        // normal order, then Alipay versus WeChat. A tap on a typed code never pays. The user taps
        // again once the button reads "继续支付".
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.log("textChange: " + hasDiscountCode);
                if (hasDiscountCode) {
                    applyPromotionCode(discountEditText.getText().toString());
                } else {
                    showProgress();
                    // The timestamp is updated only when a tap gets through, so quick repeated
                    // taps cannot place two orders.
                    if (System.currentTimeMillis() - lastPayClickTime > 2000) {
                        lastPayClickTime = System.currentTimeMillis();
                        if (isFreePaid) { // 免费支付
                            payWithPromotion();
                        } else {
                            // 是否是本地照片
                            if (!TextUtils.isEmpty(fromSource) && "local".equals(fromSource)) {
                                if (useAlipay) {
                                    payWithAlipayDirect();
                                } else {
                                    payWithWechatAlternate();
                                }
                            } else {
                                // 支付宝支付 || 微信支付
                                if (useAlipay) {
                                    payWithAlipay();
                                } else {
                                    payWithWechat();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 保存当前的费用
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fee is saved because sharing changes it in memory after it was read from the intent.
        outState.putFloat("fee", fee);
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay() {
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("promotion_code", promotionCode);
        params.put("back_number", backNumber + "");
        params.put("is_share", sharedFlag + "");
        params.put("is_comment", commentedFlag + "");
        params.put("spec_id", specId);

        if (checkedFlag != 1) {
            params.put("check", checkedFlag + "");
        }
        apiService.payment(orderId, params).enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean responseBody = response.body();
                // A body that is null or prints as empty is treated the same as a failed request.
                if (responseBody == null || "".equals(responseBody.toString())) {
                    dismissProgress();
                    ToastUtil.show("获取支付信息失败");
                    return;
                }

                if ("200".equals(responseBody.getCode())) {
                    // The order id is cached as soon as the server accepts the order, before the
                    // user has paid.
                    cacheManager.saveOrderId(orderId);
                    String orderStr = responseBody.getOrder_string();
                    ToastUtil.log("orderStr: " + orderStr);
                    Observable.just(orderStr).flatMap(new Function<String, ObservableSource<Map<String, String>>>() {
                        @Override
                        public ObservableSource<Map<String, String>> apply(String t) throws Exception {
                            final String orderInfo = t;

                            PayTask payTask = new PayTask(PaymentActivity.this);
                            // The second argument asks the Alipay SDK to show its own loading UI
                            // while the payment runs.
                            Map<String, String> result = payTask.payV2(orderInfo, true);

                            return Observable.just(result);

                        }
                    }).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> result) throws Exception {
                            String resultStatus = result.get("resultStatus");
                            // Only resultStatus "9000" counts as success and goes on to
                            // confirmation with pay way "1". Any other status, including a user
                            // cancel, ends with a failure toast.
                            if ("9000".equals(resultStatus)) {
                                confirmOrder(orderId, "1");
                            } else {
                                dismissProgress();
                                ToastUtil.show("支付失败", 1);

                            }
                        }
                    });


                } else {
                    dismissProgress();
                    ToastUtil.show("获取支付信息失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayBean> call, @NonNull Throwable t) {
                showPayInfoError();
                dismissProgress();
            }
        });
    }

    /**
     * 使用支付宝 from=local
     */
    private void payWithAlipayDirect() {

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Map<String, String> params = new HashMap<>();

        params.put("promotion_code", promotionCode);
        params.put("back_number", backNumber + "");
        params.put("is_share", sharedFlag + "");
        params.put("is_comment", commentedFlag + "");

        if (checkedFlag != 1) {
            params.put("check", checkedFlag + "");
        }

        apiService.localPayment(orderId, params).enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(@NonNull Call<PayBean> call, @NonNull Response<PayBean> response) {
                PayBean responseBody = response.body();
                if (responseBody == null || "".equals(responseBody.toString())) {
                    dismissProgress();
                    ToastUtil.show("获取支付信息失败");
                    return;
                }

                if ("200".equals(responseBody.getCode())) {
                    cacheManager.saveOrderId(orderId);
                    String orderInfo = responseBody.getOrder_string();

                    Observable.just(orderInfo).flatMap(new Function<String, ObservableSource<Map<String, String>>>() {
                        @Override
                        public ObservableSource<Map<String, String>> apply(String t) throws Exception {
                            final String orderInfo = t;

                            PayTask payTask = new PayTask(PaymentActivity.this);
                            Map<String, String> result = payTask.payV2(orderInfo, true);

                            return Observable.just(result);

                        }
                    }).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> result) throws Exception {
                            String resultStatus = result.get("resultStatus");
                            if ("9000".equals(resultStatus)) {
                                confirmOrder(orderId, "1");
                            } else {
                                dismissProgress();
                                ToastUtil.show("支付失败", 1);
                            }
                        }
                    });

                } else {
                    dismissProgress();
                    ToastUtil.show("获取支付信息失败");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayBean> call, @NonNull Throwable t) {
                showPayInfoError();
                dismissProgress();
            }
        });


    }

    /**
     * 微信支付
     */
    private void payWithWechat() {
        retryCount += 1;

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("promotion_code", promotionCode);
        params.put("back_number", backNumber + "");
        params.put("is_share", sharedFlag + "");
        params.put("is_comment", commentedFlag + "");
        params.put("spec_id", specId);

        if (checkedFlag != 1) {
            params.put("check", checkedFlag + "");
        }

        apiService.wechatPayment(orderId, params).enqueue(new Callback<WxPayBean>() {
            @Override
            public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                WxPayBean responseBody = response.body();
                ToastUtil.log("onResponse");
                if (responseBody == null || "".equals(responseBody.toString())) {
                    Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    dismissProgress();

                } else {

                    // A 504 code starts another request on its own, as long as retryCount allows
                    // it. Each retry goes up the count, so the retries stop after the sixth
                    // request.
                    if (responseBody.getCode().equals("504") && retryCount < 6) {
                        ToastUtil.log("递归啦");
                        payWithWechat();
                    } else {
                        WxPayBean.PayString orderStr = responseBody.getOrder_string();
                        // Without a prepay id there is nothing to send to WeChat, so the flow ends
                        // here and the retry count is reset.
                        if (orderStr == null || TextUtils.isEmpty(orderStr.getPrepayid())) {
                            retryCount = 0;
                            Toast.makeText(PaymentActivity.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else {
                            ToastUtil.log("orderId: " + orderId);
                            cacheManager.saveOrderId(orderId);

                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), WxAppId);
                            iwxapi.registerApp(WxAppId);

                            PayReq request = new PayReq();
                            request.appId = WxAppId;
                            request.nonceStr = orderStr.getNoncestr();
                            // The fixed package value that the WeChat app-payment request uses.
                            request.packageValue = "Sign=WXPay";
                            request.partnerId = orderStr.getPartnerid();
                            request.prepayId = orderStr.getPrepayid();
                            request.timeStamp = orderStr.getTimestamp();
                            request.sign = orderStr.getSign();
                            // sendReq only hands the request to WeChat. The flow continues when
                            // the payment broadcast arrives.
                            iwxapi.sendReq(request);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                ToastUtil.log("onFailure");
                showPayInfoError();
                dismissProgress();
            }
        });

    }

    /**
     * The WeChat order flow for local orders: it calls the localWechatPayment endpoint and does
     * not send spec_id.
     */
    private void payWithWechatAlternate() {
        retryCount += 1;

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Map<String, String> params = new HashMap<>();

        params.put("promotion_code", promotionCode);
        params.put("back_number", backNumber + "");
        params.put("is_share", sharedFlag + "");
        params.put("is_comment", commentedFlag + "");

        if (checkedFlag != 1) {
            params.put("check", checkedFlag + "");
        }

        apiService.localWechatPayment(orderId, params)
                .enqueue(new Callback<WxPayBean>() {
                    @Override
                    public void onResponse(@NonNull Call<WxPayBean> call, @NonNull Response<WxPayBean> response) {
                        WxPayBean responseBody = response.body();
                        if (responseBody == null || "".equals(responseBody.toString())) {
                            Toast.makeText(PaymentActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        } else {
                            if (responseBody.getCode().equals("504") && retryCount < 6) {
                                ToastUtil.log("递归啦");
                                payWithWechat();
                            } else {
                                WxPayBean.PayString orderStr = responseBody.getOrder_string();
                                if (orderStr == null || TextUtils.isEmpty(orderStr.getPrepayid())) {
                                    retryCount = 0;
                                    Toast.makeText(PaymentActivity.this, "获取支付信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                    dismissProgress();
                                } else {
                                    cacheManager.saveOrderId(orderId);
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), WxAppId);
                                    iwxapi.registerApp(WxAppId);

                                    PayReq request = new PayReq();
                                    request.appId = WxAppId;
                                    request.nonceStr = orderStr.getNoncestr();
                                    request.packageValue = "Sign=WXPay";
                                    request.partnerId = orderStr.getPartnerid();
                                    request.prepayId = orderStr.getPrepayid();
                                    request.timeStamp = orderStr.getTimestamp();
                                    request.sign = orderStr.getSign();
                                    iwxapi.sendReq(request);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<WxPayBean> call, @NonNull Throwable t) {
                        showPayInfoError();
                        dismissProgress();
                    }
                });

    }


    /**
     * 请求失败时提示用户
     */
    private void showPayInfoError() {
        Toast.makeText(this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 有优惠码使用优惠码状态
     */
    private void payWithPromotion() {
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        Map<String, String> params = new HashMap<>();

        params.put("order_id", orderId);
        params.put("promotion_code", promotionCode);
        params.put("back_number", backNumber + "");

        String jsonObject = JSON.toJSONString(params);

        apiService.generateExtractCode(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject)).enqueue(new Callback<GenerateExtractCodeBean>() {
            @Override
            public void onResponse(@NonNull Call<GenerateExtractCodeBean> call, @NonNull Response<GenerateExtractCodeBean> response) {
                GenerateExtractCodeBean responseBody = response.body();
                if (responseBody == null || "".equals(responseBody.toString())) {
                    ToastUtil.show("支付状态异常", 1);
                    dismissProgress();
                } else if ("200".equals(responseBody.getCode())) {
                    cacheManager.saveOrderId(orderId);

                    openExtractPicPage();
                } else {
                    ToastUtil.show("支付状态异常", 1);
                    dismissProgress();
                }

            }

            @Override
            public void onFailure(@NonNull Call<GenerateExtractCodeBean> call, @NonNull Throwable t) {
                ToastUtil.show("连接服务器失败", 1);
                dismissProgress();
            }
        });


    }

    /**
     * 支付完成后跳转到提取照片页
     */
    private void openExtractPicPage() {
        // Closes the dialog before leaving, and finish() means Back does not return to this
        // payment screen.
        dismissProgress();
        Intent intent = new Intent(this, ExtractPicActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("spec_id", specId);
        intent.putExtra("page", "payment");
        intent.putExtra("is_print", isPrint);
        intent.putExtra("spec_name", specName);
        intent.putExtra("order_id_print", orderIdPrint);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("composingUrl", composingUrl);
        intent.putExtra("back_number", backNumber);
        startActivity(intent);
        finish();
    }


    /**
     * 使用优惠码 并更新 UI
     */
    private void applyPromotionCode(final String code) {
        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        apiService.checkPromotionCode(code).enqueue(new Callback<PromotionBean>() {
            @Override
            public void onResponse(@NonNull Call<PromotionBean> call, @NonNull Response<PromotionBean> response) {
                ToastUtil.log("onResponse");

                PromotionBean responseBody = response.body();
                if (responseBody == null || "".equals(responseBody.toString())) {
                    // Clearing the input also clears hasDiscountCode through the text watcher, so
                    // the next tap pays without a code.
                    discountEditText.setText("");
                    Toast.makeText(PaymentActivity.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();


                } else if ("200".equals(responseBody.getCode())) {
                    hasDiscountCode = false;
                    payButton.setText("继续支付");
                    discountLayout.setVisibility(View.VISIBLE);
                    // The input is hidden once a code is accepted, so it cannot be changed or
                    // checked again on this screen.
                    discountEditText.setVisibility(View.GONE);
                    shouldPayLayout.setVisibility(View.VISIBLE);
                    discountIntegerText.setText(String.format(Locale.getDefault(), "%d.", responseBody.getPrice() / 100));
                    discountSuffixText.setText(String.format(Locale.getDefault(), "%02d", responseBody.getPrice() % 100));
                    // Converts yuan to cents by multiplying and casting to int, which truncates
                    // toward zero.
                    int original = (int) (fee * 100);
                    int endPrice = original - responseBody.getPrice() > 0 ? original - responseBody.getPrice() : 0;

                    isFreePaid = endPrice == 0;

                    shouldPayIntegerText.setText(String.format(Locale.getDefault(), "%d.", endPrice / 100));
                    shouldPaySuffixText.setText(String.format(Locale.CHINA, "%02d", endPrice % 100));
                    priceIntegerText.setTextColor(Color.BLACK);
                    priceSuffixText.setTextColor(Color.BLACK);
                    // Stored only after the server accepts it, so a rejected code is never sent
                    // with an order.
                    promotionCode = code;
                } else {
                    discountEditText.setText("");
                    Toast.makeText(PaymentActivity.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<PromotionBean> call, @NonNull Throwable t) {
                discountEditText.setText("");
                Toast.makeText(PaymentActivity.this, "获取优惠码信息失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 支付回调通知给后台
     *
     * @param payWay 1支付宝 2微信
     */
    private void confirmOrder(String orderId, final String payWay) {

        Observable.just(orderId).delay(1500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onNext(Object o) {
                submitPayOrder((String) o);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(PaymentActivity.this, "未获取有效信息", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onSubscribe(Disposable d) {
                showProgress();
            }


            public void submitPayOrder(String s) {
                ToastUtil.log("onNext");

                ApiService apiService = ApiClient.getInstance().create(ApiService.class);
                Map<String, String> params = new HashMap<>();

                // The channel is read from the manifest meta-data key UMENG_CHANNEL.
                String channel = ChannelUtil.getMetaData(PaymentActivity.this, "UMENG_CHANNEL");

                params.put("channel", channel);
                params.put("pay_type", payWay);

                apiService.confirmPayment(s, params).enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseBean> call, @NonNull Response<BaseBean> response) {
                        BaseBean responseBody = response.body();
                        if (responseBody == null || !"200".equals(responseBody.getCode())) {
                            dismissProgress();
                            Toast.makeText(PaymentActivity.this, "未获取有效信息", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The dialog stays open here because the download and the page change
                            // that follow close it themselves.
                            openCertificatePhotoPage();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseBean> call, @NonNull Throwable t) {
                        dismissProgress();
                        Toast.makeText(PaymentActivity.this, "未获取有效信息", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }


    /**
     * 下载并保存证件照后跳转到提取照片页
     */
    private void openCertificatePhotoPage() {

        if (pageUrl == null) {
            openExtractPicPage();
            return;
        }

        final String[] arrArg = TextUtils.isEmpty(composingUrl) ? (new String[]{pageUrl}) : (new String[]{pageUrl, composingUrl});

        final ApiService apiService = ApiClient.getInstance().create(ApiService.class);

        Observable.fromArray(arrArg).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                ToastUtil.log("url: " + s);
                // Each relative path is joined to a fixed download host, and the request runs
                // synchronously with execute(), which is allowed because this code runs on the
                // executor thread.
                Call<ResponseBody> call = apiService.downloadFile("http://two.sample-service.example/" + s);
                Response<ResponseBody> response = call.execute();
                // The file name is the text before the first dot plus ".jpg". For example,
                // "photo.png" becomes "photo.jpg", and a path with no dot gets ".jpg" added to the
                // whole path.
                String arg[] = s.split("\\.");
                String fileName = arg[0] + ".jpg";
                // A save that fails returns "" and is only logged in onNext, so the flow still
                // completes. A null body makes byteStream throw a NullPointerException, which is
                // not an IOException, so it ends in onError instead.
                return saveResponseToFile(response.body(), fileName);
            }
        }).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy cancels a download that has not finished.
                compositeDisposable.add(d);
                if (progressDialog != null)
                    progressDialog.setMessage("保存证件照中...");
            }

            @Override
            public void onNext(String path) {

                logPath(path);

            }

            public void logPath(String s) {
                ToastUtil.log("path: " + s);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(PaymentActivity.this, "未获取有效信息", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onComplete() {
                ToastUtil.log("onComplete");
                // Runs only after every path in the array has been handled.
                openExtractPicPage();
            }
        });


    }

    /**
     * 保存下载的图片，失败时返回空字符串
     */
    private String saveResponseToFile(ResponseBody resBody, String fileName) {

        InputStream is = null;
        OutputStream os = null;
        String path = "";

        try {
            byte[] fileReader = new byte[1024];
            File file = new File(AppConfig.picDir + File.separator + fileName);
            is = resBody.byteStream();
            os = new FileOutputStream(file);
            int read;
            while ((read = is.read(fileReader)) != -1) {
                os.write(fileReader, 0, read);
            }
            os.flush();

            // The scan is requested after flush, so the gallery picks up a complete file.
            scanMediaFile(file);

            path = file.getAbsolutePath();
        } catch (IOException e) {
            path = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    path = "";
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    path = "";
                }
            }
        }

        return path;

    }


    /*扫描保存的文件发送广播让图库更新*/
    private void scanMediaFile(File path) {
        // Broadcasting this intent asks the system media scanner to add the file to the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(path);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }


    /**
     * 接收微信支付后回调
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("code", 100);
            if (resultCode == 0) {
                confirmOrder(orderId, "2");
            } else {
                dismissProgress();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so a broadcast cannot reach this activity
        // after it is destroyed.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }

        if (disposable != null) {
            disposable.dispose();
        }
        // Cancels a photo download still in progress, so its callbacks do not run on a destroyed
        // activity.
        compositeDisposable.dispose();
        super.onDestroy();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the page the same way Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    public void selectWechat(View v) {
        // useAlipay decides the route the next pay tap takes; the icons are only kept in step with
        // it.
        useAlipay = false;
        alipayCheckBox.setBackgroundResource(CHOICE_NORMAL_ICON);
        wechatCheckBox.setBackgroundResource(CHOICED_ICON);
    }

    public void selectAlipay(View v) {
        useAlipay = true;
        alipayCheckBox.setBackgroundResource(CHOICED_ICON);
        wechatCheckBox.setBackgroundResource(CHOICE_NORMAL_ICON);
    }


    /**
     * Shows fee as its whole part and a two-digit fraction. For example, 2.5 gives "2" and ".50",
     * since 250 % 100 = 50. The fraction is truncated, not rounded.
     */
    private void showFee() {
        priceIntegerText.setText(String.valueOf((int) fee));
        priceSuffixText.setText(String.format(Locale.CHINA, ".%02d", (int) (fee * 100 % 100)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ToastUtil.log("onStart");
        // Runs on every start, so local orders never show the discount input or the share entries.
        if (!TextUtils.isEmpty(fromSource) && "local".equals(fromSource)) {
            discountRootLayout.setVisibility(View.GONE);
            shareContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 分享到微信朋友圈
     */
    public void shareToFriend(View view) {
        if (System.currentTimeMillis() - lastShareClickTime > 3000) {
            // The timestamp is set before the WeChat-installed check, so a tap that fails that
            // check still blocks taps for 3 s.
            lastShareClickTime = System.currentTimeMillis();

            if (!MarketLauncher.isWechatInstalled(this)) {
                ToastUtil.show("请先安装微信！", 1);
                return;
            }
            UMImage image = new UMImage(PaymentActivity.this, R.mipmap.app_logo);
            UMWeb web = new UMWeb("http://www.sample-service.example/mobile");
            web.setThumb(image);
            web.setDescription("半身照App：20秒一键拍摄合格证件照，全球证件照专业检测平台");
            new ShareAction(PaymentActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText("半身照")
                    .withMedia(web)
                    .setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            ToastUtil.log("start");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // The cache check is what limits the reduction to once per order, even
                            // when the share is done again.
                            if (cacheManager.isOrderShared(orderId)) {
                                ToastUtil.show("您本单已经参与过分享活动了");
                            } else {
                                cacheManager.setOrderShared(orderId, true);
                                fee = fee - 1;
                                if (fee < 0) fee = 0;
                                cacheManager.setOrderShared(orderId, true);
                                sharedFlag = 1;
                                updatePriceDisplay(1);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtil.log("onError");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtil.log("onCancel");
                            ToastUtil.show("取消了分享", 1);
                        }
                    })
                    .share();


        }
    }


    /**
     * 分享到应用市场
     */
    public void shareToMarket(View view) {

        //首先进行是否评论的判断
        //是：提示已经评论
        //否：打开应用市场

        if (cacheManager.isCommented()) {
            ToastUtil.log("该订单已经评论过，请勿重复评论");
        } else {
            MarketLauncher.openMarket(PaymentActivity.this, new MarketLauncher.MarketCallback() {
                @Override
                public void onMarketOpened() {
                    // 2 means the flag is recorded on the next onPause.
                    pendingShareType = 2;
                }

                @Override
                public void onMarketListShown() {
                    // 1 means recording waits for onStop.
                    pendingShareType = 1;
                }

                @Override
                public void onMarketNotFound() {
                    ToastUtil.show("未找到应用市场");
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastUtil.log("onStop");
        // Records the comment once the activity is fully hidden after a market list was shown.
        if (pendingShareType == 1) {
            commentedFlag = 1;
            cacheManager.setCommented(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtil.log("onPause");
        // Records the comment as soon as the activity pauses after a market app was opened.
        if (pendingShareType == 2) {
            commentedFlag = 1;
            cacheManager.setCommented(true);
        }
    }

    /**
     * 更新待支付金额 flag: 0不提示 1分享成功 2评论成功
     */
    private void updatePriceDisplay(int flag) {
        shouldPayLayout.setVisibility(View.VISIBLE);
        int original = (int) (fee * 100);
        float endPrice = Float.parseFloat((TextUtils.isEmpty(discountIntegerText.getText().toString()) ? "0" : discountIntegerText.getText().toString()) + discountSuffixText.getText().toString());
        ToastUtil.log("endPrice: " + endPrice);
        float pay = original - endPrice * 100 > 0 ? original - endPrice * 100 : 0;
        // An amount due of exactly 0 switches the next pay tap to the free path.
        isFreePaid = pay == 0;
        shouldPayIntegerText.setText(String.format(Locale.getDefault(), "%d.", (int) pay / 100));
        shouldPaySuffixText.setText(String.format(Locale.CHINA, "%02d", (int) pay % 100));


        if (flag == 1) {
            ToastUtil.show("分享成功，立减1元");
        } else if (flag == 2) {
            ToastUtil.show("评论成功，立减1元");
        }
    }

    /**
     * 按下时点击在输入框外则隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a touch-down is checked, so the keyboard closes once per tap outside the
            // focused text field.
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Every other event follows the normal path: the window first, then onTouchEvent if
            // the window did not consume it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }

            return onTouchEvent(ev);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View v) {
        // getSystemService can return null, so the call is guarded.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 判断当前是否点击非 editText 的区域
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {

        // Only a focused EditText counts. With any other focused view, or none, the method returns
        // false and the keyboard is left alone.
        if ((v != null) && (v instanceof EditText)) {

            int[] location = {0, 0};

            // Window coordinates are compared with the event's x and y, which the activity
            // receives relative to its window. The comparisons are strict, so a touch exactly on
            // an edge counts as outside.
            v.getLocationInWindow(location);

            int left = location[0];

            int top = location[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            if (!((ev.getX() > left) && (ev.getX() < right) && (ev.getY() > top) && (ev.getY() < bottom))) {

                // Turning focusable off drops the field's focus. Turning focusable-in-touch-mode
                // back on lets the next tap focus it again.
                v.setFocusable(false);

                v.setFocusableInTouchMode(true);


                return true;

            }


        }

        return false;

    }

}
