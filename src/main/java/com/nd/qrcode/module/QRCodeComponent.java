/*
 * Exposes QR code scanning, decoding, encoding and detection to the app framework as named events.
 * afterInit registers four events, each paired with a method name. The public methods with those
 * names read their inputs from a MapScriptable, call QRCodeManager, and return results in a new
 * MapScriptable. Decoding goes through handleScanResult, which also fires the
 * qrcode_processcontent event with the same map, so event listeners and the caller see identical
 * parameters.
 */
package com.nd.qrcode.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class QRCodeComponent extends ComponentBase {

	// 事件
	private static final String EVENT_QRCODE_CLICK_SCAN                 = "qrcode_scan";            // 触发扫二维码 (入口事件)
	private static final String EVENT_QUCODE_CLICK_DECODE               = "qrcode_decode";          // 触发解二维码
	private static final String EVENT_QRCODE_CLICK_ENCODE               = "qrcode_encode";          // 触发封二维码
	private static final String EVENT_QRCODE_CLICK_DETECT               = "qrcode_detect";          // 触发检测二维码
	private static final String EVENT_QRCODE_PROCESS_CONTENT            = "qrcode_processcontent";  // 触发扫描完成 (出口事件)

	// 方法
	private static final String QRCODE_START_SCAN        = "qrcodeStartScan";
	private static final String QRCODE_DECODE_IMAGE      = "qrcodeDecodeImage";
	private static final String QRCODE_ENCODE_CONTENT    = "qrcodeEncodeContent";
	private static final String QRCODE_DETECT_IMAGE      = "qrcodeDetectImage";

	// 参数
	private static final String PARAMS_KEY_IMAGE       = "image";
	private static final String PARAMS_KEY_RESULT      = "result";
	private static final String PARAMS_KEY_IMGSIZE     = "size";
	private static final String PARAMS_KEY_ISQRCODE    = "isQrcode";
	private static final String PARAMS_KEY_CONTENT     = "content";
	private static final String PARAMS_KEY_ISSCAN      = "isScan";
	private static final String PARAMS_KEY_IDENTIFICATION = "identification";

	@Override
	public void onInit() {
	}

	@Override
	public void afterInit() {
		// 初始化
		AppFactory.instance().registerEvent(this.getContext(),EVENT_QRCODE_CLICK_SCAN,this.getId(),QRCODE_START_SCAN,true);
		AppFactory.instance().registerEvent(this.getContext(),EVENT_QUCODE_CLICK_DECODE,this.getId(),QRCODE_DECODE_IMAGE,true);
		AppFactory.instance().registerEvent(this.getContext(),EVENT_QRCODE_CLICK_ENCODE,this.getId(),QRCODE_ENCODE_CONTENT,true);
		AppFactory.instance().registerEvent(this.getContext(),EVENT_QRCODE_CLICK_DETECT,this.getId(),QRCODE_DETECT_IMAGE,true);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void goPage(Context context, PageUri arg1) {
	}

	@Override
	public void goPageForResult(PageUri arg1, ICallBackListener arg2) {
	}

	@Override
	public PageWrapper getPage(Context context, PageUri arg1) {
		return null;
	}

	// 开始扫描
	public MapScriptable qrcodeStartScan(Context context, MapScriptable par) {

		// 开始扫描
		QRCodeManager.getInstance().startScan(context, true, null);

		return null;
	}

	// 解二维码
	public MapScriptable qrcodeDecodeImage(Context context, MapScriptable par) {

		// 解二维码
		Bitmap bm = (Bitmap) par.get(PARAMS_KEY_IMAGE);
		String resultStr = QRCodeManager.getInstance().decodeBitmap(bm);

		// 处理扫描结果
		return handleScanResult(context, resultStr, false, null);
	}

	// 封二维码
	public MapScriptable qrcodeEncodeContent(Context context, MapScriptable par) {

		// 封二维码
		String content = par.get(PARAMS_KEY_CONTENT).toString();
		Bitmap bm;
		if (par.containsKey(PARAMS_KEY_IMGSIZE)) {
			// The cast unboxes to int, so size must hold an Integer; for example, 300 is passed
			// straight to createQRCode, and without the key the one-argument overload is used.
			int size = (int) par.get(PARAMS_KEY_IMGSIZE);
			bm = QRCodeManager.getInstance().createQRCode(content, size);
		} else {
			bm = QRCodeManager.getInstance().createQRCode(content);
		}

		// 返回结果
		MapScriptable params = new MapScriptable();
		// result is true only when a bitmap was produced; image carries that bitmap or null.
		params.put(PARAMS_KEY_RESULT, bm != null);
		params.put(PARAMS_KEY_IMAGE, bm);

		return params;
	}

	// 检测二维码
	public MapScriptable qrcodeDetectImage(Context context, MapScriptable par) {

		// 检测二维码
		Bitmap bm = (Bitmap) par.get(PARAMS_KEY_IMAGE);
		boolean isQrcode = QRCodeManager.getInstance().detect(bm);

		// 返回结果
		MapScriptable params = new MapScriptable();
		params.put(PARAMS_KEY_ISQRCODE, isQrcode);

		return params;
	}

	// 处理扫描结果 并推送参数
	public MapScriptable handleScanResult(Context context, String scanResult, boolean isScan, String identification) {

		// 赋值参数
		MapScriptable params = new MapScriptable();

		// result is false for null or empty text; for example, a decode returning an empty string
		// gives result false with that empty content.
		params.put(PARAMS_KEY_RESULT, !TextUtils.isEmpty(scanResult));
		params.put(PARAMS_KEY_CONTENT, scanResult);
		params.put(PARAMS_KEY_ISSCAN, isScan);
		params.put(PARAMS_KEY_IDENTIFICATION, identification);

		// 触发扫描完成事件
		AppFactory.instance().triggerEvent(context, EVENT_QRCODE_PROCESS_CONTENT, params);

		return params;
	}
}
