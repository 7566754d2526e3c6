/*
 * Fills each row of a forum post list with the post's flags, author avatar, nickname and sex icon,
 * relative time, title, content, up to three picture thumbnails, read/comment/praise counts, and
 * the category name and icon. Category data is read once from the local database at construction
 * and searched on every row. Each post's thumbnail grid adapter is cached under the post id.
 * Tapping the praise count sends a request through postsApi and posts an UpdatePostsListNum event
 * on EventBus. Other taps open the author's page, the post detail, or a picture gallery.
 */
package com.pelbenor.bbs.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsUserInfo;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.mvp.view.activity.PictureGalleryActivity;
import com.pelbenor.bbs.mvp.view.activity.PostsDetailActivity;
import com.pelbenor.bbs.mvp.view.activity.SnsUserActivity;
import com.pelbenor.bbs.util.CacheUtil;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.ViewUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostsListAdapter extends CommonAdapter<SnsPost> {

    /**
     * Used only by praise.
     */
    private IPostsApi postsApi = new PostsApi();

    /**
     * Loaded once by initCategories and never refreshed, so categories added to the database later
     * show as unknown.
     */
    private List<SnsCategory> categories;

    /**
     * Capacity passed to CacheUtil for the picture-grid adapters, keyed by post id.
     */
    private static final int SIZE = 16;
    /**
     * Avatar width and height in pixels, from 40dp.
     */
    private int headWidth;
    /**
     * Maps a post id, as a string, to the grid adapter built for that post's thumbnails.
     */
    private CacheUtil<String, CommonAdapter<String>> cacheUtil;
    /**
     * One square size shared by every thumbnail of every row. Its width is also sent to the
     * gallery as ITEM_SIZE.
     */
    LinearLayout.LayoutParams params;

    public PostsListAdapter(Context context, int layoutResId, List<SnsPost> data) {
        super(context, layoutResId, data);
        initCategories();

        // Three columns after 34dp of padding and spacing are taken off. For example, a 1080 px
        // wide screen where 34dp is 102 px gives (1080 − 102) / 3 = 326 px, with integer division
        // dropping any remainder.
        int w = (ViewUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 34)) / 3;
        params = new LinearLayout.LayoutParams(w, w);
        headWidth = CommonUtil.dip2px(context, 40);

        cacheUtil = new CacheUtil<>(SIZE);
    }

    /**
     * Rows are recycled, so each branch sets both states of a view (shown and hidden, enabled and
     * disabled) instead of relying on layout defaults.
     */
    @Override
    public void onUpdate(BaseAdapterHelper helper, final SnsPost item, int position) {
        //1.帖子标记
        helper.setVisible(R.id.isFire, item.isHeat());
        helper.setVisible(R.id.isGood, item.isAllowDigest());
        helper.setVisible(R.id.isHot, item.isHot());

        //2.用户头像昵称
        SnsUserInfo user = item.getSnsUserInfo();
        // A null nickname falls back to a fixed placeholder label.
        helper.setText(R.id.userNick, user.getNickname() == null ? "无昵称" : user.getNickname());
        ImageUtil.loadHeadImg(context, (ImageView) helper.getView(R.id.userImg), user.getHeadImg(), headWidth, headWidth);

        //性别
        ImageView sexImg = helper.getView(R.id.userSex);
        // The drawable chooses its image by level: 0 when isSex is true, 1 otherwise.
        sexImg.getDrawable().setLevel(user.isSex() ? 0 : 1);

        //发帖时间
        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(), item.getCreatetime()));

        //标题
        helper.setText(R.id.postsTitle, item.getTitle());

        //编辑内容
        helper.setText(R.id.postsContent, "\t\t\t\t" + item.getContent());
        // Index 0 holds the read count, 1 the comment count and 2 the praise count, as read below.
        List<Integer> listNum = item.getCountNumShadow();

        //显示图片，最多三张
        List<String> imgList;
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            final GridView gridView = helper.getView(R.id.gridView);
            gridView.setVisibility(View.VISIBLE);

            // subList gives a view of the first three pictures, so a post with 5 pictures shows 3
            // thumbnails.
            if (item.getPictures().size() > 3) {
                imgList = item.getPictures().subList(0, 3);
            } else {
                imgList = item.getPictures();
            }
            // A hit reuses the adapter built earlier for the same post and skips the height
            // calculation below.
            if (cacheUtil.get(String.valueOf(item.getId())) != null) {
                CommonAdapter<String> imgAdapter = cacheUtil.get(String.valueOf(item.getId()));
                gridView.setAdapter(imgAdapter);
            }else{
                // The anonymous adapter captures this row's item, so a cached adapter keeps
                // opening the gallery for the post it was built for.
                CommonAdapter<String> imgAdapter = new CommonAdapter<String>(context, R.layout.grid_item_posts_imgs, imgList) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, String imgUrl, int position) {
                        ImageView img = helper.getView(R.id.img);
                        img.setLayoutParams(params);
                        ImageUtil.loadImgOrGifFirstFrame(context, img, imgUrl, R.mipmap.loading_img_small, params.width, params.height);
                        // The thumbnail index is stored on the view so the shared-style click
                        // handler can read which picture was tapped.
                        img.setTag(R.id.tagId, position);
                        img.setOnClickListener(view -> {
                            Intent intent = new Intent(context, PictureGalleryActivity.class);
                            // The gallery gets the full picture list, not only the three shown,
                            // and starts at the tapped index.
                            intent.putStringArrayListExtra("imagePaths", (ArrayList<String>) item.getPictures());
                            intent.putExtra("position", Integer.valueOf(view.getTag(R.id.tagId).toString()));
                            intent.putExtra("ITEM_SIZE", params.width);
                            context.startActivity(intent);
                        });
                    }
                };
                gridView.setAdapter(imgAdapter);
                // Sizes the grid for 3 columns with 8dp spacing so it is tall enough inside the
                // list row.
                ViewUtil.setGridViewHeightBasedOnChildren(gridView, 3, CommonUtil.dip2px(context, 8));
                cacheUtil.put(String.valueOf(item.getId()), imgAdapter);
            }

        } else {
            // Hides a grid that a recycled row may have shown for an earlier post with pictures.
            helper.setVisible(R.id.gridView, false);
        }


        //阅读、点赞、评论数
        TextView postsPraiseNum = helper.getView(R.id.postsPraiseNum);
        // The listener reads the post from the tag instead of capturing it.
        postsPraiseNum.setTag(item);
        postsPraiseNum.setOnClickListener(v -> {
            praise((SnsPost) v.getTag());
        });
        // The counts are set only when at least three values exist. With fewer, these views keep
        // whatever text they had before.
        if (listNum != null && listNum.size() > 2) {
            helper.setText(R.id.postsReadNum, String.valueOf(listNum.get(0)));
            postsPraiseNum.setText(String.valueOf(listNum.get(2)));
            // Once the post is praised, the praise count can no longer be tapped.
            postsPraiseNum.setEnabled(!item.isPraise());
            helper.setText(R.id.postsCommentNum, String.valueOf(listNum.get(1)));
        }

        //设置门类名
        helper.setText(R.id.tv_category, byIdGetCategoryName(item.getCategoryId()));
        ImageUtil.loadImg(context, (ImageView) helper.getView(R.id.img_category), byIdGetCategoryImg(item.getCategoryId()), R.mipmap.icon_category);

        //6.用户详情
        helper.setOnClickListener(R.id.userImg, v -> {
            context.startActivity(new Intent(context, SnsUserActivity.class).putExtra("userId", item.getUserId()));
        });
        helper.setOnClickListener(R.id.userNick, v -> {
            context.startActivity(new Intent(context, SnsUserActivity.class).putExtra("userId", item.getUserId()));
        });

        // The detail click handler reads the post back from this tag.
        helper.setTag(R.id.rootView, R.id.tagId, item);
        //帖子详情
        helper.setOnClickListener(R.id.rootView, v -> {
            SnsPost snsPost = (SnsPost) v.getTag(R.id.tagId);
            // Sends the post id and current praise state to the detail screen.
            context.startActivity(new Intent(context, PostsDetailActivity.class).putExtra("POST_ID", snsPost.getId())
                    .putExtra("IS_PRAISE", snsPost.isPraise()));
        });


    }

    private void initCategories() {
        // Reads the category list through the application context rather than the adapter's
        // context.
        categories = new DbSQLHandle(MyApp.getAppContext()).getCategoryList();
    }

    /**
     * Linear scan that returns the first category whose id matches. If none matches, it returns a
     * fixed "unknown category" label.
     */
    public String byIdGetCategoryName(int categoryId) {
        for (SnsCategory snsCategory : categories) {
            if (categoryId == snsCategory.getId()) {
                return snsCategory.getTitle();
            }
        }
        return "未知栏目";
    }

    /**
     * Returns an empty string when no category matches. loadImg is then called with icon_category
     * as its placeholder.
     */
    public String byIdGetCategoryImg(int categoryId) {
        for (SnsCategory snsCategory : categories) {
            if (categoryId == snsCategory.getId()) {
                return snsCategory.getCatImg();
            }
        }
        return "";
    }

    /**
     * Does nothing for a null post. On success it shows a toast and posts UpdatePostsListNum(id,
     * 1, 1). On failure it shows the server message, and code 14 is the only failure that also
     * posts an event, with 0 as the last argument.
     */
    private void praise(final SnsPost snsPost) {
        if (snsPost != null) {
            postsApi.postsPraise(snsPost.getId(), new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    ToastUtil.showMsg("点赞成功");
                    EventBus.getDefault().post(new Empty.UpdatePostsListNum(snsPost.getId(), 1, 1));
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    if (resultCodeMode.getCode() == 14) {
                        EventBus.getDefault().post(new Empty.UpdatePostsListNum(snsPost.getId(), 1, 0));
                    }
                    ToastUtil.showMsg(resultCodeMode.getMsg());
                }
            });
        }
    }


}
