/*
 * Builds and shows share dialogs that send a page or shop to WeChat, QQ, QQ Zone, a Weibo share
 * screen or the clipboard, and logs each choice through UmengUtils. fenxiang and newFenxiang first
 * call setQQ, which fills the qq and qqZone bundles, then show a CommonDialog whose click handlers
 * read those bundles, the shared tencent field and weixin_type. WeChat buttons set weixin_type
 * before calling handleMessage (a link with a thumbnail) or handleImgMessage (a snapshot of the
 * shop card taken by getViewBp), because the share call reads the field rather than a parameter.
 * Both dialog methods cast the Context to Activity, so it must be one.
 */
package com.zentanix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tauth.Tencent;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.widget.dialog.CommonDialog;
import com.wman.sheep.widget.dialog.DialogViewHolder;
import com.zentanix.R;
import com.zentanix.activity.WeibofenxiangActivity;
import com.zentanix.entitys.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 第三方分享
 */

public class ThirdShareUtils {
    /**
     * Values of weixin_type; only a comparison with WEIXIN_QUAN matters, and it becomes the
     * boolean flag passed to share2Article and share2Image.
     */
    public final static int WEIXIN_ONE = 0;
    public final static int WEIXIN_QUAN = 1;
    AlertDialog ad;
    /**
     * Holds the bitmap from the latest Glide load in handleMessage; each load overwrites it before
     * it is shared.
     */
    Bitmap bitmap;
    private final Tencent mTencent;
    private CommonDialog mNewShare;

    /**
     * Its single constant formats as a size suffix string; nothing in this class reads it.
     */
    public enum ShowImageSize {
        SIZE_M(300, 300);

        private int w;
        private int h;

        ShowImageSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public String toString() {
            return "@" + w + "w_" + h + "h_1c_1e.jpg";
        }
    }
    Context mContext;
    CommonDialog mShare;
    /**
     * Set by each WeChat button just before sharing and read later, inside the asynchronous Glide
     * callback or share2Image, to choose the flag.
     */
    public int weixin_type = WEIXIN_ONE;

    /**
     * One map reused for every analytics event; each handler clears it first, so only the current
     * "type" entry is sent.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Assigned in setQQ; the QQ and QQ Zone handlers call isSupportSSOLogin on it, so setQQ must
     * run before any dialog is shown, which both dialog methods ensure.
     */
    public Tencent tencent;
    public QQ qq;
    public QQ qqZone;


    /**
     * The Tencent instance is created with the application context, while mContext itself is kept
     * for dialogs, intents and casts to Activity.
     */
    public ThirdShareUtils(Context context) {
        mContext = context;
        String appId = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(appId, mContext.getApplicationContext());
    }

    /**
     * When false, image URLs are replaced by "" in QQ, Weibo and WeChat link shares, and the shop
     * picture is hidden in newFenxiang.
     */
    private boolean isShowImg = true;
    public void setIsShowImg(boolean isShow) {
        this.isShowImg = isShow;
    }



    /**
     * Default description used as the summary for QQ, QQ Zone and both WeChat share types; replace
     * it with setSendinfo before sharing to change the text.
     */
    private String sendinfo = "每日一个特色、文艺小店，周末好玩推荐，近期演出播报，炼匠心，习美学生活，懂生活的人都在这里。";

    public String getSendinfo() {
        return sendinfo;
    }

    public void setSendinfo(String sendinfo) {
        this.sendinfo = sendinfo;
    }

