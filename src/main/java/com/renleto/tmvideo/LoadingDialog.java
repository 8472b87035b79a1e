/*
 * Builds a progress dialog from dialog_progress in the dialog style; touches outside it don't
 * close it.
 */
package com.renleto.tmvideo;

import android.app.Dialog;
import android.content.Context;

/**
 * 搜索时的加载对话框.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
	}
}
