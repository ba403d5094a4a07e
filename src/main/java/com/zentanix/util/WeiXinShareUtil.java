/*
 * Wraps the WeChat OpenSDK to send link cards or images either to a chat or to Moments. The
 * constructor creates and registers the API object. Both share methods build a WXMediaMessage with
 * a scaled thumbnail and pass it to send(), which wraps it in a request. close() detaches the API
 * when the caller is done.
 */
package com.zentanix.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link or a picture to a WeChat friend or to Moments.
 */
public class WeiXinShareUtil {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Thumbnail width in pixels; link thumbnails are square at this size.
     */
    private static final int THUMB_SIZE = 150;
    public IWXAPI api;

    public WeiXinShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * A link card with the bitmap as its thumbnail.
     */
    public void share2Article(Bitmap thumb, String title, String description, String url, boolean timeline) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        send(msg, "webpage", timeline);
    }

    public void share2Image(Bitmap image, String title, String description, boolean timeline) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        msg.title = title;
        msg.description = description;
        // Keeps the image's aspect ratio: a 600 by 400 image gives a 150 by 100 thumbnail.
        msg.setThumbImage(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE * image.getHeight() / image.getWidth(), true));
        send(msg, "img", timeline);
    }

    private void send(WXMediaMessage msg, String type, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the type to the current time in milliseconds gives each request its own
        // transaction tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // true posts to Moments; false goes to a single chat.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void close() {
        api.detach();
    }
}