    /**
     * The dialog and its handlers are created only on the first call; later calls only reshow it,
     * and the handlers keep the arguments and the qq bundles from that first call. url_ is what
     * Weibo and the copy button use, while shareurl is the target for QQ and WeChat.
     */
    public void fenxiang(final String title, final String _icon, final String url_,
                         final String name, final String shareurl, final WeiXinShareUtil wx) {

        // setQQ sits inside this check, so the QQ bundles are built once per instance, together
        // with the dialog.
        if (mShare == null) {
            setQQ((Activity) mContext, mTencent, shareurl, title, name, isShowImg ? _icon : "");
            mShare = new CommonDialog(mContext, R.layout.share_dailog) {
                @Override
                public void convert(DialogViewHolder holder) {

                    holder.setOnClick(R.id.ll_friend, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before handleMessage because the Glide callback reads
                            // weixin_type later; the outer catch only covers the synchronous part,
                            // not errors inside that callback.
                            weixin_type = WEIXIN_QUAN;
                            try {
                                // A null _icon makes handleMessage throw on equals; the exception
                                // is caught and printed here and the dialog still closes.
                                handleMessage(title, isShowImg ? _icon : "", name, shareurl, wx);
                                map.clear();
                                map.put("type", "朋友圈");
                                UmengUtils.onEvent(mContext, "rshare", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.ll_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            weixin_type = WEIXIN_ONE;
                            try {
                                handleMessage(title, isShowImg ? _icon : "", name, shareurl, wx);
                                map.clear();
                                map.put("type", "微信");
                                UmengUtils.onEvent(mContext, "share", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.ll_sina, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title and name are concatenated without a separator, e.g. "Cafe"
                            // and "Shop" give "CafeShop"; an empty name keeps just the title.
                            String titl = TextUtil.isEmpty(name) ? title : title + name;
                            String info = titl;
                            String a_url = "";
                            try {
                                info = info + " " + url_ + "  ";
                                a_url = url_;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setClass(mContext, WeibofenxiangActivity.class);
                            intent.putExtra("pic", isShowImg ? _icon : "");
                            intent.putExtra("info", info);
                            intent.putExtra("title", titl);
                            intent.putExtra("a_url", a_url);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
                            map.clear();
                            map.put("type", "新浪微博");
                            UmengUtils.onEvent(mContext, "share", map);
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.ll_space, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The client check comes first, so without a supporting QQ client the
                            // missing-parameters toast is never shown even when qqZone is null.
                            if (tencent.isSupportSSOLogin((Activity) mContext)) {
                                // qqZone is null when setQQ found no SSO support, because the
                                // bundles are only built in that branch.
                                if (qqZone != null && qqZone.tencent != null && qqZone.params != null) {
                                    qqZone.tencent.shareToQzone((Activity) mContext, qqZone.params, null);
                                } else {
                                    ToastUtil.showTextToast("未设置QQ分享相关参数");
                                }
                            } else {
                                ToastUtil.showTextToast("未安装QQ客户端或版本不支持");
                            }
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.ll_qq, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tencent.isSupportSSOLogin((Activity) mContext)) {
                                if (qq != null && qq.tencent != null && qq.params != null) {
                                    qq.tencent.shareToQQ((Activity) mContext, qq.params, null);
                                } else {
                                    ToastUtil.showTextToast("未设置QQ分享相关参数");
                                }
                            } else {
                                ToastUtil.showTextToast("未安装QQ客户端或版本不支持");
                            }
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.ll_code, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies url_, not shareurl, so the clipboard may hold a different
                            // link from what QQ and WeChat receive.
                            setShareUrlToClipData(url_);
                            mShare.dismiss();
                        }
                    });

                    holder.setOnClick(R.id.cancle_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mShare.dismiss();
                        }
                    });
                }
            };

        }

        // Recomputed on every call: the width is 9/10 of the screen, e.g. 1080 px gives 972 px,
        // and the height wraps its content.
        mShare.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();
    }

    /**
     * Pairs a parameter bundle with the Tencent instance that sends it; the handlers require both
     * to be non-null before sharing.
     */
    class QQ {
        public Bundle params;
        public Tencent tencent;
    }

