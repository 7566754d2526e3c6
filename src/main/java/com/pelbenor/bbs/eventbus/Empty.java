/*
 * Groups the payload classes posted as EventBus events; each nested class is one event kind, and
 * the three empty ones carry only the signal of their type.
 */
package com.pelbenor.bbs.eventbus;

import java.io.InputStream;

/**
 * EventBus 事件
 */
public class Empty {

    /**
     * 待上传的图片流及上传地址
     */
    public static class UploadImg {
        /**
         * Handed over as given: this class never reads or closes the stream.
         */
        public InputStream inputStream;
        public String url;

        public UploadImg(InputStream inputStream, String url) {
            this.inputStream = inputStream;
            this.url = url;
        }
    }

    /**
     * 更新帖子列表数量，type 0：评论数 1：点赞数
     */
    public static class UpdatePostsListNum {
        public int postsId;
        public int type;
        public int num;

        public UpdatePostsListNum(int postsId, int type, int num) {
            this.postsId = postsId;
            this.type = type;
            this.num = num;
        }
    }

    public static class UpdateMyHead {
        public String headImgUrl;

        public UpdateMyHead(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }

    public static class UpdateFocusCount {
    }

    public static class PublishSuccess {
    }

    public static class LoginSuccess {
    }
}
