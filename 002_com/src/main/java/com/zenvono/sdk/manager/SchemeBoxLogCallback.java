/*
 * Logs the plain-text body of a box request under the "box" tag, or the error code and message on
 * failure.
 */
package com.zenvono.sdk.manager;

import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;

/**
 * 盒子请求结果日志回调
 */
final class SchemeBoxLogCallback implements HttpX.IPlainTextResult {
	@Override
	public void onResult(String data) {
		Logger.info("box", data);
	}

	@Override
	public void onError(int code, String msg) {
		Logger.error("box", "code:" + code + ",msg:" + msg);
	}
}