    /**
     * Builds the QQ bundle and, through setQQZone, the QQ Zone bundle, but only when the client
     * supports SSO; otherwise qq and qqZone keep their previous values, which are null on a fresh
     * instance.
     */
    public void setQQ(Activity context, Tencent mTencent, final String url, String title, String summary, String img_url) {
        // The combined title goes into both bundles, while the summary parameter itself is not
        // used as the description; sendinfo is.
        String titl = TextUtil.isEmpty(summary) ? title : title + summary;
        this.tencent = mTencent;
        if (mTencent.isSupportSSOLogin(context)) {
            final Bundle bundle = new Bundle();
            bundle.putString("title", titl);
            bundle.putString("imageUrl", isShowImg ? img_url : "");
            bundle.putString("summary", sendinfo);
            bundle.putString("appName", "小日子");
            bundle.putString("targetUrl", url);
            // req_type 1 is the value this bundle always sends; setQQZone sets none.
            bundle.putInt("req_type", 1);
            qq = new QQ();
            qq.params = bundle;
            qq.tencent = mTencent;
            // Receives the already combined titl, so the zone title matches the QQ title.
            setQQZone(mTencent, url, titl, summary, img_url);
        }
    }

    /**
     * Unlike the QQ bundle, the zone bundle takes a list of image URLs and never leaves it empty.
     */
    private void setQQZone(Tencent mTencent, String url, String title, String summary, String img_url) {
        if (!isShowImg) {
            img_url = "";
        }
        final Bundle bundle = new Bundle();
        ArrayList<String> urlList = new ArrayList<String>();
        // An empty or null URL, or isShowImg being false, falls back to the fixed icon URL so the
        // list always holds one entry.
        if(img_url == null || img_url.length() == 0){
            urlList.add("http://images.example/html/Icon-180.png");
        }else{
            urlList.add(img_url);
        }
        bundle.putStringArrayList("imageUrl", urlList);
        bundle.putString("title", title);
        bundle.putString("summary", sendinfo);
        bundle.putString("appName", "小日子");
        bundle.putString("targetUrl", url);
        qqZone = new QQ();
        qqZone.params = bundle;
        qqZone.tencent = mTencent;
    }

