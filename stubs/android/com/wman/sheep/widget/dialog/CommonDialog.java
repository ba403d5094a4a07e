// Stands in for the com.wman.sheep framework (dialog on a layout).
package com.wman.sheep.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wman.sheep.R;

/**
 * A dialog whose content is a layout; the subclass wires its views in convert(), which runs once
 * while the dialog is built. The setters chain, ending with showDialog().
 */
public abstract class CommonDialog {
    public View mRootView;
    private final Dialog mDialog;

    public CommonDialog(Context context, int layoutId) {
        DialogViewHolder holder = new DialogViewHolder(context, layoutId);
        mRootView = holder.getConvertView();
        mDialog = new Dialog(context, R.style.SheepDialog);
        mDialog.setContentView(mRootView);
        convert(holder);
    }

    public abstract void convert(DialogViewHolder holder);

    public CommonDialog setWidthAndHeight(int width, int height) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        return this;
    }

    public CommonDialog fullScreen() {
        return setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Drops in from the top and leaves through the bottom. */
    public CommonDialog fromTopToMiddleBottomOut() {
        mDialog.getWindow().setWindowAnimations(R.style.SheepDialogTopInBottomOut);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CommonDialog showDialog() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
