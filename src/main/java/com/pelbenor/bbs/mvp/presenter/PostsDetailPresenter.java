/*
 * Drives a post-detail screen: it loads one post and pages through its comments, sends comments
 * with up to six photos and replies, and handles praise, following and image selection. The post
 * id comes from the launching Intent, but nothing is fetched until refresh() runs postsById().
 * postsById() stores the post and then loads the first comment page, so refresh() must complete
 * before any method that reads snsPost, such as paging, commenting, praising the post or listing
 * images. Comment text and chosen photos are kept in fields across the asynchronous steps. Photos
 * are uploaded first, and the Handler then sends the comment with the uploaded paths. Results
 * reach the view, and changed counts go out as EventBus events.
 */
package com.pelbenor.bbs.mvp.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.Empty;
import com.pelbenor.bbs.mvp.base.BaseView;
import com.pelbenor.bbs.mvp.control.PostsDetailControl;
import com.pelbenor.bbs.mvp.data.CommentApi;
import com.pelbenor.bbs.mvp.data.PostsApi;
import com.pelbenor.bbs.mvp.data.SnsFocusApi;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.bean.SnsPostComment;
import com.pelbenor.bbs.mvp.data.inf.ICommentApi;
import com.pelbenor.bbs.mvp.data.inf.IPostsApi;
import com.pelbenor.bbs.mvp.data.inf.ISnsFocus;
import com.pelbenor.bbs.mvp.view.dialog.SelectImgDialog;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.SelectImgHelper;
import com.pelbenor.bbs.util.UploadImageUtil;
import com.pelbenor.bbs.util.UserSynchUtil;
import com.pelbenor.bbs.util.http.HttpCallback;
import com.pelbenor.bbs.util.http.ResultCodeMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostsDetailPresenter implements PostsDetailControl.IPostsDetailPresenter {

    /**
     * Upper limit on photos attached to one comment. It is used both for the picker's limit and
     * for the "at most 6" check in takePhoto() and ablum().
     */
    private static final int MAX_LENGTH = 6;
    private IPostsApi postsApi;
    private PostsDetailControl.IPostsDetailView postsDetailView;
    private ISnsFocus iSnsFocusApi;
    private int postId;
    private SnsPost snsPost;
    private List<SnsPostComment> commentList = new ArrayList<>();
    /**
     * Page size for comment requests. A page shorter than this ends paging.
     */
    private static final int LIMIT = 15;
    private UploadImageUtil uploadImageUtil;
    private ICommentApi commentApi;
    private ArrayList<String> imgPath = new ArrayList<>();//相册获取到的图片
    /**
     * Paths returned by the uploader for the photos in imgPath. The upload callback replaces this
     * list, and a successful comment clears it.
     */
    private List<String> ossImgPath = new ArrayList<>();
    /**
     * Lazily built list of every picture on the post and its comments, used by getAllImgs(). Each
     * comment-page load empties it so that it is rebuilt.
     */
    private ArrayList<String> allImgs = new ArrayList<>();
    private SelectImgHelper selectImgHelper;
    /**
     * Holds the text being sent while photos upload. comment(List) reads it once the upload
     * completes.
     */
    private String commentValue;

    public PostsDetailPresenter(BaseView baseView) {
        postsDetailView = (PostsDetailControl.IPostsDetailView) baseView;
        commentApi = new CommentApi();
        postsApi = new PostsApi();
        iSnsFocusApi = new SnsFocusApi();
        // The picker is set for multi-select with no cropping and a limit of six. takePhoto() and
        // ablum() lower the limit to the slots still free.
        SelectImgHelper.Builder builder = new SelectImgHelper.Builder();
        builder.setSingle(false);
        builder.setCrop(false);
        builder.setMaxLength(MAX_LENGTH);
        // The upload result arrives through this callback. On success the paths are stored and
        // message 1 is posted, so the Handler calls comment(List). On failure the progress dialog
        // is closed and an error is shown.
        uploadImageUtil = new UploadImageUtil(new UploadImageUtil.OnUpload() {
            @Override
            public void onSuccess(List<String> ossImgPath) {
                PostsDetailPresenter.this.ossImgPath = ossImgPath;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure() {
                postsDetailView.hideDialog();
                postsDetailView.showMsg("图片上传失败");
            }
        });
        // The listener holds the presenter only through a WeakReference.
        selectImgHelper = new SelectImgHelper(builder, new ChioseImgListener(this));
    }

    @Override
    public void start() {
    }

    @Override
    public void start(Intent intent) {
        // Missing extras give -1. The id is used here only by readPosts(); the post itself is
        // loaded later by refresh().
        postId = intent.getIntExtra("POST_ID", -1);
        readPosts();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * presenter. Message 1 therefore runs comment(ossImgPath) on that thread and not on the
     * uploader's.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    comment(ossImgPath);
                    break;
            }
        }
    };

    @Override
    public void refresh() {
        // Reloads the post and then restarts comments from offset 0.
        postsById();
    }

    @Override
    public void getComments() {
        // Loads the next page. It depends on snsPost, so refresh() must have succeeded first.
        getCommentList(false);
    }

    private void postsById() {
        postsApi.postsGetById(postId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // The post is assigned and shown only on the first success. Later refreshes keep
                // the first SnsPost object and its counts and reload only the comments.
                if (snsPost == null) {
                    snsPost = (SnsPost) t;
                    postsDetailView.showPostsDetail(snsPost);
                }
                // Comments are loaded after the post because getCommentList reads snsPost's id.
                getCommentList(true);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                postsDetailView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    private void getCommentList(final boolean isRefresh) {

        // A refresh starts at 0. Paging continues from the number already held; for example, with
        // 30 comments loaded the next request asks for 15 starting at offset 30.
        int offset = isRefresh ? 0 : commentList.size();
        commentApi.commentList(snsPost.getId(), -9999, offset, LIMIT, "createtime", "asc", new HttpCallback() {
            @Override
            public <T> void success(T t) {
                List<SnsPostComment> tempList = (List<SnsPostComment>) t;
                if (isRefresh) {
                    commentList.clear();
                }
                commentList.addAll(tempList);
                postsDetailView.showPostsComments(commentList);
                // Only a paging load can signal the end. A refresh that returns fewer than 15
                // comments does not call noMoreData().
                if (!isRefresh && tempList.size() < LIMIT) {
                    postsDetailView.noMoreData();
                }
                // The comment list changed, so the picture cache is dropped and getAllImgs()
                // rebuilds it on its next call.
                allImgs.clear();
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                postsDetailView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    @Override
    public void comment(String commentContent) {
        // Checks run in order and only the first failing one shows a message. Empty text is
        // accepted when photos are attached. Length is measured with CommonUtil.length against
        // 500, and login is checked last.
        if (commentContent.length() == 0 && imgPath.size() == 0) {
            postsDetailView.showMsg("请输入评论内容");
        } else if (CommonUtil.length(commentContent) > 500) {
            postsDetailView.showMsg("评论内容不能超过250个中文");
        } else if (!UserSynchUtil.isLoginOrOpenLogin()) {
            postsDetailView.showMsg("请登录");
        } else {
            postsDetailView.showDialog("正在提交...");
            // The text is stored because the upload path continues later in the Handler, where
            // this argument is no longer available.
            commentValue = commentContent;
            if (imgPath != null && imgPath.size() > 0) {
                uploadImageUtil.uploadImgToBbs(MyApp.getAppContext(), imgPath);
            } else {
                // An empty ArrayList selects the private comment(List) overload, so a text-only
                // comment skips the upload step.
                comment(new ArrayList<String>());
            }
        }
    }

    private void comment(List<String> ossImgPath) {
        // A null or empty path list is sent as null pictures. For example, a text-only comment
        // calls commentAdd with pictures = null.
        List<String> pictures = ossImgPath == null || ossImgPath.size() == 0 ? null : ossImgPath;
        commentApi.commentAdd(snsPost.getId(),commentValue, pictures, true, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                // Chosen and uploaded photos are discarded only after the server accepts the
                // comment. After a failure they stay attached for another try.
                imgPath.clear();
                postsDetailView.hideDialog();
                postsDetailView.showMsg("评论成功");
                imgPath.clear();
                PostsDetailPresenter.this.ossImgPath.clear();
                postsDetailView.commentPostsSuccess();
                getCommentList(true);
                // Index 1 of the post's counts is used as the comment count. It is raised by one
                // for each comment sent, and only when the list has at least two entries.
                if (null != snsPost.getCountNumShadow() && snsPost.getCountNumShadow().size()>1){
                    snsPost.getCountNumShadow().set(1, snsPost.getCountNumShadow().get(1) + 1);
                    postsDetailView.onUpdateCommentNum(snsPost.getCountNumShadow().get(1));
                }
                // Posts the same event type that postsPraise() uses, carrying the post id with the
                // values 0 and 1.
                EventBus.getDefault().post(new Empty.UpdatePostsListNum(snsPost.getId(), 0, 1));
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                postsDetailView.hideDialog();
                postsDetailView.showMsg("评论失败");
            }
        });
    }

    @Override
    public void reply(int commentId, int replyUserId, String content, String replyTitle) {
        if (content.length() == 0) {
            postsDetailView.showMsg("请输入回复内容");
        } else if (CommonUtil.length(content) > 500) {
            postsDetailView.showMsg("回复内容不能超过250个中文");
        } else if (!UserSynchUtil.isLoginOrOpenLogin()) {
            postsDetailView.showMsg("请登录");
        } else {
            postsDetailView.showDialog("正在提交...");
            commentApi.submitReply(commentId, replyUserId, content, replyTitle, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    postsDetailView.hideDialog();
                    postsDetailView.showMsg("回复成功");
                    getCommentList(true);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    postsDetailView.hideDialog();
                    postsDetailView.showMsg("回复失败");
                }
            });
        }
    }

    @Override
    public void commentPraise(final int commentId, final TextView tv) {
        commentApi.commentPraise(commentId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                postsDetailView.showMsg("点赞成功");
                for (SnsPostComment snsPostComment : commentList) {
                    // The praised comment is found by id in the loaded list. It is marked praised
                    // and its count rises by one locally, without reloading from the server.
                    if (snsPostComment.getId() == commentId) {
                        snsPostComment.setPraise(true);
                        snsPostComment.setEnjoyNumShadow(snsPostComment.getEnjoyNumShadow() + 1);
                        break;
                    }
                }
                postsDetailView.showPostsComments(commentList);
                setScanAnim(tv);
                tv.setEnabled(false);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
                // Code 14 is handled like success. The comment is marked praised without changing
                // its count, and the view is disabled. Any other failure shows its message.
                if (resultCodeMode.getCode() == ResultCodeMode.STATUS_ALREADY_EXIST) {  // 已经点赞过了
                    postsDetailView.showMsg("已经点赞过了");
                    for (SnsPostComment snsPostComment : commentList) {
                        if (snsPostComment.getId() == commentId) {
                            snsPostComment.setPraise(true);
                            snsPostComment.setEnjoyNumShadow(snsPostComment.getEnjoyNumShadow() + 0);
                            break;
                        }
                    }
                    postsDetailView.showPostsComments(commentList);
                    setScanAnim(tv);
                    tv.setEnabled(false);
                    return;
                }
                postsDetailView.showMsg(resultCodeMode.getMsg());
            }
        });
    }

    @TargetApi(11)
    private void setScanAnim(TextView tv) {  ///赞加 1动画
        // The button swells to 1.15 times its size on both axes and returns to 1.0 over one
        // second, slowing toward the end.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv, "scaleX", 1.0f, 1.05f, 1.1f, 1.15f, 1.1f, 1.05f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tv, "scaleY", 1.0f, 1.05f, 1.1f, 1.15f, 1.1f, 1.05f, 1.0f);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public void postsPraise(final TextView praiseBtn) {
        // Nothing happens until the post has loaded.
        if (snsPost != null) {
            postsApi.postsPraise(snsPost.getId(), new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    praiseBtn.setEnabled(false);
                    postsDetailView.showMsg("点赞成功");
                    // The label shows the post's count at index 2 plus one, for example 7 becomes
                    // 8. The stored count in snsPost is not changed.
                    praiseBtn.setText(MyApp.getAppContext().getString(R.string.praiseFormat,
                            snsPost.getCountNumShadow().get(2) + 1));
                    setScanAnim(praiseBtn);
                    EventBus.getDefault().post(new Empty.UpdatePostsListNum(snsPost.getId(), 1, 1));
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                    // An already-praised post disables the button and posts the event with 1 and
                    // 0. It does not return, so the server's message is still shown.
                    if (resultCodeMode.getCode() == ResultCodeMode.STATUS_ALREADY_EXIST) {
                        praiseBtn.setEnabled(false);
                        setScanAnim(praiseBtn);
                        EventBus.getDefault().post(new Empty.UpdatePostsListNum(snsPost.getId(), 1, 0));
                    }
                    postsDetailView.showMsg(resultCodeMode.getMsg());
                }
            });
        }
    }

    private void readPosts() {
        // The server's reply is ignored on both success and failure.
        postsApi.postsReader(postId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
            }
        });
    }

    @Override
    public void takePhoto() {
        if (imgPath.size() >= MAX_LENGTH) {
            postsDetailView.showMsg("最多只能发送6张照片");
        } else {
            // Only the free slots are offered. For example, with 4 photos already chosen the
            // camera flow allows 2.
            selectImgHelper.setMaxLength(MAX_LENGTH - imgPath.size());
            selectImgHelper.openCamera();
        }
    }

    @Override
    public void ablum() {
        if (imgPath.size() >= MAX_LENGTH) {
            postsDetailView.showMsg("最多只能发送6张照片");
        } else {
            selectImgHelper.setMaxLength(MAX_LENGTH - imgPath.size());
            selectImgHelper.openMuti();
        }
    }

    @Override
    public ArrayList<String> getAllImgs() {
        // The first call after a comment load fills the list with the post's pictures followed by
        // each loaded comment's, in list order. Later calls return the same list until
        // getCommentList clears it.
        if (allImgs.size() == 0) {
            allImgs.addAll(snsPost.getPictures());
            for (SnsPostComment snsPostComment : commentList) {
                allImgs.addAll(snsPostComment.getPictures());
            }
        }
        return allImgs;
    }

    @Override
    public void isFocus(int userId) {
        iSnsFocusApi.isFocus(userId, new HttpCallback() {
            @Override
            public <T> void success(T t) {
                boolean isFocus = (Boolean) t;
                postsDetailView.isFocus(isFocus);
            }

            @Override
            public void failure(ResultCodeMode resultCodeMode) {
            }
        });
    }

    @Override
    public void setFocus(int userId, boolean isFocus) {
        // isFocus is the current state: false adds a follow, true cancels one. The view shows the
        // new state only after the server succeeds, and failures are silent.
        if (!isFocus) {  //添加关注
            iSnsFocusApi.addFocus(userId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    postsDetailView.showIsFocus(true);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                }
            });
        } else {// 取消关注
            iSnsFocusApi.cancelFocus(userId, new HttpCallback() {
                @Override
                public <T> void success(T t) {
                    postsDetailView.showIsFocus(false);
                }

                @Override
                public void failure(ResultCodeMode resultCodeMode) {
                }
            });
        }

    }

    @Override
    public void onDestroy(Context context) {
        // Passes the context to the uploader's onStop when the screen is destroyed.
        if (uploadImageUtil != null) {
            uploadImageUtil.onStop(context);
        }
    }

    /**
     * A static nested class holding the presenter through a WeakReference, so the picker helper
     * does not keep the presenter from being collected.
     */
    private static class ChioseImgListener implements SelectImgDialog.OnSelectType {

        WeakReference<PostsDetailPresenter> reference;

        public ChioseImgListener(PostsDetailPresenter presenter) {
            reference = new WeakReference<>(presenter);
        }

        @Override
        public void onSelectImg(List<String> imgList) {
            // New picks are appended to photos already chosen, and the whole list is shown again.
            reference.get().imgPath.addAll(imgList);
            reference.get().postsDetailView.showImg(reference.get().imgPath);
        }

        @Override
        public void onSelectFiler(String msg) {
            reference.get().postsDetailView.showMsg("图片选择失败");
        }
    }


}
