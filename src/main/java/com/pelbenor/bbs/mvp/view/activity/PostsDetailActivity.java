/*
 * Shows one forum post with its comments and lets the user praise it, follow its author, comment
 * on it, or reply to a comment, with photos attached. The activity is the view half of a presenter
 * pair: initView creates a PostsDetailPresenter, starts it with the launching intent and triggers
 * a refresh. The presenter then calls back into showPostsDetail, showPostsComments, isFocus,
 * showIsFocus and the other view methods. The post is rendered once into a header of the comment
 * list, and comment rows reuse cached image and reply views. inputType and tags on commentInput
 * carry the reply target from a row tap to the send button.
 */
package com.pelbenor.bbs.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.pelbenor.bbs.R;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseActivity;
import com.pelbenor.bbs.mvp.control.PostsDetailControl;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.bean.SnsReply;
import com.pelbenor.bbs.mvp.data.bean.SnsUserInfo;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.presenter.PostsDetailPresenter;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.util.ImageUtil;
import com.pelbenor.bbs.util.ToastUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.weight.ImageHorizontalScrollView;
import com.pelbenor.bbs.weight.MyBadgeView;
import com.pelbenor.bbs.weight.refresh_loadmore.DropDownRefreshLayout;
import com.pelbenor.bbs.weight.refresh_loadmore.LoadMoreLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详情
 */

