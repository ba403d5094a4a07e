/*
 * Binds the share screen's image view, two text views and the comment EditText so a caller can
 * fill them and read the typed text.
 */
package com.zentanix.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wman.sheep.mvp.view.AppDelegate;
import com.zentanix.R;

public class WeiboShareUI extends AppDelegate {

    public ImageView ivshare;
    public TextView zishu_textView, vb_bind;
    public EditText comment_view;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //初始化
        zishu_textView = get(R.id.share_textview);
        vb_bind = get(R.id.share_bind_text);
        comment_view = get(R.id.share_conmment);
        ivshare = get(R.id.share_image);

    }
}
