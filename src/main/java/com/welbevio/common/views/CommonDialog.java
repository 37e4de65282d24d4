/*
 * Shows a two-button confirmation prompt whose text comes from the constructor. Confirming closes
 * the dialog and then sends the given event code as an empty message to the caller's handler.
 * Cancelling only closes it, so the caller hears nothing.
 */
package com.welbevio.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbevio.R;

public class CommonDialog extends AlertDialog {
	private Handler handler;
	private String title;
	private int event;
	public CommonDialog(Context context,String title,int event,Handler handler) {
		super(context);
		this.handler = handler;
	this.title =title;
		this.event =event;
		this.context =context;
	}
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_commn_dialog);
		//初始化控件
		Button dialog_OK =(Button) findViewById(R.id.dialog_OK);//确定按钮
		Button dialog_Cancel =(Button) findViewById(R.id.dialog_Cancel);//取消按钮
		TextView showinfo =(TextView) findViewById(R.id.showinfo);//提示信息
		showinfo.setText(title);
		//确定按钮监听事件
		dialog_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				// The dialog is closed before the message is posted, so the handler's work runs
				// with the prompt already gone.
				handler.sendEmptyMessage(event);
			}
		});
		//取消按钮监听事件
		dialog_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

}