public class PostsDetailActivity extends BaseActivity implements PostsDetailControl.IPostsDetailView {
    //缓存图片最大数量
    public static final int IMG_MAX_CACHE = 50;
    //缓存评论最大数量
    public static final int COMMENT_MAX_CACHE = 80;
    //刷新布局
    @Bind(R.id.refreshLayout) DropDownRefreshLayout refreshLayout;
    //评论列表
    @Bind(R.id.commentListView) LoadMoreLayoutForListView commentListView;
    //快速评论输入
    @Bind(R.id.commentInput) EditText commentInput;
    //输入内容触摸层
    @Bind(R.id.onTouchView) View onTouchView;
    //选择图片布局
    @Bind(R.id.imgLayout) View imgLayout;
    //选择分享照片按钮
    @Bind(R.id.moreBtn) CheckBox moreBtn;
    //主布局
    @Bind(R.id.layout) View layout;
    //输入模式：0为评论帖子，1为回复评论
    int inputType = 0;
    //选择照片水平滚动
    @Bind(R.id.imageHorizontal) ImageHorizontalScrollView imageHorizontal;
    //选择图片角标
    @Bind(R.id.badgeView) ImageView badgeView;
    //关于选取图片的角标
    MyBadgeView selectImgNum;
    //评论适配器
    private CommonAdapter<SnsPostComment> commentAdapter;
    //主控制器
    PostsDetailControl.IPostsDetailPresenter postsDetailPresenter;
    //帖子详情
    private SnsPost snsPost;
    //当前是否关注
    private boolean mIsFocus;
    //评论列表头部帖子视图
    private View headerView;
    //帖子头部视图
    private HeaderView headerViewHolder;
    //图片布局
    LinearLayout.LayoutParams params =new LinearLayout. LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);;
    //图片缓存
    HashMap<String, View> cacheImg = new HashMap<>();
    //回复缓存
    HashMap<String, View> cacheReplys = new HashMap<>();

    /**
     * Layout for this screen. It must contain every id the generated binder looks up, since each
     * lookup is required.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_posts_detail;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.postDetail);
    }

    /**
     * Sets up the screen in a fixed order: EventBus registration, presenter, header holder,
     * presenter start, then listeners and the first refresh. HeaderView is built before start, so
     * headerViewHolder and headerView already exist if the presenter calls showPostsDetail during
     * start.
     */
    @Override
    protected void initView() {
        //注册eventBus
        EventBus.getDefault().register(this);

        //初始化主控制器
        postsDetailPresenter = new PostsDetailPresenter(this);
        // The HeaderView constructor also inflates the header layout into the activity's
        // headerView field, which showPostsDetail later adds to the list.
        headerViewHolder = new HeaderView();
        //开始执行主控制器
        postsDetailPresenter.start(getIntent());

        //设置引导触发刷新事件
        refreshLayout.setOnRefresh(new DropDownRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and the autoRefresh below both go through presenter.refresh.
                // Their results arrive in showPostsDetail and showPostsComments.
                postsDetailPresenter.refresh();
            }
        });
        //自动执行刷新事件
        refreshLayout.autoRefresh();
        //设置加载更多数据事件
        commentListView.setOnLoadMoreListener(new LoadMoreLayoutForListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list asks the presenter for more comments. noMoreData
                // tells the list when nothing more exists.
                postsDetailPresenter.getComments();
            }
        });

        //显示已选择图片数量
        selectImgNum = new MyBadgeView(PostsDetailActivity.this);
        // The badge is drawn on badgeView and stays without a count until updateSelectImgNum is
        // called.
        selectImgNum.setTargetView(badgeView);

        //设置输入区域相关触摸事件
        onTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager;
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean consumed = false;
                // The overlay swallows the touch only when the keyboard is open on commentInput or
                // the photo panel is checked. In that case it closes both, clears the typed text
                // and returns the input to plain comment mode. Otherwise it returns false and the
                // touch reaches the views beneath.
                if ((inputMethodManager.isActive(commentInput) && commentInput.isFocused()) || moreBtn.isChecked() ) {
                    //隐藏输入法
                    CommonUtil.hiddenSoftInput(PostsDetailActivity.this);
                    //设置是否选择分享图片图标为未选中状态
                    moreBtn.setChecked(false);
                    //set是否选择分享图片图标可见状态
                    moreBtn.setVisibility(View.VISIBLE);
                    //set点击弹出键盘的布局为可见状态
                    layout.setVisibility(View.VISIBLE);
                    //未键盘打开状态
                    inputType = 0;
                    //set提取文本框默认文字
                    commentInput.setText("");
                    commentInput.setHint("我也说一句");
                    //改变输入框焦点
                    commentInput.clearFocus();
                    consumed = true;
                }
                return consumed;
            }
        });

        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the input always closes the photo panel.
                moreBtn.setChecked(false);
                imgLayout.setVisibility(View.GONE);
                if(snsPost != null){
                    if(inputType == 0 ){
                        // In comment mode with nothing typed, the hint names the post's author. In
                        // reply mode the hint set by the reply tap is kept.
                        if(commentInput.getText().toString().trim().length() == 0 ){
                            //set提取文本框默认文字
                            commentInput.setText("");
                            commentInput.setHint("评论：" + snsPost.getSnsUserInfo().getNickname());
                        }
                    }
                }
                // Returning false leaves the touch to the EditText, so it still takes focus as
                // usual.
                return false;
            }
        });
        moreBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the photo panel and hides the keyboard, so the two are not open
                // together. Unchecking only hides the panel.
                imgLayout.setVisibility(isChecked?View.VISIBLE:View.GONE);
                if (isChecked) {
                    //隐藏输入法
                    CommonUtil.hiddenSoftInput(PostsDetailActivity.this);
                }
            }
        });
    }

    /**
     * 显示帖子详情
     * @param snsPost 帖子详情
     */
    @Override
    public void showPostsDetail(SnsPost snsPost) {
        // snsPost is stored on every call, so onClick and the input's touch handler see the latest
        // post. The header itself is built only while the list has no header view yet, so later
        // refreshes do not rebuild it.
        this.snsPost = snsPost;
        //如果有数据
        if (commentListView != null && snsPost != null && commentListView.getHeaderViewsCount() == 0) {
            //发帖用户信息
            SnsUserInfo user=snsPost.getSnsUserInfo();
            //加载用户头像
            ImageUtil.loadHeadImg(PostsDetailActivity.this, headerViewHolder.userImg,user.getHeadImg(),CommonUtil.dip2px(this,60), CommonUtil.dip2px(this,60));
            //加载用户评论性别图标
            headerViewHolder.userSex.getDrawable().setLevel(user.isSex() ? 0 : 1);
            //设置评论用户名
            headerViewHolder.userNick.setText(user.getNickname());
            //设置评论时间
            headerViewHolder.postsTime.setText(DataUtil.getDate(System.currentTimeMillis(), snsPost.getCreatetime()));
            //得到数量数据
            List<Integer> numList = snsPost.getCountNumShadow();
            // The counts list is read by position: index 0 is reads, 1 is comments and 2 is
            // praises. With fewer than three entries, all three labels and the praise listener
            // stay unset. For example, [120, 8, 15] shows 120 reads, 8 comments and a praise label
            // formatted with 15.
            if (numList != null && numList.size() > 2) {
                //设置查看次数
                headerViewHolder.postsReadNum.setText(String.valueOf(numList.get(0)));
                //设置评论数
                headerViewHolder.postsCommentNum.setText(String.valueOf(numList.get(1)));
                //设置是否可点赞
                headerViewHolder.praiseBtn.setEnabled(!getIntent().getBooleanExtra("IS_PRAISE",false));
                //设置点赞数量
                headerViewHolder.praiseBtn.setText(getString(R.string.praiseFormat, numList.get(2)));
                // The praise button was enabled above only when the intent's IS_PRAISE extra is
                // false or missing. A click hands the button itself to the presenter's
                // postsPraise.
                headerViewHolder.praiseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postsDetailPresenter.postsPraise(headerViewHolder.praiseBtn);
                    }
                });
            }
            //如果帖子不是自己所发则当前用户有关注功能
            if (snsPost.getUserId() != UserSynchUtil.getUserId()) {
                //查询是否关注
                postsDetailPresenter.isFocus(snsPost.getUserId());
            }else{
                // On the viewer's own post the follow button is hidden and no follow query is
                // made.
                headerViewHolder.rbConcern.setVisibility(View.GONE);
            }
            //关注按钮点击事件
            headerViewHolder.rbConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends the current mIsFocus, as last set by isFocus or showIsFocus,
                    // and the presenter's answer arrives in showIsFocus. snsPost here is this
                    // method's parameter, captured when the header was built.
                    postsDetailPresenter.setFocus(snsPost.getUserId(),mIsFocus);
                }
            });
            //设置帖子标题
            headerViewHolder.postsTitle.setText(snsPost.getTitle());

            //设置帖子内容
            headerViewHolder.postsContent.setText("\t\t\t\t" + snsPost.getContent());

            // Tapping the avatar or the nickname opens SnsUserActivity for the post's author under
            // the userId extra.
            headerViewHolder.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PostsDetailActivity.this,SnsUserActivity.class)
                            .putExtra("userId",snsPost.getUserId()));
                }
            });
            headerViewHolder.userNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PostsDetailActivity.this,SnsUserActivity.class)
                            .putExtra("userId",snsPost.getUserId()));
                }
            });
            // Each picture becomes a full-width ImageView with 6dp bottom padding that keeps its
            // aspect ratio through adjustViewBounds. Tapping one opens the gallery at that path.
            List<String> imgList = snsPost.getPictures();
            //图片布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padding = CommonUtil.dip2px(this, 6);
            // imgList is used without a null check. An empty list adds no images.
            int len = imgList.size();
            //创建图片数组
            for (int i = 0; i < len; i++) {
                ImageView img=new ImageView(this);
                img.setLayoutParams(params);
                img.setAdjustViewBounds(true);
                img.setPadding(0,0,0,padding);
                final String path=imgList.get(i);
                ImageUtil.loadImg(this,img,path);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openShowImgs(path);
                    }
                });
                // Images are appended to imgsLayout on the single pass that builds the header.
                // Adding the header right after makes getHeaderViewsCount nonzero, which stops
                // later calls from building it again.
                headerViewHolder.imgsLayout.addView(img);
            }
            //添加头部信息
            commentListView.addHeaderView(headerView);
        }
    }

    /**
     * 关注处理结果
     * @param isFocus
     */
    @Override
    public void showIsFocus(boolean isFocus) {
        // Runs after a follow or unfollow request. The stored flag is flipped, while the button's
        // checked state and label follow the isFocus argument. The page is then refreshed, and an
        // UpdateFocusCount event is posted for any subscriber.
        this.mIsFocus=!mIsFocus;
        if(isFocus){
            ToastUtil.showMsg("关注成功");
            headerViewHolder.rbConcern.setChecked(true);
            headerViewHolder.rbConcern.setText("已关注");
        }else{
            ToastUtil.showMsg("取消关注成功");
            headerViewHolder.rbConcern.setChecked(false);
            headerViewHolder.rbConcern.setText("关注");
        }
        //操作完毕后刷新页面
        postsDetailPresenter.refresh();
        //发送更新关注数量事件
        EventBus.getDefault().post(new Empty.UpdateFocusCount());
    }

    //查询是否关注
    @Override
    public void isFocus(boolean isFocus) {
        // Answer to the follow query. It stores the state that the follow button's click passes to
        // setFocus and sets the button to match.
        this.mIsFocus=isFocus;
        if(isFocus){
            headerViewHolder.rbConcern.setChecked(true);
            headerViewHolder.rbConcern.setText("已关注");
        }else{
            headerViewHolder.rbConcern.setChecked(false);
            headerViewHolder.rbConcern.setText("关注");
        }
    }

    /**
     * Runs on the main thread when a User is posted on EventBus. It repeats the author check
     * against the current UserSynchUtil user id and queries the follow state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(User user) {
        // Before the post has loaded there is no author to check.
        if (snsPost == null) return;
        //如果帖子不是自己所发则当前用户有关注功能
        if (snsPost.getUserId() != UserSynchUtil.getUserId()) {
            //查询是否关注
            postsDetailPresenter.isFocus(snsPost.getUserId());
        }else{
            // Same branch as in showPostsDetail: on the viewer's own post the follow button is
            // hidden.
            headerViewHolder.rbConcern.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops loginSuccess from arriving during teardown. The presenter gets
        // its onDestroy before the base class's.
        EventBus.getDefault().unregister(this);
        if (postsDetailPresenter != null) {
            postsDetailPresenter.onDestroy(this);
        }
        super.onDestroy();
    }

    /**
     * Besides setting the header's comment count, this hides the keyboard and the photo panel and
     * returns the input to comment mode. The typed text is not cleared here; commentPostsSuccess
     * does that.
     */
    @Override
    public void onUpdateCommentNum(int num) {
        //更新帖子评论数
        headerViewHolder.postsCommentNum.setText(String.valueOf(num));
        commentInput.setHint("我也说一句");
        CommonUtil.hiddenSoftInput(PostsDetailActivity.this);
        //set为未键盘打开状态
        inputType = 0;
        //set是否选择分享图片图标及点击弹出键盘的布局为可见状态
        moreBtn.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        //隐藏选择图片布局
        imgLayout.setVisibility(View.GONE);
    }

    /**
     * The first call builds the adapter around the given list, and later calls replace its
     * contents. The whole update is skipped when refreshLayout is null, as after the binder's
     * unbind.
     */
    @Override
    public void showPostsComments(final List<SnsPostComment> commentList) {
        //关闭刷新
        if (refreshLayout != null) {
            // Both the pull-down and the load-more indicators stop, whichever one started this
            // load.
            refreshLayout.onFinish();
            commentListView.onFinishLoad();
            // noCommentInfo in the header shows only for an empty list.
            if (commentList.size() > 0) {
                headerViewHolder.noCommentInfo.setVisibility(View.GONE);
            } else {
                headerViewHolder.noCommentInfo.setVisibility(View.VISIBLE);
            }
            if (commentAdapter == null) {
                // 评论适配器
                commentAdapter = new CommonAdapter<SnsPostComment>(this,R.layout.listview_item_comment, commentList) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, final SnsPostComment item, final int position) {
                        // Fills one row. Each optional part is shown or hidden in both branches,
                        // so a row reused for another comment shows nothing stale. The floor label
                        // uses position + 1, so the first row shows floor 1.
                        SnsUserInfo user=item.getSnsUserInfo();
                        //加载用户头像
                        ImageUtil.loadHeadImg(PostsDetailActivity.this, ((ImageView) helper.getView(R.id.userImg)), user.getHeadImg(), CommonUtil.dip2px(context,40),CommonUtil.dip2px(context, 40));
                        //加载用户评论性别图标
                        ((ImageView)helper.getView(R.id.userSex)).getDrawable().setLevel(user.isSex() ? 0 : 1);
                        //设置评论楼层
                        helper.setText(R.id.num, getString(R.string.positionInfo, position + 1));
                        //设置评论用户名
                        helper.setText(R.id.userNick, item.getSnsUserInfo().getNickname());
                        //设置评论时间
                        helper.setText(R.id.postsTime, DataUtil.getDate(System.currentTimeMillis(),item.getCreatetime()));
                        //设置评论内容
                        if (item.getContent() != null && item.getContent().length() > 0) {
                            helper.setVisible(R.id.postsContent, true);
                            helper.setText(R.id.postsContent, item.getContent());
                        } else {
                            helper.setVisible(R.id.postsContent, false);
                        }
                        //查看他人信息
                        helper.setOnClickListener(R.id.userImg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PostsDetailActivity.this,SnsUserActivity.class)
                                        .putExtra("userId",item.getUserId()));
                            }
                        });
                        //设置点赞图标
                        final TextView tv=(TextView)helper.getView(R.id.praiseNum);
                        // The praise count is enabled only if the viewer has not yet praised this
                        // comment. The plain tag holds the comment id, which the click parses back
                        // with Integer.valueOf. The R.id.tagId tag holds the current praise count,
                        // and the TextView itself goes to commentPraise.
                        tv.setEnabled(!item.isPraise());
                        //设置点赞文本
                        tv.setText(String.valueOf(item.getEnjoyNumShadow()));
                        //设置点赞事件
                        tv.setTag(item.getId());
                        tv.setTag(R.id.tagId,item.getEnjoyNumShadow());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postsDetailPresenter.commentPraise(Integer.valueOf(v.getTag().toString()),tv);
                            }
                        });
                        // For reply pictures, a cached ImageView per picture path is reused across
                        // rows. Only on a cache miss is a new one made, wired to the gallery and
                        // cached.
                        LinearLayout replyImg = helper.getView(R.id.replyImg);
                        if( item.getPictures() != null && item.getPictures().size() > 0 ){
                            //动态添加回复图片
                            replyImg.removeAllViews();
                            View img;
                            int padding = CommonUtil.dip2px(PostsDetailActivity.this, 6);
                            final List<String> pictures = item.getPictures();
                            int len = pictures.size();
                            for (int i = 0; i < len; i++) {
                                if (cacheImg.get(pictures.get(i)) != null) {
                                    img = cacheImg.get(pictures.get(i));
                                }else{
                                    img = new ImageView(PostsDetailActivity.this);
                                    // All cached images share the one params field rather than
                                    // getting their own LayoutParams.
                                    img.setLayoutParams(params);
                                    ((ImageView)img).setAdjustViewBounds(true);
                                    img.setPadding(0,0,0,padding);
                                    final String path=pictures.get(i);
                                    img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openShowImgs(path);
                                        }
                                    });
                                    ImageUtil.loadImg(PostsDetailActivity.this,((ImageView)img),path);
                                    cacheImg.put(pictures.get(i),img);
                                    // When a put pushes the cache past IMG_MAX_CACHE (50),
                                    // deleteHashMapFrist removes up to six entries, so 51 entries
                                    // become 45.
                                    if (cacheImg.size() > IMG_MAX_CACHE) {
                                        deleteHashMapFrist(cacheImg);
                                    }
                                }
                                // A view can have only one parent, and a cached image may still
                                // sit in another row's layout. It is detached first because
                                // addView throws on a view that already has a parent.
                                if(img.getParent()!=null){
                                    ((ViewGroup)img.getParent()).removeView(img);
                                }
                                replyImg.addView(img);
                            }
                            replyImg.setVisibility(View.VISIBLE);
                        }else{
                            // With no pictures, the old image views are left in the layout but
                            // hidden.
                            replyImg.setVisibility(View.GONE);
                        }
                        LinearLayout replyComments = helper.getView(R.id.replyComments);
                        // Reply views are always cleared first; unlike images, they are cleared
                        // for every row.
                        replyComments.removeAllViews();
                        if (item.getSnsReplies() != null && item.getSnsReplies().size() > 0) {
                            /*回复评论*/
                            View viewSnsReply;
                            replyComments.setVisibility(View.VISIBLE);
                            int len = item.getSnsReplies().size();
                            for (int i = 0; i < len; i++) {
                                final SnsReply snsReply = item.getSnsReplies().get(i);
                                // Reply views are cached under the reply's user id joined with its
                                // create time. On a hit, the cached view, already filled and
                                // wired, is reused without reading the reply's text again.
                                if (cacheReplys.get(snsReply.getUserId() + "" + snsReply.getCreatetime()) != null) {
                                    viewSnsReply = cacheReplys.get(snsReply.getUserId() + "" + snsReply.getCreatetime() );
                                }else {
                                    viewSnsReply = View.inflate(context, R.layout.listview_item_replycomment, null);
                                    // The reply header is HTML from the replyInfo format with both
                                    // nicknames. The content line is plain text: the replyInfos
                                    // format, a full-width colon and the reply body.
                                    String str = getString(R.string.replyInfo, snsReply.getSnsUserInfo().getNickname(), snsReply.getReplyNickname());
                                    ((TextView) viewSnsReply.findViewById(R.id.reply)).setText(Html.fromHtml(str));
                                    String replyContent = getString(R.string.replyInfos, snsReply.getSnsUserInfo().getNickname(), snsReply.getReplyNickname()) + "：" + snsReply.getContent();
                                    ((TextView) viewSnsReply.findViewById(R.id.replyContent)).setText(replyContent);
                                    // The reply is stored in the view's tag, so the click reads
                                    // the reply bound to this view.
                                    viewSnsReply.setTag(R.id.tagId, snsReply);
                                    viewSnsReply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping someone else's reply turns the input into a
                                            // reply. The comment id, the reply author's id and the
                                            // reply text go into commentInput's tagId, position
                                            // and imgId tags, which the send button reads when
                                            // inputType is 1. The photo and layout controls are
                                            // hidden and the keyboard is toggled.
                                            SnsReply reply = (SnsReply) v.getTag(R.id.tagId);
                                            if (reply.getUserId() != UserSynchUtil.getUserId()) {
                                                commentInput.setTag(R.id.tagId, reply.getCommentId());
                                                commentInput.setTag(R.id.position, reply.getUserId());
                                                commentInput.setTag(R.id.imgId, reply.getContent());
                                                commentInput.setFocusable(true);
                                                commentInput.requestFocus();
                                                commentInput.setText("");
                                                commentInput.setHint("回复：" + reply.getSnsUserInfo().getNickname());
                                                inputType = 1;
                                                moreBtn.setVisibility(View.GONE);
                                                layout.setVisibility(View.GONE);
                                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                            } else {
                                                // showMsg also stops any refresh or load indicator
                                                // before the toast.
                                                showMsg("不能回复自己哦");
                                            }
                                        }
                                    });
                                    cacheReplys.put(snsReply.getUserId() + "" + snsReply.getCreatetime() , viewSnsReply);
                                    // Same trimming as the image cache, above COMMENT_MAX_CACHE
                                    // (80): 81 entries become 75.
                                    if (cacheReplys.size() > COMMENT_MAX_CACHE) {
                                        deleteHashMapFrist(cacheReplys);
                                    }
                                }
                                // Same detach as for images, since a cached reply view may still
                                // belong to another row.
                                if(viewSnsReply.getParent()!=null){
                                    ((ViewGroup)viewSnsReply.getParent()).removeView(viewSnsReply);
                                    replyComments.removeView(viewSnsReply);
                                }
                                replyComments.addView(viewSnsReply);
                            }
                        } else {
                            replyComments.setVisibility(View.GONE);
                        }
                        //设置评论数据，设置回复事件
                        helper.setTag(R.id.commentUser, R.id.tagId,item);
                        // The row's comment is kept as a tag on commentUser. Tapping it sets up a
                        // reply the same way a reply tap does, with the comment's own id, author
                        // and content as the reply target.
                        helper.setOnClickListener(R.id.commentUser, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SnsPostComment comment = (SnsPostComment) v.getTag(R.id.tagId);
                                if (comment.getUserId() != UserSynchUtil.getUserId()) {
                                    commentInput.setTag(R.id.tagId, comment.getId());
                                    commentInput.setTag(R.id.position, comment.getUserId());
                                    commentInput.setTag(R.id.imgId, comment.getContent());
                                    commentInput.setFocusable(true);
                                    commentInput.requestFocus();
                                    commentInput.setText("");
                                    commentInput.setHint("回复：" + comment.getSnsUserInfo().getNickname());
                                    inputType = 1;
                                    moreBtn.setVisibility(View.GONE);
                                    layout.setVisibility(View.GONE);
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                } else {
                                    showMsg("不能回复自己哦");
                                }
                            }
                        });
                    }
                };
                // The adapter is created once and keeps the list passed on the first call. Later
                // lists go through replaceAll.
                commentListView.setAdapter(commentAdapter);
            } else {
                commentAdapter.replaceAll(commentList);
            }
        }
    }

    /**
     * Trims a view cache by removing entries in HashMap iteration order, which is not insertion
     * order. count is checked before it is incremented, so the loop runs with count 0 through 5
     * and removes at most six entries, stopping earlier if the map runs out. Only entries with a
     * non-null key are removed.
     */
    final void deleteHashMapFrist(HashMap<String, View> map) {
        int count = 0;
        Iterator ite = map.entrySet().iterator();
        while (ite.hasNext() && count <= 5) {
            count++;
            Map.Entry entry = (Map.Entry) ite.next();
            String key = (String) entry.getKey();
            if (key != null) {
                ite.remove();
            }
        }
    }

    /**
     * 页面点击事件布局
     *
     * @param view 点击view
     */
    @OnClick({R.id.commentInput, R.id.commentBtn, R.id.takePhoto, R.id.albumImg, R.id.commentLayout})
    public void onClick(View view) {
        // Handles the five ids bound by the generated binder. commentInput and commentLayout have
        // no case here, so this switch does nothing for them.
        switch (view.getId()) {
            case R.id.commentBtn:
                // Without a loaded post, nothing is sent.
                if (snsPost == null) {
                    showMsg("没有帖子可以评论");
                    break;
                }
                // inputType 0 sends the trimmed text as a comment on the post. 1 sends it as a
                // reply, using the tags stored by the last reply or comment tap.
                if (inputType == 0) {
                    postsDetailPresenter.comment(commentInput.getText().toString().trim());
                } else {
                    // These tags are set only by a reply or comment tap, the same taps that set
                    // inputType to 1.
                    int commentId = Integer.parseInt(commentInput.getTag(R.id.tagId).toString());
                    int replyUserId = Integer.parseInt(commentInput.getTag(R.id.position).toString());
                    String replyTitle = (String) commentInput.getTag(R.id.imgId);
                    postsDetailPresenter.reply(commentId, replyUserId, commentInput.getText().toString().trim(), replyTitle);
                }
                break;
            case R.id.takePhoto:
                // Request codes 1 and 2 tell the camera and album requests apart. The presenter
                // action runs only when the granted code matches.
                requestPermission(1, Manifest.permission.CAMERA, new OnRequestPermissionListener() {
                    @Override
                    public void onPermissionSuccess(int requestCode) {
                        if (requestCode == 1) {
                            postsDetailPresenter.takePhoto();
                        }
                    }

                    @Override
                    public void onPermissionFailure(int requestCode) {
                        ToastUtil.showMsg("没有权限无法进行后续操作");
                    }
                });
                break;
            case R.id.albumImg:
                requestPermission(2, Manifest.permission.READ_EXTERNAL_STORAGE, new OnRequestPermissionListener() {
                    @Override
                    public void onPermissionSuccess(int requestCode) {
                        if (requestCode == 2) {
                            postsDetailPresenter.ablum();
                        }
                    }

                    @Override
                    public void onPermissionFailure(int requestCode) {
                        ToastUtil.showMsg("没有权限无法进行后续操作");
                    }
                });
                break;
        }
    }

    /**
     * 已经全部加载完毕
     */
    @Override
    public void noMoreData() {
        // Stops the pull-down indicator and tells the list that no more data exists. Nothing
        // happens once refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.onFinish();
            commentListView.noMoreData();
        }
    }

    /**
     * 做非空判断，并通过post在界面线程中提示
     *
     * @param info 提示的消息
     */
    @Override
    public void showMsg(final String info) {
        // Posting to refreshLayout runs the toast on the UI thread, and the indicators are stopped
        // in the same step, so a message also ends any spinner. Nothing is shown once
        // refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.onFinish();
                    commentListView.onFinishLoad();
                    ToastUtil.showMsg(info);
                }
            });
        }
    }

    /**
     * 展示等待框
     */
    @Override
    public void showDialog(String msg) {
        showWaitDialogs(msg, true);
    }

    /**
     * 隐藏等待框
     */
    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    /**
     * 显示图片
     *
     * @param imgPath 图片路径
     */
    @Override
    public void showImg(final ArrayList<String> imgPath) {
        // The callbacks share imgPath with this method. A delete removes the path from this list,
        // and the badge follows the new size. An image tap opens the gallery on this list at the
        // tapped index.
        imageHorizontal.addSDColumnData(imgPath, new ImageHorizontalScrollView.IImageHorizontalScrollView() {
            @Override
            public void onDeleteClick(String path) {
                imgPath.remove(path);
                updateSelectImgNum(imgPath.size());
            }

            @Override
            public void onImageClick(String path) {
                Intent intent = new Intent(PostsDetailActivity.this, PictureGalleryActivity.class);
                intent.putStringArrayListExtra("imagePaths", imgPath);
                intent.putExtra("position", imgPath.indexOf(path));
                startActivity(intent);
            }
        });
        // Sets the badge for the selection just shown.
        updateSelectImgNum(imgPath.size());
    }

    /**
     * 打开图片预览
     * @param path
     */
    final void openShowImgs(String path) {
        // The gallery gets every image path from the presenter and starts at the tapped path's
        // index in that list.
        Intent intent = new Intent(PostsDetailActivity.this, PictureGalleryActivity.class);
        ArrayList<String> paths = postsDetailPresenter.getAllImgs();
        intent.putStringArrayListExtra("imagePaths", paths);
        intent.putExtra("position", paths.indexOf(path));
        startActivity(intent);
    }

    /**
     * 评论成功，业务完毕，主view操作
     */
    @Override
    public void commentPostsSuccess() {
        //set是否选择分享图片图标为未选中状态
        moreBtn.setChecked(false);
        //设置默认评论
        commentInput.setText("");
        //原始提示文本
        commentInput.setHint("我也说一句");
        //清空选择的图片
        imageHorizontal.removeAllImg();
        //更新选择图片为0
        updateSelectImgNum(0);
    }

    /**
     * 更新选择图片显示数量
     *
     * @param num
     */
    private void updateSelectImgNum(int num) {
        // A zero count sets the badge and hides it; any other count shows the badge and sets it.
        // For example, deleting photos from a selection of two shows 1, then hides the badge at 0.
        if (num == 0) {
            selectImgNum.setBadgeCount(num);
            selectImgNum.setVisibility(View.GONE);
        } else {
            selectImgNum.setVisibility(View.VISIBLE);
            selectImgNum.setBadgeCount(num);
        }
    }

    //帖子信息头部
    public class HeaderView {
        //用户图像
        @Bind(R.id.userImg) ImageView userImg;
        //用户性别
        @Bind(R.id.userSex) ImageView userSex;
        //用户昵称
        @Bind(R.id.userNick) TextView userNick;
        //发帖时间
        @Bind(R.id.postsTime) TextView postsTime;
        //查看量
        @Bind(R.id.postsReadNum) TextView postsReadNum;
        //评论数量
        @Bind(R.id.postsCommentNum) TextView postsCommentNum;
        //帖子标题
        @Bind(R.id.postsTitle) TextView postsTitle;
        //帖子内容
        @Bind(R.id.postsContent) TextView postsContent;
        //发送图片
        @Bind(R.id.postsImg) LinearLayout imgsLayout;
        //没有评论提示
        @Bind(R.id.noCommentInfo) TextView noCommentInfo;
        //点赞
        @Bind(R.id.praiseBtn) TextView praiseBtn;
        //关注
        @Bind(R.id.rbConcern) RadioButton rbConcern;
        //数据初始化
        HeaderView() {
            // HeaderView is an inner class, so this constructor writes the activity's headerView
            // field. ButterKnife then binds the annotated fields from that inflated, not yet
            // attached view through the header binder.
            headerView = View.inflate(PostsDetailActivity.this, R.layout.listview_hearderview_posts_detail, null);
            ButterKnife.bind(this, headerView);
        }
    }
}
