/*
 * Adapts a user's own posts for a RecyclerView whose loading footer comes from BaseLoadingAdapter.
 * Each row shows the relative post time, the title, the category name in coloured HTML and the
 * comment count. Tapping a row opens the post detail by id. The adapter and its base class share
 * one list object, and replaceAll and clear change that list in place before refreshing. Category
 * names come from the local database, read once when the adapter is built.
 */
package com.pelbenor.bbs.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbenor.bbs.R;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.bean.SnsCategory;
import com.pelbenor.bbs.mvp.data.bean.SnsPost;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.view.activity.PostsDetailActivity;
import com.pelbenor.bbs.util.DataUtil;
import com.pelbenor.bbs.weight.refresh_loadmore.BaseLoadingAdapter;

import java.util.List;

public class SnsUserPostsLoaderMoreAdapter extends BaseLoadingAdapter<SnsPost> {

    private Context context;
    /**
     * The same list object passed to the base class, so changes made here are seen there, and by
     * the caller too.
     */
    private List<SnsPost> mSnsPosts;
    private RelativeLayout.LayoutParams lp;

    /**
     * Runs on every construction, right after the base constructor returns. Categories added later
     * are not seen.
     */
    private final List<SnsCategory> categories = new DbSQLHandle(MyApp.getAppContext()).getCategoryList();

    public SnsUserPostsLoaderMoreAdapter(RecyclerView recyclerView, List<SnsPost> datas, Context context) {
        super(recyclerView, datas);
        mSnsPosts = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_sns_user_posts, parent, false);
        return new SnsUserPostsViewHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        SnsUserPostsViewHolder viewHolder = ((SnsUserPostsViewHolder) holder);
        // position indexes the shared list directly, so it must count only normal rows.
        final SnsPost snsPost = mSnsPosts.get(position);

        //发帖时间
        viewHolder.postsTime.setText(DataUtil.getDate(System.currentTimeMillis(), snsPost.getCreatetime()));
        //标题
        viewHolder.postsTitle.setText(snsPost.getTitle());
        //栏目
        String html = "来自<font color='#FFA54F'>" + byIdGetCategoryName(snsPost.getCategoryId()) + "</font>";
        CharSequence charSequence = Html.fromHtml(html);
        viewHolder.postsCategory.setText(charSequence);
        viewHolder.postsCategory.setMovementMethod(LinkMovementMethod.getInstance());

        List<Integer> listNum = snsPost.getCountNumShadow();
        // Only the comment count at index 1 is shown. With fewer than two counts, 0 is shown, not
        // the recycled row's earlier text.
        viewHolder.postsCommentNum.setText(listNum != null && listNum.size() > 1 ? String.valueOf(listNum.get(1)) : "0");

        // The click handler below captures snsPost itself and does not read this tag.
        viewHolder.rootView.setTag(R.id.imgId, snsPost.getId());
        viewHolder.rootView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PostsDetailActivity.class);
            intent.putExtra("POST_ID", snsPost.getId());
            context.startActivity(intent);
        });
    }

    /**
     * Clears the list before copying, so passing the adapter's own list would leave it empty.
     */
    public void replaceAll(List<SnsPost> datas) {
        mSnsPosts.clear();
        mSnsPosts.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mSnsPosts.clear();
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills these package-visible fields through the matching ViewBinder class.
     */
    public class SnsUserPostsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.postsTime)
        TextView postsTime;
        @Bind(R.id.postsTitle)
        TextView postsTitle;
        @Bind(R.id.postsCategory)
        TextView postsCategory;
        @Bind(R.id.postsCommentNum)
        TextView postsCommentNum;
        @Bind(R.id.rootView)
        View rootView;

        public SnsUserPostsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Linear scan returning the first matching title. If no category matches, it returns a fixed
     * "unknown category" label.
     */
    public String byIdGetCategoryName(int categoryId) {
        for (SnsCategory snsCategory : categories) {
            if (categoryId == snsCategory.getId()) {
                return snsCategory.getTitle();
            }
        }
        return "未知栏目";
    }
}
