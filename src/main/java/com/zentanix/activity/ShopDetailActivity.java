/*
 * Shows one shop's detail page: it requests the shop by the id passed in the intent, then fills
 * the header image, text rows, an article built from markup, a grid of user avatars and a row of
 * recommended shops. bindEventListener looks up the views and wires the title-bar buttons, and
 * initData sends the request. Its success callback runs setData, which in turn calls initWantGo
 * and initRecommendShop. The fields datas and shopInfo stay null until that response arrives, so
 * the click handlers check shopInfo before using it. Like and unlike requests flip
 * shopInfo.has_liked and rerun initWantGo, and finish reports the final like state to the caller.
 */
package com.zentanix.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.application.AbstrsctApp;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.zentanix.AppContext;
import com.zentanix.R;
import com.zentanix.entitys.ShopDetail;
import com.zentanix.util.SharePrefrenUtil;
import com.zentanix.util.ThirdShareUtils;
import com.zentanix.util.WeiXinShareUtil;
import com.zentanix.view.ShopDetailUI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

/**
 * Uses ShopDetailUI as the view delegate; the view fields below are null until bindEventListener
 * fills them from mViewDelegate.
 */
public class ShopDetailActivity extends BaseBackActivity<ShopDetailUI> {
    TextView event_title;
    TextView shop_name;
    TextView event_tag;
    TextView phone;
    TextView event_address;
    TextView suitable_title;
    ContentLoadingProgressBar content_processbar;

    LinearLayout ll_content;
    LinearLayout ll_num;
    RecyclerView recyclerView;
    RecyclerView suitable_re;
    RelativeLayout rl_footer;
    ImageView iv_like;

    ImageView header_img;
    LinearLayout article_content;
    /**
     * Raw phone text from the shop, which may hold several numbers joined by commas; things()
     * reads it when the phone row is tapped.
     */
    private String phonenum;
    /**
     * Keeps the header image at a fixed height derived from the screen width, set once in
     * bindEventListener.
     */
    private ViewGroup.LayoutParams headerParams;
    /**
     * Whole response body; the avatar list and the recommended shops are read from here, not from
     * shopInfo.
     */
    private ShopDetail datas;
    /**
     * Set to "strong" by a strong start tag and cleared by the next TEXT event in readXML, so only
     * that one text run is drawn bold.
     */
    private String pendingTag;
    private boolean islike;
    private String location;

    /**
     * Null until a successful response; the title-bar handlers, things() and finish() test it
     * before use.
     */
    ShopDetail.ShopInfo shopInfo;
    private WeiXinShareUtil wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shop id from the "shop_id" extra; toAllUser passes the same id to the full user list.
     */
    String mShopId;

    @Override
    protected void initData() {
        mShopId = getIntent().getStringExtra("shop_id");
        AppContext.getApi()
                .getShop(mShopId, new JsonCallback(ShopDetail.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        datas = (ShopDetail) o;
                        // Both checks are needed: a code of 1 with null data would make setData
                        // dereference a null shopInfo.
                        if (datas.getCode() == 1  && datas.getData()!=null) {
                            shopInfo = datas.getData();
                            setData();
                        }else if (datas.getMsg().equals("error: no such shop")){
                            rl_footer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable Object o, @Nullable Exception e) {
                        // Adds nothing to the base callback's cleanup.
                        super.onAfter(o, e);
                    }
                });


    }

