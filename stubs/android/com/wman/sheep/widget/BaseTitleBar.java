// Stands in for the com.wman.sheep framework (the common title bar).
package com.wman.sheep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wman.sheep.R;

/**
 * A title in the middle, a back button on the left, and on the right a text button and two icon
 * buttons; each button shows once it is set.
 */
public class BaseTitleBar extends RelativeLayout {
    public TextView title;
    public TextView btn_left_back;
    public TextView btn_right_1;
    public ImageView btn_img_right_1;
    public ImageView btn_img_right_2;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sheep_title_bar, this);
        title = (TextView) findViewById(R.id.sheep_title);
        btn_left_back = (TextView) findViewById(R.id.btn_left_back);
        btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        btn_img_right_1 = (ImageView) findViewById(R.id.btn_img_right_1);
        btn_img_right_2 = (ImageView) findViewById(R.id.btn_img_right_2);
    }

    public void setCenterTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftBackButton(String text, View.OnClickListener listener) {
        btn_left_back.setText(text);
        show(btn_left_back, listener);
    }

    public void setRight1Button(String text, View.OnClickListener listener) {
        btn_right_1.setText(text);
        show(btn_right_1, listener);
    }

    public void setRightIcon1Button(int icon, View.OnClickListener listener) {
        btn_img_right_1.setImageResource(icon);
        show(btn_img_right_1, listener);
    }

    public void setRightIcon2Button(int icon, View.OnClickListener listener) {
        btn_img_right_2.setImageResource(icon);
        show(btn_img_right_2, listener);
    }

    private static void show(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
