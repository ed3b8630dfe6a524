/*
 * Shows two feedback QR codes, one for the store and one for an app, built from a feedback link
 * fetched at startup. startStore or startApp launch it with a "type" extra, plus app name,
 * package, version and MD5 for "app". onCreate reads those into fields, collects device parameters
 * once into a map, and subscribes to the share-link request. When the link arrives, showQrCodes
 * turns it into a store URL and an app URL from that same map, renders each as a bitmap and puts
 * them into the two image views. The subscription is kept so onDestroy can dispose it.
 */
package com.galbelix.store.appstore.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.BaseActivity;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.base.baseview.ASTextView;
import com.galbelix.store.appstore.base.scheduler.EventBusHelper;
import com.galbelix.store.appstore.spider.Md5Util;
import com.galbelix.store.appstore.util.FileTypeUtils;
import com.galbelix.store.appstore.util.QrCodeUtils;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.provider.dal.net.http.entity.share.LinkData;
import com.galbelix.store.provider.device.crypto.DeviceInfo;
import com.galbelix.store.provider.home.data.ShareRemoteImpl;
import com.galbelix.store.provider.rx.compat.CompatObserver;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * app故障反馈
 */
public class FeedbackActivity extends BaseActivity {
  /**
   * Shows the store feedback QR code; filled in by showQrCodes.
   */
  private ASImageView scanQr1;
  /**
   * Shows the app feedback QR code; filled in by showQrCodes.
   */
  private ASImageView scanQr2;



  /**
   * "store" or "app", copied from the launching intent; buildAppUrl reads it to decide whether the
   * app fields go into the link.
   */
  private String type;
  private String appName;
  private String appPackage;
  private String appVersion;
  private String appMd5;
  /**
   * Handle for the share-link request, disposed in onDestroy if it is still live.
   */
  private Disposable shareLinkDisposable;


  /**
   * 构建完整url
   */
  private String buildUrl(String host, Map<String, String> params) {
    // Joins with "&" if the host already carries a query, otherwise starts one with "?".
    String hostSymbol = host.contains("?") ? "&" : "?";
    StringBuilder url = new StringBuilder(host + hostSymbol);
    // Each pair is written as key=encoded value followed by "&"; the order follows HashMap
    // iteration, so it is not fixed.
    if (params != null && !params.isEmpty()) {
      for (String k : params.keySet()) {
        if(k.equalsIgnoreCase("appMd5")){
          url.append(Uri.encode(params.get(k))).append("&");
        }else{
          url.append(k).append("=").append(Uri.encode(params.get(k))).append("&");
        }

      }
    }
    return url.deleteCharAt(url.length() - 1).toString();
  }

  /**
   * 构建公共请求体
   */
  private Map<String, String> buildCommonParams() {
    // A new map on each call, so callers may change it; showQrCodes relies on this when both URL
    // builders add to it.
    Map<String, String> commonParams = new HashMap<>();
    DeviceInfo deviceInfo = DeviceInfo.getInstance();
    commonParams.put("brand", deviceInfo.getBoard());
    commonParams.put("channel", deviceInfo.getChannel());
    commonParams.put("cpu_abi", Build.CPU_ABI);
    commonParams.put("deviceEid", deviceInfo.getDeviceId());
    commonParams.put("lang", DeviceInfo.getLanguageCode());
    commonParams.put("mac", deviceInfo.getMacAddress());
    commonParams.put("vcode", String.valueOf(deviceInfo.getPlatformType()));
    commonParams.put("vname", deviceInfo.getModel());
    commonParams.put("rommodel", com.dalsaria.edeviceid.Device.getModel().replace(" ", ""));
    commonParams.put("wifimac", deviceInfo.getAppSignature());
    commonParams.put("usedStorage", FileTypeUtils.getTotalMemory());
    commonParams.put("remainingStorage", FileTypeUtils.getAvailableMemory());
    // MD5 of the current time in milliseconds joined to the MAC string, so the value differs from
    // call to call.
    commonParams.put("key", Md5Util.md5(System.currentTimeMillis() + deviceInfo.getMacAddress()));
    return commonParams;
  }

