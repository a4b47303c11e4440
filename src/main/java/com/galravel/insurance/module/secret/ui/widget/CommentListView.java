/*
 * Renders a post's comments as a vertical list of text rows, each built as "name reply name:
 * content" with clickable name spans. setDatas stores the post and its comment list and calls
 * refreshViews, which rebuilds every child. refreshViews shows at most the first three comments,
 * plus one poster comment at index 3 or 4, plus a "view all" row. Taps and long presses on rows
 * are forwarded to the two listener interfaces, but only when the row's ClickableSpanMovement
 * reports isTouchEnabled. Colors come from styled attributes read in the constructors.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.ResourceIds;
import com.galravel.insurance.module.main.link.ClickableSpanMovement;
import com.galravel.insurance.module.main.link.LinkClickableSpan;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.keyboard.UnicodeUtil;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.util.StringUtils;

import java.util.List;

/**
 *  吐槽的评论列表控件
 */
public class CommentListView extends LinearLayout {
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * The post whose comments are shown. refreshViews compares comment user ids with its user id,
     * and the "view all" row passes it to onSecretClick.
     */
    SecretListInfo.SecretBean secretBean;
    // 默认，文字颜色；选中，文字颜色
    private int  normalColor, pressedColor;
    /**
     * Backing list for the rows. Row listeners report positions as indices into this list.
     */
    private List<CommentListInfo> datas;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * A null or empty comment list returns early and leaves the previous datas, secretBean and
     * views unchanged. Otherwise both fields are replaced before refreshViews, which needs them.
     */
    public void setDatas(SecretListInfo.SecretBean datas){
        List<CommentListInfo> list=datas.getCommentList();
        if (list == null || list.isEmpty()) {
            return;
        }
        this.datas = list;
        this.secretBean=datas;
        refreshViews();
    }

    public List<CommentListInfo> getDatas() {
        return datas;
    }

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Attribute index 0 supplies the name-span color and index 1 the pressed color, each falling
     * back to a resource color. The one-argument constructor skips this call, so both colors stay
     * 0.
     */
    protected void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleables.commentListViewAttrs, 0, 0);
        try {
            normalColor = a.getColor(0,ContextCompat.getColor(getContext(),R.color.praise_item_default));
            pressedColor= a.getColor(1, ContextCompat.getColor(getContext(),R.color.praise_item_selector_default));
        } finally {
            a.recycle();
        }
    }

    /**
     * All children are removed first, so repeated calls never stack duplicate rows.
     */
    public void refreshViews() {
        this.removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 最多展示前三条；第四或第五条为发帖人的评论时额外展示该条
        for (int i = 0; i < datas.size(); i++) {
            View view = createCommentView(i);
            if (i<3){
                addView(view,i, lp);
            }else if (i==3){
                // If index 3 is by the poster, it is added directly after the first three, with no
                // ellipsis, and the method returns before the check at index 4.
                if (datas.get(i).getUserId().equals(secretBean.getUserId())){
                    addView(createCommentView(i));
                    addView(createShowAllView());
                    return;
                }
            }else if (i==4){
                if (datas.get(i).getUserId().equals(secretBean.getUserId())){
                    addView(createEllipsisView());
                    addView(createCommentView(i));
                    addView(createShowAllView());
                    return;
                }
            }
        }
        // Reached only when neither index 3 nor index 4 was the poster's. In that case, any list
        // longer than three rows ends with the "view all" row.
        if (datas.size()>3){
            addView(createShowAllView());
        }
    }

    private View createEllipsisView() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Reuses the comment row layout so the ellipsis row matches the text style of real
        // comments.
        View view = inflater.inflate(R.layout.item_comment, null, false);
        TextView textView = (TextView) view.findViewById(R.id.commentTv);
        textView.setText(" ······");
        return textView;
    }

    private View createShowAllView() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View view = inflater.inflate(R.layout.item_comment, null, false);
        TextView textView = (TextView) view.findViewById(R.id.commentTv);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ResourceUtils.getDimenPixelSize(R.dimen.dp3),0, ResourceUtils.getDimenPixelSize(R.dimen.dp3));
        textView.setLayoutParams(layoutParams);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The count shown is the full list size, not the number of rows displayed.
        String str="查看全部" + StringUtils.formatCount(datas.size()) + "条评论 >";
        builder.append(str);
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color));
        textView.setText(builder);

        final ClickableSpanMovement movement =
                new ClickableSpanMovement(pressedColor, pressedColor);
        textView.setMovementMethod(movement);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only when the movement allows touch and a listener is set. It
                // passes the whole post rather than a single comment.
                if (movement.isTouchEnabled()&&onItemClickListener!=null){
                    onItemClickListener.onSecretClick(secretBean);
                }
            }
        });
        return view;
    }

    private View createCommentView(final int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        View view = inflater.inflate(R.layout.item_comment, null, false);
        final TextView textView = (TextView) view.findViewById(R.id.commentTv);
        final ClickableSpanMovement movement =
                new ClickableSpanMovement(pressedColor, pressedColor);
        // The position captured here is the index into datas. The click listeners report it even
        // when earlier comments were skipped.
        final CommentListInfo info = datas.get(position);
        String commentName = info.getFlowerName();
        String rCommentName = info.getCommentFlowerName();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The commenter name and the replied-to name are each added only when non-empty. The ": "
        // separator and the content are always appended, with Unicode escapes in the content
        // decoded.
        if (!TextUtils.isEmpty(commentName)){
            builder.append(createClickableText(commentName));
        }
        if (!TextUtils.isEmpty(rCommentName)){
            builder.append(" 回复 ");
            builder.append(createClickableText(rCommentName));
        }
        builder.append(": ");
        builder.append(UnicodeUtil.unescapeUnicode(info.getContent()));
        textView.setText(builder);
        textView.setMovementMethod(movement);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movement.isTouchEnabled()&&onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,info,position);
                }
            }
        });
        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When touch is enabled, the long press is consumed by returning true even if no
                // long-click listener is set. Otherwise it returns false, so the event is not
                // consumed.
                if (movement.isTouchEnabled()){
                    if (onItemLongClickListener!=null){
                        onItemLongClickListener.onItemLongClick(position);
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * @return the newly configured SpannableString object
     */
    @NonNull
    private SpannableString createClickableText(String str) {
        // The span covers the whole name and only supplies normalColor. Its onClick does nothing,
        // so a tap on a name has no action of its own.
        SpannableString spannableString = new SpannableString(str);
        LinkClickableSpan clickableSpan = new LinkClickableSpan(normalColor) {
            @Override
            public void onClick(View widget) {}
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface OnItemClickListener {
        // 点击评论内容
        void onItemClick(View v, CommentListInfo commentInfo, int position);
        void onSecretClick(SecretListInfo.SecretBean secretBean);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
