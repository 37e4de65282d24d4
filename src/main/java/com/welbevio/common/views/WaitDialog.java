/*
 * Modal wait dialog that shows a message given at construction, styled by the dialog theme passed
 * to super.
 */
package com.welbevio.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbevio.R;

public class WaitDialog extends Dialog {
    private Context context;
    private String waittext;
    private final int SHOW_TIPS = 0;
    private boolean isScaning = false;
    private int type = 0;

    public WaitDialog(Context context) {
        super(context);

    }

    public WaitDialog(Context context_, String text) {
        super(context_, R.style.mydialog_dialog);
        this.context = context_;
        this.waittext = text;
    }

    public WaitDialog(Context context_, String text, int type) {
        super(context_, R.style.mydialog_dialog);
        this.context = context_;
        this.waittext = text;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitdialog);
        TextView text = (TextView) findViewById(R.id.pbview);
        text.setText(waittext);
        // Only type 1 forces the text visible; any other value keeps whatever visibility the
        // layout declares.
        if (type == 1) {
            text.setVisibility(View.VISIBLE);
        }
        // Touches outside the window do not close it, so the wait ends only through dismiss,
        // cancel or the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


}