    /**
     * Fills the plain fields first, then builds the avatar grid and recommendations from datas,
     * and shows the footer last, once the data is in place.
     */
    private void setData() {
        if (shopInfo.isShowImg()) {
            header_img.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadImage(AbstrsctApp.context(), new ImageLoader.Builder()
                    .url("" + shopInfo.getImg())
                    .imgView(header_img)

                    .build());
        }else{
          header_img.setVisibility(View.GONE);

        }





        event_title.setText(shopInfo.getTitle());
        event_address.setText(shopInfo.getAddress());
        event_tag.setText(shopInfo.getSpace().getName());
        shop_name.setText(shopInfo.getName());
        // A non-empty phone shows as name and number joined by a colon, e.g. name "Cafe" and phone
        // "123" give "Cafe:123"; an empty phone hides the row.
        if (!shopInfo.getPhone().isEmpty()) {
            phone.setText(shopInfo.getName() + ":" + shopInfo.getPhone());
        } else {
            phone.setVisibility(View.GONE);
        }
        // Stored even when empty; things() checks it with TextUtil.isEmpty before dialing.
        phonenum = shopInfo.getPhone();
        location = shopInfo.getLocation();
        if (shopInfo.getContent() != null) {
            ll_content.setVisibility(View.VISIBLE);
            // readXML appends one view per markup element into article_content. The spinner is
            // hidden only after parsing returns, and with null content both the section and the
            // spinner stay as laid out.
            ByteArrayInputStream contentStream = new ByteArrayInputStream(shopInfo.getContent().getBytes());
            readXML(contentStream, article_content);
            content_processbar.setVisibility(View.GONE);
        }
        initWantGo();
        initRecommendShop();
        rl_footer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after every successful like change as well as on first load, so it rebuilds the layout
     * manager and adapter each time rather than updating them.
     */
    private void initWantGo() {
        // The title-bar icon and the footer heart both mirror has_liked, so they always change
        // together.
        if (shopInfo.has_liked) {
            getBaseTitleBar().btn_img_right_1.setImageResource(R.mipmap.shoplike_2);
        } else {
            getBaseTitleBar().btn_img_right_1.setImageResource(R.mipmap.shoplike_3);
        }
        iv_like.setSelected(shopInfo.has_liked);
        // With an empty avatar list the grid is left as it was, and any adapter set by an earlier
        // call stays in place.
        if (datas.getUseravatar().size() != 0) {
            // Seven columns and at most seven items, so the grid is a single row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            List<ShopDetail.UseravatarBean> userdata = new ArrayList<>();
            // Copies only indexes 0 to 6 from a longer list, e.g. 10 avatars become the first 7; a
            // list of 7 or fewer is used as it is.
            if (datas.getUseravatar().size() > 7) {
                for (int i = 0; i <= 6; i++) {
                    userdata.add(datas.getUseravatar().get(i));
                }

            } else {
                userdata = datas.getUseravatar();
            }

            // convert reads from datas' list by position rather than from item; both agree because
            // userdata is always a prefix of that list.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(recyclerView, userdata, R.layout.layout_headimg) {
                @Override
                public void convert(RecyclerHolder holder, Object item, int position) {
                    // Cells 0 to 5 show avatars and cell 6 always shows the "more" icon, so with
                    // exactly seven users the seventh user's avatar is covered by that icon.
                    if (position < 6) {
                        holder.setUrlImageView(R.id.iv_head, datas.getUseravatar().get(position).getUser__avatar(), R.mipmap.default_userheader);
                    } else if (position == 6) {
                        holder.setImageResource(R.id.iv_head, R.mipmap.more);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {

                    // Cell 6 opens the full user list; any other cell opens that user's zone,
                    // using the same index into datas' avatar list.
                    if (position == 6) {
                        toAllUser();

                    } else {
                        Intent userZoneIntent = new Intent(ShopDetailActivity.this, UserZoneActivity.class);

                        userZoneIntent.putExtra("sign", "");

                        userZoneIntent.putExtra("user_id", "" + datas.getUseravatar().get(position).getUser_id());
                        userZoneIntent.putExtra("name", datas.getUseravatar().get(position).getUser__username());
                        userZoneIntent.putExtra("head_photo", datas.getUseravatar().get(position).getUser__avatar());
                        startAnimationActivity(userZoneIntent);
                        recyclerView.requestFocus();

                    }

                }
            });


        }
    }

    /**
     * Opens the shared list screen in its "all_user" mode for this shop.
     */
    private void toAllUser() {
        Intent i = new Intent(this, ListActivity.class);
        i.putExtra("action", "all_user");
        i.putExtra("shop_id", mShopId);
        startAnimationActivity(i);
    }

    /**
     * Only the first recommendation group is used: its title labels the section and its shops fill
     * the horizontal row.
     */
    private void initRecommendShop() {
        if (datas.getRecommendshop().size() > 0) {
            suitable_title.setText(datas.getRecommendshop().get(0).getTitle());
            final List<ShopDetail.RecommendshopBeanX.RecommendshopBean> shops = datas.getRecommendshop().get(0).getRecommendshop();
            // Each card's content is 0.343 of the screen width tall and each item is 0.55 of it
            // wide. On a 1080 px screen that gives 370 px and 594 px, so about 1.8 cards are
            // visible at once.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(suitable_re, shops, R.layout.item_top_rank) {
                @Override
                public void convert(RecyclerHolder holder, Object item, int position) {
                    ShopDetail.RecommendshopBeanX.RecommendshopBean bean = (ShopDetail.RecommendshopBeanX.RecommendshopBean) item;
                    // The title is hidden and the name and address are shown; the like count is
                    // followed by a fixed text suffix.
                    holder.setText(R.id.tv_title, bean.getTitle() + "")
                            .setVisible(R.id.tv_title, false)
                            .setText(R.id.tv_name, bean.getName() + "")
                            .setVisible(R.id.tv_name, true)
                            .setText(R.id.tv_adress, bean.getAddress() + "")
                            .setVisible(R.id.tv_adress, true)
                            .setText(R.id.tv_go, bean.getLikenumX() + "人想去")
                            .setUrlImageView(R.id.header_img, bean.getImg() + "", R.drawable.placeholder)
                            .setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) ((DensityUtil.getScreenWidth(ShopDetailActivity.this) * 0.343))));
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams((int) ((DensityUtil.getScreenWidth(ShopDetailActivity.this) * 0.55)), LinearLayout.LayoutParams.MATCH_PARENT);
                    // Only the last card gets a 15dp right margin, so the end of the scrolled row
                    // keeps a gap at the screen edge.
                    if (position == shops.size() - 1) {
                        params.rightMargin = DensityUtil.dip2px(ShopDetailActivity.this, 15);
                        holder.setLayoutParams(R.id.ll_item, params);
                    } else {
                        holder.setLayoutParams(R.id.ll_item, params);
                    }
                    holder.setText(R.id.tv_go, bean.getLikenumX() + "人想去");
                }
            };
            suitable_re.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // Opens another instance of this activity for the chosen shop and animates the
                    // tapped card's header_img into the new page as a shared element.
                    Intent intent = new Intent();
                    intent.putExtra("shop_id", "" + shops.get(position).getId());
                    intent.putExtra("shop_header", "" + shops.get(position).getImg());
                    intent.setClass(ShopDetailActivity.this, ShopDetailActivity.class);
                    EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(ShopDetailActivity.this, view.findViewById(R.id.header_img));
                    EasyTransition.startActivity(intent, options);
                }
            });

        }
    }

    @Override
    protected void bindEventListener() {
        // Looks up every view that setData, the adapters and the handlers use; those methods
        // depend on these fields being set.
        event_title = mViewDelegate.get(R.id.event_title);
        shop_name = mViewDelegate.get(R.id.shop_name);
        event_tag = mViewDelegate.get(R.id.event_tag);
        phone = mViewDelegate.get(R.id.phone);
        event_address = mViewDelegate.get(R.id.event_address);
        suitable_title = mViewDelegate.get(R.id.suitable_title);
        content_processbar = mViewDelegate.get(R.id.content_processbar);
        ll_content = mViewDelegate.get(R.id.ll_content);
        ll_num = mViewDelegate.get(R.id.ll_num);
        recyclerView = mViewDelegate.get(R.id.recyclerView);
        suitable_re = mViewDelegate.get(R.id.suitable_re);
        rl_footer = mViewDelegate.get(R.id.rl_footer);
        iv_like = mViewDelegate.get(R.id.iv_like);

        header_img = mViewDelegate.get(R.id.header_img);
        article_content = mViewDelegate.get(R.id.article_content);

        // The recommendation row's horizontal layout manager is set once here, while the avatar
        // grid gets a new one on every initWantGo call.
        suitable_re.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The header is 192/320 of the screen width tall, e.g. 1080 px gives 648 px; multiplying
        // before dividing keeps the integer result exact enough.
        int h = getResources().getDisplayMetrics().widthPixels * 192 / 320;
        headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        header_img.setLayoutParams(headerParams);
        getBaseTitleBar().

                setLeftBackButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAnimationActivity();
                    }
                });
        // Like toggle: not logged in, or no shop loaded yet, goes to login instead.
        getBaseTitleBar().setRightIcon1Button(R.mipmap.shoplike_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharePrefrenUtil.isLogin() && shopInfo != null) {
                    // The animation plays before the request and whatever its result; has_liked
                    // changes only when the server answers with code 1.
                    playLikeAnimation(iv_like);
                    if (!shopInfo.has_liked) {
                        addLike(shopInfo.getId() + "");
                    } else {
                        deleteLike(shopInfo.getId() + "");
                    }
                } else {
                    toLogin();
                }
            }
        });
        // Sharing does nothing until the shop has loaded.
        getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfo != null) {
                    ThirdShareUtils share = new ThirdShareUtils(ShopDetailActivity.this);
                    share.setIsShowImg(shopInfo.isShowImg());
                    share.newFenxiang(shopInfo.getTitle(), shopInfo.getImg(), shopInfo.getShare_url(), "「" + shopInfo.getName() + "」", shopInfo.getShare_url(), wx, shopInfo);
                }
            }
        });

        // Created at the end of setup; the share handler reads wx only when tapped, by which time
        // it is set.
        wx = new WeiXinShareUtil(this);
    }


    @Override
    protected Class<ShopDetailUI> getDelegateClass() {
        return ShopDetailUI.class;
    }

    /**
     * Walks the content as XML pull events and turns h2, img and text nodes into views appended to
     * the given layout, in document order.
     */
    public void readXML(InputStream inStream, LinearLayout article_new_content) {
        XmlPullParser parser = Xml.newPullParser();//由android.util.Xml创建一个XmlPullParser实例

        HashMap<String, String> params = new HashMap<>();
        try {

            parser.setInput(inStream, "UTF-8");//设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // One map is reused for every element, so it is cleared at each start tag
                        // to keep one element's attributes out of the next.
                        params.clear();//每次一个标签开始输出，我都需要清空params里面的数据


                        // A p start tag adds nothing itself; its text arrives later as a TEXT
                        // event.
                        if (name.equalsIgnoreCase("p")) {

                        } else if (name.equalsIgnoreCase("h2")) {
                            params.put("tag", "h2");
                            // nextText reads the heading's text and moves to its end tag, so that
                            // text is not added a second time as a TEXT event. An h2 holding a
                            // nested element makes nextText throw, and the outer catch ends
                            // parsing with the views added so far.
                            params.put("txt", parser.nextText());
                            article_new_content.addView(getLayoutItem(params, mContext));

                        } else if (name.equalsIgnoreCase("img")) {
                            params.put("tag", "img");
                            // Any of these attributes may be absent and stored as null;
                            // getLayoutItem checks src and height.
                            params.put("src", parser.getAttributeValue(null, "src"));
                            params.put("height", parser.getAttributeValue(null, "height"));
                            params.put("width", parser.getAttributeValue(null, "width"));
                            article_new_content.addView(getLayoutItem(params, mContext));

                        } else if (name.equalsIgnoreCase("strong")) {
                            // Adds no view; it only marks the next text run as bold. For
                            // "<p><strong>Hi</strong> there</p>", "Hi" becomes a bold TextView and
                            // " there" becomes a plain one.
                            pendingTag = "strong";
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    // Every text event becomes its own TextView, so one paragraph with inline tags
                    // is split into several sibling views.
                    case XmlPullParser.TEXT:

                        params.clear();
                        params.put("tag", "p");
                        if (pendingTag != null && !"".equals(pendingTag)) {
                            params.put("strong", "true");
                            pendingTag = "";
                        }
                        // The inner try lets one failing text node be skipped while parsing goes
                        // on.
                        try {
                            params.put("txt", parser.getText());
                            article_new_content.addView(getLayoutItem(params, mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

                // Advances to the next event; a parse error thrown here falls to the outer catch
                // and stops the loop.
                eventType = parser.next();


            }
            inStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one view from the map filled by readXML, choosing the branch by the prefix of the
     * "tag" entry.
     */
    public View getLayoutItem(HashMap<String, String> params, Context context) {
        View itemView = null;
        String tag = params.get("tag");
        if (tag.startsWith("p")) {
            TextView textView = new TextView(context);
            itemView = textView;
            textView.setText(params.get("txt"));
            // Strong text differs from plain text only in its bold face and 8dp rather than 7dp
            // vertical padding.
            if (params.get("strong") != null) {
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
                textView.setPadding(0, com.zentanix.util.DensityUtil.dp2px(mContext, 8), 0, com.zentanix.util.DensityUtil.dp2px(mContext, 8));
                textView.setLineSpacing(com.zentanix.util.DensityUtil.dp2px(mContext, 4), 1);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setLineSpacing(com.zentanix.util.DensityUtil.dp2px(mContext, 4), 1);
                textView.setPadding(0, com.zentanix.util.DensityUtil.dp2px(mContext, 7), 0, com.zentanix.util.DensityUtil.dp2px(mContext, 7));
                textView.setTextColor(Color.parseColor("#676767"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));
                textView.setLineSpacing(com.zentanix.util.DensityUtil.dp2px(mContext, 4), 1);
            }

        } else if (tag.startsWith("h2")) {
            TextView textView = new TextView(context);
            itemView = textView;
            // Headings get 15dp vertical padding to set them apart from body text.
            textView.setPadding(0, com.zentanix.util.DensityUtil.dp2px(mContext, 15), 0, com.zentanix.util.DensityUtil.dp2px(mContext, 15));
            String text = params.get("txt");
            textView.setLineSpacing(com.zentanix.util.DensityUtil.dp2px(mContext, 4), 1);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#363636"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_16));


        } else if (tag.startsWith("img") && shopInfo.isShowImg()) {
            String src = params.get("src");
            String width = params.get("width");
            String height = params.get("height");

            if (!"".equals(src) && src != null) {
                final ImageView imageView = new ImageView(context);
                itemView = imageView;
                // Keeps the source url on the view under R.id.tag_first.
                imageView.setTag(R.id.tag_first, src);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // With no height attribute the height must come from the downloaded bitmap,
                // because only its pixel ratio is known.
                if (height == null) {
                    //宽高动态适应
                    final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

                    // Glide fetches the bitmap only to measure it; the ImageLoaderUtil call below
                    // displays the image in the view.
                    Glide.with(this)
                            .load(src + "")
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    int imageWidth = bitmap.getWidth();
                                    int imageHeight = bitmap.getHeight();
                                    // Scales the image to full screen width while keeping its
                                    // ratio, e.g. an 800x600 image on a 1080 px screen gets
                                    // 1080*600/800 = 810 px; the multiplication comes first so
                                    // integer division keeps precision.
                                    int scaledlayoutHeight = screenWidth * imageHeight / imageWidth;
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaledlayoutHeight);
                                    imageView.setLayoutParams(llp);
                                    llp.topMargin = com.zentanix.util.DensityUtil.dp2px(mContext, 5);
                                    llp.bottomMargin = com.zentanix.util.DensityUtil.dp2px(mContext, 5);
                                }
                            });
                    ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                            .url("" + src)
                            .placeHolder(R.drawable.placeholder)
                            .imgView(imageView)
                            .build());

                } else {
                    try {
                        // A missing width makes parseFloat(null) throw a NullPointerException, and
                        // a non-numeric value throws NumberFormatException. Either one is caught,
                        // and the view is returned without sizing or an image.
                        float h = Float.parseFloat(height);
                        float w = Float.parseFloat(width);
                        final float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        // For height 300 and width 600 on a 1080 px screen this gives 300*1080/600
                        // = 540 px.
                        float scaledlayoutHeight = h * screenWidth / w;
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) scaledlayoutHeight);
                        imageView.setLayoutParams(llp);
                        llp.topMargin = com.zentanix.util.DensityUtil.dp2px(mContext, 5);
                        llp.bottomMargin = com.zentanix.util.DensityUtil.dp2px(mContext, 5);
                        ImageLoaderUtil.getInstance().loadImage(AppContext.context(), new ImageLoader.Builder()
                                .url("" + src)
                                .placeHolder(R.drawable.placeholder)
                                .imgView(imageView)
                                .build());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            } else {
                // An img with an empty or missing src becomes an empty TextView, so the caller
                // always has a view to add.
                TextView textView = new TextView(context);
                itemView = textView;
                textView.setText("");
            }
        } else {
            TextView textView = new TextView(context);
            itemView = textView;
            textView.setText("");
        }
        // Every branch assigns itemView, so callers adding the result to a layout never receive
        // null.
        return itemView;
    }


    /**
     * Uses a plain startActivity, without the animated transition used elsewhere.
     */
    private void toLogin() {
        Intent i = new Intent();
        i.setClass(mContext, LoginActivity.class);
        startActivity(i);
    }

    /**
     * Dispatches taps by view id for the phone, address, check, all-users, like and open-shop
     * views.
     */
    public void things(View view) {
        switch (view.getId()) {
            case R.id.phone:
                UmengUtils.onEvent(mContext, "shop_call");
                // 拨打电话
                if (!TextUtil.isEmpty(phonenum)) {
                    // Several numbers, e.g. "123,456", open a dialog listing both, and the chosen
                    // one goes to the dialer. ACTION_DIAL only fills in the number; it does not
                    // place the call.
                    if (phonenum.contains(",")) {
                        final String[] ph = phonenum.split(",");
                        new AlertDialog.Builder(this).setTitle("拨打电话")
                                .setItems(ph, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + ph[which]));
                                        startActivity(intent);
                                    }
                                }).show();
                    } else {
                        // Any failure to start the dialer is swallowed and the tap does nothing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + phonenum));
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }
                break;
            case R.id.event_address:
                // Passes city, address and position to the map screen; without a loaded shop a
                // toast is shown instead.
                if (shopInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, MapActivity.class);
                    intent.putExtra("city", shopInfo.getCity());
                    intent.putExtra("address", shopInfo.getAddress());
                    intent.putExtra("wj", shopInfo.getPosition());
                    startAnimationActivity(intent);
                } else {
                    ToastUtil.showTextToast("抱歉当前并无该店导航");
                }
                break;
            case R.id.check_shop:
                // Reads shopInfo without a null check, unlike the neighbouring cases.
                if (SharePrefrenUtil.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShopCheckActivity.class);
                    intent.putExtra("id", "" + shopInfo.getId());
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            case R.id.tv_all:
                toAllUser();
                break;
            case R.id.ll_go:
                islike = true;
                // Same flow as the title-bar like button: animate, then add or remove depending on
                // the current has_liked.
                if (SharePrefrenUtil.isLogin() && shopInfo != null){
                    playLikeAnimation(iv_like);
                    if (!shopInfo.has_liked) {
                        addLike(shopInfo.getId() + "");
                    } else {
                        deleteLike(shopInfo.getId() + "");
                    }
                }
                else{
                    toLogin();
                }



                break;
            case R.id.to_open_shop:
                startAnimationActivity(new Intent(this, OpenShopActivity.class));
                break;
        }
    }

    /**
     * On success only the flag changes; the user's avatar is not removed from datas, so it stays
     * in the grid.
     */
    private void deleteLike(String shopId) {
        AppContext.getApi()
                .deletLike(shopId, "0", new JsonCallback(BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        BaseEntity info = (BaseEntity) o;
                        if (info.getCode() == 1) {
                            shopInfo.has_liked = false;
                            initWantGo();
                        } else {
                            ToastUtil.showTextToast("操作失败");
                        }
                    }
                });
    }

    /**
     * On success marks the shop liked and puts the current user into datas' avatar list before
     * redrawing.
     */
    public void addLike(String shopId) {
        AppContext.getApi()
                .addLike(shopId, "0", new JsonCallback(BaseEntity.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        BaseEntity info = (BaseEntity) o;
                        if (info.getCode() == 1) {
                            shopInfo.has_liked = true;
                            // The current user is appended locally so the grid shows them at once
                            // without refetching the shop, unless already listed (liked before).
                            ShopDetail.UseravatarBean user = new ShopDetail.UseravatarBean();
                            user.setUser__avatar(SharePrefrenUtil.getInfo().getHead_photo());
                            user.setUser_id(SharePrefrenUtil.getInfo().getUser_id());
                            user.setUser__username(SharePrefrenUtil.getInfo().getName());
                            boolean listed = false;
                            // Scans the whole list, not just the seven shown, so a user past the
                            // seventh slot still counts as listed.
                            for (ShopDetail.UseravatarBean u : datas.getUseravatar()) {
                                listed |= u.getUser_id() == user.getUser_id();
                            }
                            if (!listed) datas.getUseravatar().add(user);
                            // The appended user is visible only if the list had fewer than seven
                            // entries, e.g. with 3 avatars they become the fourth cell, but with 9
                            // they land at index 9, outside the grid.
                            initWantGo();
                        } else {
                            ToastUtil.showTextToast("操作失败");
                        }
                    }
                });
    }

    /**
     * Grows the view to 1.5 times its size on both axes and back to normal over 1000 ms.
     */
    public void playLikeAnimation(View view) {
        // 创建 PropertyValuesHolder 对象，该对象整合了到的信息
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",
                1.0f, 1.5f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",
                1.0f, 1.5f, 1.0f);
        // 调用 ObjectAnimator 的 ofPropertyValuesHolder() 方法创建动画对象
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
        animator.setDuration(1000);
        animator.start();
    }


    @Override
    public void finish() {
        // Hands the like state back, so a list of liked shops can drop one unliked here.
        if (shopInfo != null) {
            Intent data = new Intent();
            data.putExtra("iscancel", !shopInfo.has_liked);
            setResult(RESULT_OK, data);
        }
        // With no shop loaded no result is set, so the caller gets the default RESULT_CANCELED
        // with no data.
        super.finish();
    }
}