    /**
     * Returns true only when the clipboard reports a primary clip after the write; a null context
     * shows the failure toast and returns false.
     */
    private boolean setShareUrlToClipData(String url) {
        boolean result = false;
        if (mContext == null) {
            ToastUtil.showTextToast("拷贝失败!");
        } else {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建Uri型ClipData
            ClipData clipData = ClipData.newRawUri("url", Uri.parse(url));
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(clipData);
            // Checks the clip is readable back as the sign of success.
            if (cm.getPrimaryClip() != null) {
                ToastUtil.showTextToast("拷贝链接成功");
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike fenxiang, this builds a new full-screen dialog on every call, so QQ bundles and
     * handlers always use the current arguments; shopInfo fills the card and shareurl is also
     * encoded as a QR code.
     */
    public void newFenxiang(final String title, final String icon, final String url_, final String name, final String shareurl, final WeiXinShareUtil wx, final ShopDetail.ShopInfo shopInfo) {
        // icon is passed unfiltered; setQQ and setQQZone apply isShowImg themselves.
        setQQ((Activity) mContext, mTencent, shareurl, title, name, icon);
        mNewShare = new CommonDialog(mContext, R.layout.share_shop_dialog) {

            @Override
            public void convert(DialogViewHolder holder) {
                final RelativeLayout relativeLayout = holder.getView(R.id.fl_sharecontent);
                // The card is 3/5 of the screen in each direction, e.g. 1080x1920 gives 648x1152,
                // placed below the close button and centred.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( com.wman.sheep.common.utils.DensityUtil.getScreenWidth(mContext) * 3 / 5, com.wman.sheep.common.utils.DensityUtil.getScreenHeight(mContext) * 3 / 5);
                params.addRule(RelativeLayout.BELOW, R.id.img_close);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // relativeLayout is the view later snapshotted by getViewBp, so its size sets the
                // size of the shared image.
                relativeLayout.setLayoutParams(params);
                //生成二维码图片
                RxQRCode.builder(shareurl)
                        .backColor(mContext.getResources().getColor(R.color.color_white))
                        .codeColor(mContext.getResources().getColor(android.R.color.black))
                        .into(((ImageView) holder.getView(R.id.iv_QR)));

                //把商店的图片和信息加载上去
                ImageView imageView = holder.getView(R.id.img);
                // Hiding the picture with GONE still lets the following lines set its layout and
                // load an image into it.
                if (!isShowImg){
                    imageView.setVisibility(View.GONE);
                }
                // The picture height is 3/5 of what dip2px returns for 200, at full card width.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.wman.sheep.common.utils.DensityUtil.dip2px(mContext,200) * 3 / 5));
                ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(),new ImageLoader.Builder().url(shopInfo.getImg()).placeHolder(R.drawable.placeholder).imgView(imageView).build());
                holder.setText(R.id.tv_meetting,shopInfo.getName()).setText(R.id.tv_adrss,shopInfo.getAddress());
                // An empty shop time hides the row instead of showing blank text.
                if (!TextUtils.isEmpty(shopInfo.getShop_time())){
                    holder.setText(R.id.tv_time,shopInfo.getShop_time());
                }else{
                    holder.getView(R.id.tv_time).setVisibility(View.GONE);
                }

                holder.setOnClick(R.id.img_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.img_wechat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            weixin_type = WEIXIN_ONE;
                            // The link share uses icon directly, so isShowImg does not hide the
                            // thumbnail here as it does in fenxiang.
                            handleMessage(title, icon, name, shareurl, wx);
                            map.clear();
                            map.put("type", "微信");
                            UmengUtils.onEvent(mContext, "share", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.img_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            weixin_type = WEIXIN_QUAN;
                            handleMessage(title, icon, name, shareurl, wx);
                            map.clear();
                            map.put("type", "朋友圈");
                            UmengUtils.onEvent(mContext, "rshare", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.img_sina, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the Weibo text is only the combined title, without the URL that
                        // fenxiang appends.
                        String titl = TextUtil.isEmpty(name) ? title : title + name;
                        String info = titl;
                        String a_url = "";
                        try {
                            a_url = url_;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, WeibofenxiangActivity.class);
                        // Like the link share, the picture extra ignores isShowImg in this dialog.
                        intent.putExtra("pic", icon);
                        intent.putExtra("info", info);
                        intent.putExtra("title", titl);
                        intent.putExtra("a_url", a_url);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
                        map.clear();
                        map.put("type", "新浪微博");
                        UmengUtils.onEvent(mContext, "share", map);
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.img_qq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tencent.isSupportSSOLogin((Activity) mContext)) {
                            if (qq != null && qq.tencent != null && qq.params != null) {
                                qq.tencent.shareToQQ((Activity) mContext, qq.params, null);
                            } else {
                                ToastUtil.showTextToast("未设置QQ分享相关参数");
                            }
                        } else {
                            ToastUtil.showTextToast("未安装QQ客户端或版本不支持");
                        }
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.img_space, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tencent.isSupportSSOLogin((Activity) mContext)) {
                            if (qqZone != null && qqZone.tencent != null && qqZone.params != null) {
                                qqZone.tencent.shareToQzone((Activity) mContext, qqZone.params, null);
                            } else {
                                ToastUtil.showTextToast("未设置QQ分享相关参数");
                            }
                        } else {
                            ToastUtil.showTextToast("未安装QQ客户端或版本不支持");
                        }
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_wechat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            weixin_type = WEIXIN_ONE;
                            // The snapshot is taken at click time, after the card has been laid
                            // out, so it includes the loaded picture and QR code.
                            Bitmap img = getViewBp(relativeLayout);
                            handleImgMessage(title, img, name, wx);
                            map.clear();
                            map.put("type", "微信");
                            UmengUtils.onEvent(mContext, "share", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNewShare.dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            weixin_type = WEIXIN_QUAN;
                            Bitmap img = getViewBp(relativeLayout);
                            handleImgMessage(title, img, name, wx);
                            map.clear();
                            map.put("type", "朋友圈");
                            UmengUtils.onEvent(mContext, "rshare", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mNewShare.dismiss();
                    }
                });


            }
        };
        mNewShare.fullScreen()
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();

    }

    /**
     * Shares a ready bitmap rather than a link; the title gets the same concatenation with name as
     * the other channels and sendinfo is the description.
     */
    public void handleImgMessage(final String title,final Bitmap image, String name, WeiXinShareUtil wx) throws Exception {
        //直接分享图片的方式
        String titl = TextUtil.isEmpty(name) ? title : title + name;
        // The flag is true only when weixin_type is WEIXIN_QUAN, which the calling button set just
        // before.
        wx.share2Image(image, titl, sendinfo, weixin_type == WEIXIN_QUAN ? true : false);
    }

    /**
     * Starts an asynchronous Glide load and returns at once; the WeChat install check and the
     * share happen in onResourceReady, and both branches run the same steps, differing only in the
     * image loaded.
     */
    public void handleMessage(final String title, String icon, String name, final String shareurl, final WeiXinShareUtil wx) throws Exception {
        String titl = TextUtil.isEmpty(name) ? title : title + name;
        // icon must not be null; an empty string picks the app icon resource instead of a URL.
        if (!icon.equals("")) {
            // If the load never delivers a bitmap, onResourceReady is not called and nothing is
            // shared or shown.
            Glide.with(mContext).load(icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmap = resource;
                    // Without WeChat the user gets a dialog whose positive button opens the market
                    // page for the WeChat package; any failure to start it is printed and the
                    // dialog closes.
                    if (!wx.api.isWXAppInstalled()) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("尚未安装“微信”，无法使用此功能")
                                .setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                                            mContext.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {

                        // Falls back to decoding the app icon when the delivered bitmap is null,
                        // so share2Article always gets an image.
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon);
                        }
                        wx.share2Article(bitmap, titl, sendinfo, shareurl, weixin_type == WEIXIN_QUAN ? true : false);
                    }
                }
            });
        } else {
            // Same flow as above, with the app icon as the thumbnail when no icon URL was given.
            Glide.with(mContext).load(R.mipmap.app_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bitmap = resource;
                    if (!wx.api.isWXAppInstalled()) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("尚未安装“微信”，无法使用此功能")
                                .setPositiveButton("现在安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                                            mContext.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {

                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_icon);
                        }
                        wx.share2Article(bitmap, titl, sendinfo, shareurl, weixin_type == WEIXIN_QUAN ? true : false);
                    }
                }
            });

        }

    }


    /**
     * Returns null for a null view; otherwise it measures and lays out the view again and copies
     * its drawing cache into a bitmap of the measured size.
     */
    public static Bitmap getViewBp(View v) {
        if (null == v) {
            return null;
        }

        // The cache is enabled and built first, and getDrawingCache later supplies the pixels that
        // are cropped.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        // On API 11 and later the view is measured at exactly its current size and laid out at its
        // current x and y, so a 648x1152 card stays 648x1152.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                    v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout((int)v.getX(), (int)v.getY(),
                    (int)v.getX() + v.getMeasuredWidth(),
                    (int)v.getY() + v.getMeasuredHeight());
        }else{
            // On older versions the view is measured unconstrained and laid out at the origin, so
            // its natural content size decides the result.
            v.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }

        // The copy is cropped from (0, 0) to the measured size; a zero width or height makes
        // createBitmap throw, which the calling handlers catch.
        Bitmap b =Bitmap.createBitmap(v.getDrawingCache(), 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // The cache is released only after the copy, so the returned bitmap does not depend on it.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return b;
    }
}