  /**
   * 商店url
   */
  private String buildStoreUrl(String host, Map<String, String> commonParams) {
    // Changes the shared map. showQrCodes builds the store URL before buildAppUrl adds the app
    // fields, so they stay out of it.
    commonParams.put("type", "store");
    return buildUrl(host, commonParams);
  }

  /**
   * app url
   */
  private String buildAppUrl(String host, Map<String, String> commonParams) {
    // Case-insensitive; for a "store" launch the app fields are never added, so the app link
    // carries only the device fields and type=app.
    if (type.equalsIgnoreCase("app")) {
      commonParams.put("appName", appName);
      commonParams.put("appPackage", appPackage);
      commonParams.put("appVersion", appVersion);
      commonParams.put("appMd5", appMd5);
    }
    // Overwrites the type=store entry that buildStoreUrl left in the shared map.
    commonParams.put("type", "app");
    return buildUrl(host, commonParams);
  }

  /**
   * 打开故障反馈商店
   */
  public static void startStore(Context context) {
    // Only "type" is set, which onCreate requires; the app fields stay null.
    Intent intent = new Intent(context, FeedbackActivity.class);
    intent.putExtra("type", "store");
    context.startActivity(intent);
  }

  /**
   * 打开故障反馈app
   */
  public static void startApp(Context context, String appName, String appPackage, String appVersion, String appMd5) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    intent.putExtra("appName", appName);
    intent.putExtra("appPackage", appPackage);
    intent.putExtra("appVersion", appVersion);
    intent.putExtra("appMd5", appMd5);
    // "type" must be present or onCreate finishes the activity at once.
    intent.putExtra("type", "app");
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    scanQr1 = findViewById(R.id.scan_qr_1);
    scanQr2 = findViewById(R.id.scan_qr_2);
    // finish() only schedules the close, so the return is what stops the rest of onCreate from
    // running without a type.
    if (!getIntent().hasExtra("type")) {
      //参数错误
      finish();
      return;
    }
    type = getIntent().getStringExtra("type");
    // Case-insensitive, so "APP" also matches; the app fields are read only in this case.
    if (type.equalsIgnoreCase("app")) {
      appName = getIntent().getStringExtra("appName");
      appPackage = getIntent().getStringExtra("appPackage");
      appVersion = getIntent().getStringExtra("appVersion");
      appMd5 = getIntent().getStringExtra("appMd5");
    }
    //所有参数
    Map<String, String> commonParams = buildCommonParams();
    // The feedback address is the store config's feedback link.
    new ShareRemoteImpl().getShareLink()
        .observeOn(EventBusHelper.observeEvent())
        .subscribe(new CompatObserver<LinkData>() {
          @Override
          public void handleSubscribe(Disposable d) {
            // Kept so onDestroy can cancel the request.
            shareLinkDisposable = d;
          }

          @Override
          public void onCompatNext(LinkData data) {
            // The response's feedback URL becomes the host for both links.
            showQrCodes(data.getFeedbackUrl(), commonParams);
          }
        });
  }

  @Override
  protected void onDestroy() {
    // Disposes only a live subscription, so no result reaches the views after the activity is
    // gone.
    if (shareLinkDisposable != null && !shareLinkDisposable.isDisposed()) {
      shareLinkDisposable.dispose();
    }
    super.onDestroy();
  }

  private void showQrCodes(String host, Map<String, String> commonParams) {
    //商店地址
    String storeUrl = buildStoreUrl(host, commonParams);

    //app地址
    String appUrl = buildAppUrl(host, commonParams);

    // Each URL goes through Html.fromHtml and back to plain text before encoding; both codes are
    // 320 units square, scaled by ResourceUtils.scaleWidth.
    Bitmap b1 = QrCodeUtils.createQrCode(Html.fromHtml(storeUrl).toString(), ResourceUtils.scaleWidth(320), ResourceUtils.scaleWidth(320));
    Bitmap b2 = QrCodeUtils.createQrCode(Html.fromHtml(appUrl).toString(), ResourceUtils.scaleWidth(320), ResourceUtils.scaleWidth(320));
    scanQr1.setImageBitmap(b1);
    scanQr2.setImageBitmap(b2);

    ASTextView textView = findViewById(R.id.feed_back_title);
  }
}
