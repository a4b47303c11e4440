/*
 * Shows one post with its comment list and lets the user comment on the post or reply to another
 * user's comment. onCreate wires the input bar, emoji fragment and a 140-unit length filter, then
 * initRecyclerView requests the post detail; the result fills a header view through bindDetail and
 * fills the adapter list. The shared replyTarget field decides whom a sent comment addresses:
 * bindDetail and the comment-count click point it at the post, tapping another user's comment
 * points it at that comment, and the send button reads it. loadAnonymousInfo fetches the alias
 * name and avatar shown in the input bar and popup and sent with each comment.
 */
package com.galravel.insurance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.core.ApiClientHolder;
import com.galravel.insurance.jsonbean.AnonymousInfo;
import com.galravel.insurance.jsonbean.CommentDetailData;
import com.galravel.insurance.jsonbean.CommentListInfo;
import com.galravel.insurance.jsonbean.SecretListInfo;
import com.galravel.insurance.miyixia.CommentAdapter;
import com.galravel.insurance.miyixia.CommentListView;
import com.galravel.insurance.miyixia.EmotiomComplateFragment;
import com.galravel.insurance.miyixia.EmojiPanelHelper;
import com.galravel.insurance.miyixia.ExpandTextView;
import com.galravel.insurance.miyixia.model.CommentTarget;
import com.galravel.insurance.miyixia.span.ClickableNameSpan;
import com.galravel.insurance.miyixia.span.ColoredMovementMethod;
import com.galravel.insurance.util.DateFormatter;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.util.TextFormatUtil;
import com.galravel.insurance.widget.dialog.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.minofen.appbasemodule.ui.ActionBar;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecretDetailActivity extends ActivityBase implements View.OnClickListener {

    ActionBar.ActionBarItem leftPanel;
    ActionBar.ActionBarItem rightPanel;
    Activity activity;
    private RecyclerView commentRecyclerView;
    List<CommentListInfo> commentList;
    private CommentAdapter commentAdapter;
    int textColor;
    private EditText inputEditText;
    int defaultColor;

    ApiClient commentApi;
    private SimpleDraweeView headerAvatar;
    private TextView headerNameView;
    private int keyboardHeight;
    private int rootHeight;
    private PopupWindow changeInfoPopup;
    private int layoutHeight;
    private LinearLayout detailLayout;

    /**
     * Replaced whenever loadAnonymousInfo gets a non-null result; its name and avatar go out with
     * every comment sent.
     */
    private AnonymousInfo anonymousInfo = new AnonymousInfo();
    private View headerView;
    private View detailHeaderView;
    /**
     * Null until the detail request returns; the share item passes it to ShareDialog as is.
     */
    private CommentDetailData detailData;
    private String topicId;

    private LinearLayout editBodyLayout;
    /**
     * Whom the next sent comment addresses; the send button does nothing while this is null.
     */
    CommentTarget replyTarget;
    private TextView commentCountView;
    private EmojiPanelHelper inputPanel;

    TextView wordCountView;
    ImageView emotionButton;
    TextView sendButton;
    private SimpleDraweeView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anonymousInfo = new AnonymousInfo();
        textColor = ContextCompat.getColor(this, R.color.text_color);
        defaultColor = ContextCompat.getColor(this, R.color.praise_item_selector_default);
        // Must be set before initRecyclerView, which issues the detail request through it.
        commentApi = ApiClientHolder.getApiClient();
        setContentView(R.layout.activity_secretdetail);
        // Assigned before setActionBarPanel, which loads its icons with this field as the context.
        activity = this;
        showActionBar(true);
        setActionBarTitle("详情");
        setActionBarPanel();
        // Read before initRecyclerView so the detail request and later targets use it.
        topicId = getIntent().getStringExtra("topicId");
        inputEditText = (EditText) findViewById(R.id.bar_edit_text);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        emotionButton = (ImageView) findViewById(R.id.emotion_button);
        wordCountView = (TextView) findViewById(R.id.tv_wordCount);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_headimg);
        avatarView.setOnClickListener(this);

        // Inflated once and reused: it is the content of every change-info popup and receives the
        // alias name and avatar.
        headerView = View.inflate(this, R.layout.item_changeinfo, null);
        headerAvatar = (SimpleDraweeView) headerView.findViewById(R.id.iv_headimg);
        headerNameView = (TextView) headerView.findViewById(R.id.tv_flowerName);
        editBodyLayout = (LinearLayout) findViewById(R.id.ll_editBody);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        inputEditText = (EditText) findViewById(R.id.bar_edit_text);
        emotionButton = (ImageView) findViewById(R.id.emotion_button);

        FragmentTransaction trsaction = getSupportFragmentManager().beginTransaction();
        EmotiomComplateFragment f = new EmotiomComplateFragment();
        trsaction.add(R.id.fl_emoji, f);
        trsaction.commit();
        f.bindToEditText(inputEditText);
        // Must run before the inputPanel builder below, which binds commentRecyclerView and would
        // otherwise get null.
        initRecyclerView();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled, with the green background, only while the text is
                // non-empty.
                if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
                    Drawable bg = ContextCompat.getDrawable(SecretDetailActivity.this, R.drawable.bg_btn_login_green);
                    sendButton.setBackground(bg);
                    sendButton.setEnabled(true);
                } else {
                    Drawable bg = ContextCompat.getDrawable(SecretDetailActivity.this, R.drawable.bg_btn_login_gray);
                    sendButton.setBackground(bg);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter appears once the text wraps to two or more lines and hides again at
                // exactly one line.
                int line = inputEditText.getLineCount();
                if (line >= 2) {
                    wordCountView.setVisibility(View.VISIBLE);
                    // Length comes from PhoneValidator.countLength rather than String.length, and
                    // is shown against the 140 limit.
                    int length = PhoneValidator.countLength(s.toString());
                    wordCountView.setText(length + "/140");
                } else if (line == 1) {
                    wordCountView.setVisibility(View.GONE);
                }
            }
        });
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int length = PhoneValidator.countLength(dest.toString());
                int length1 = PhoneValidator.countLength(source.toString());
                // Both lengths are measured on the whole current text and the whole inserted
                // source; for example, 130 existing plus 20 inserted gives 150, so truncate is
                // called with the joined text, 130 and 140 instead of accepting the insert.
                if (length + length1 > 140) {
                    return PhoneValidator.truncate(dest.toString() + source.toString(), length, 140);
                }
                return source;
            }
        };
        // This replaces any filters declared in the layout with this single one.
        inputEditText.setFilters(new InputFilter[]{inputFilter});
        // The helper ties the emoji layout, list, edit text and emoji button together;
        // observeKeyboard, onBackPressed and updateEditTextBodyVisible all go through it.
        inputPanel= EmojiPanelHelper.with(this)
                .setEmotionLayout(findViewById(R.id.fl_emoji))
                .bindContentView(commentRecyclerView)
                .bindEditText(inputEditText)
                .bindEmotionButton(emotionButton)
                .build();
    }


    public void setActionBarPanel() {
        leftPanel = new ActionBar.ActionBarItem(this, ActionBar.ActionBarSide.LEFT);
        rightPanel = new ActionBar.ActionBarItem(this, ActionBar.ActionBarSide.RIGHT);
        Drawable leftIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        Drawable rightIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_share);
        leftPanel.setIcon(leftIcon, null);
        rightPanel.setIcon(rightIcon, null);
        // Only the left item's visibility is set here; left tag 0 closes the screen and right tag
        // 0 opens sharing.
        leftPanel.setItemVisible(0, true);
        setActionBarPanel(leftPanel, rightPanel, new ActionBar.ActionBarItem.OnActionItemClickListener() {
                    @Override
                    public void onActionItemClick(ActionBar.ActionBarSide side, ActionBar.ActionBarItem item, View view, int tag) {
                        if (side == ActionBar.ActionBarSide.LEFT) {
                            switch (tag) {
                                case 0:
                                    activity.finish();
                                    break;
                            }
                        } else if (side == ActionBar.ActionBarSide.RIGHT) {
                            switch (tag) {
                                case 0:
                                    new ShareDialog(SecretDetailActivity.this, detailData).show();
                                    break;
                            }
                        }
                    }

                }
        );
    }


    private void initRecyclerView() {
        commentRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentList = new ArrayList<>();
        commentAdapter = new CommentAdapter<CommentListInfo>(this, R.layout.adapter_secretdetail, commentList) {
            @Override
            public void convert(final CommentViewHolder holder, final CommentListInfo comment) {

                String name = comment.getFlowerName();
                String replyName = comment.getCommentFlowerName();

                SpannableStringBuilder builder = new SpannableStringBuilder();

                // Builds the name line as commenter, then the reply marker and the replied-to name
                // when present; name A with reply name B yields "A 回复 B", while only B yields " 回复
                // B".
                if (!TextUtils.isEmpty(name)) {
                    //评论人
                    SpannableString nameSpannable = makeClickableName(name);
                    builder.append(nameSpannable);
                }

                if (!TextUtils.isEmpty(replyName)) {
                    //被回复人
                    builder.append(" 回复 ");
                    SpannableString replyNameSpannable = makeClickableName(replyName);
                    builder.append(replyNameSpannable);
                }

                // One movement method is shared by both views so their clickable spans respond to
                // taps.
                ColoredMovementMethod coloredMovementMethod = new ColoredMovementMethod(defaultColor, defaultColor);

                TextView nameView = (TextView) holder.getView(R.id.tv_name);
                TextView contentView = (TextView) holder.getView(R.id.tv_content);
                nameView.setText(builder);
                nameView.setMovementMethod(coloredMovementMethod);
                contentView.setMovementMethod(coloredMovementMethod);

                String contente = comment.getContent();
                // Content is decoded here to mirror the encode applied when a comment is sent.
                holder.setText(R.id.tv_content, TextFormatUtil.decode(contente))
                        .setText(R.id.tv_time, DateFormatter.format(comment.getCreatedTime()));
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The current user's id is compared with the comment's user id as strings:
                        // one's own comment opens the confirm dialog, anyone else's makes it the
                        // reply target.
                        if (commentApi.getUserInfo().getId().equals(String.valueOf(comment.getUserId()))) {
                            new AlertDialog.Builder(v.getContext())
                                    .setMessage("确认删除我的评论")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {

                            replyTarget = new CommentTarget();
                            // The header view sits at adapter position 0, so the first comment at
                            // adapter position 1 is stored as 0.
                            replyTarget.position = holder.getAdapterPosition() - 1;
                            replyTarget.flowerName = comment.getFlowerName();
                            replyTarget.userId = comment.getUserId() + "";
                            replyTarget.topicId = comment.getTopicId() + "";

                            inputEditText.setHint("回复: " + comment.getFlowerName());
                            // loadAnonymousInfo reads replyTarget.topicId, so the target must be
                            // assigned before this call.
                            loadAnonymousInfo();
                            updateEditTextBodyVisible(View.VISIBLE);
                        }

                    }
                });


            }
        };
        // The callback binds the header only for a non-null result, and replaces the list only
        // when the returned list is non-empty, so an empty list keeps the adapter's current data.
        commentApi.getCommentDetail(topicId, "0", "1000", new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object result, Object tag) {
                detailData = (CommentDetailData) result;
                if (detailData != null) {
                    bindDetail(detailData);
                }
                if (detailData != null && !detailData.getPageInfo().getList().isEmpty()) {
                    commentAdapter.setData((detailData.getPageInfo().getList()));
                }

            }
        });
        // This header holds the post itself; bindDetail fills its views when the detail callback
        // arrives.
        detailHeaderView = View.inflate(this, R.layout.adapter_circle_item, null);
        commentAdapter.addHeaderView(detailHeaderView);
        commentRecyclerView.setAdapter(commentAdapter);

        // detailLayout was already found in onCreate before initRecyclerView ran, so the listener
        // can attach here.
        observeKeyboard();
    }

    private SpannableString makeClickableName(String name) {
        SpannableString nameSpannable = new SpannableString(name);
        // The span covers the whole name with exclusive flags, so text placed next to it is not
        // drawn as part of the name.
        nameSpannable.setSpan(new ClickableNameSpan(textColor) {
            @Override
            public void onClick(View widget) {

            }
        }, 0, nameSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpannable;
    }

    private void bindDetail(final CommentDetailData detail) {
        SimpleDraweeView headImage = (SimpleDraweeView) detailHeaderView.findViewById(R.id.iv_head);
        TextView nameView = (TextView) detailHeaderView.findViewById(R.id.tv_name);
        TextView timeView = (TextView) detailHeaderView.findViewById(R.id.tv_time);
        ExpandTextView contentView = (ExpandTextView) detailHeaderView.findViewById(R.id.tv_content);
        NineGridView nineGridView = (NineGridView) detailHeaderView.findViewById(R.id.nineGrid);
        CommentListView commentListView = (CommentListView) detailHeaderView.findViewById(R.id.commentList);
        final TextView praiseView = (TextView) detailHeaderView.findViewById(R.id.tv_praiseNum);
        commentCountView = (TextView) detailHeaderView.findViewById(R.id.tv_CommentNum);

        nameView.setText(detail.getFlowerName());
        timeView.setText(DateFormatter.format(detail.getCreatedTime()));
        contentView.setContent(TextFormatUtil.decode(detail.getContent()));
        headImage.setImageURI(detail.getHeadImage());
        List<ImageInfo> imageInfo = new ArrayList<>();
        String imgurl = detail.getImg();

        // The image field is a comma-separated list; "u1,u2" gives two ImageInfo entries, and the
        // grid gets an adapter only when the field is non-empty.
        if (!StringUtils.isEmpty(imgurl)) {
            List<String> imgArray = Arrays.asList(imgurl.split(","));
            if (imgArray != null && !imgArray.isEmpty()) {
                for (String url : imgArray) {
                    ImageInfo info = new ImageInfo();
                    info.a(url);
                    info.b(url);
                    imageInfo.add(info);
                }
            }

            nineGridView.setAdapter(new NineGridViewClickAdapter(SecretDetailActivity.this, imageInfo));
        }
        // Both counts arrive as strings and are parsed to int before formatting.
        praiseView.setText(PhoneValidator.formatCount(Integer.parseInt(detail.getPraise())));
        commentCountView.setText(PhoneValidator.formatCount(Integer.parseInt(detail.getComment())));

        // A default target of the post itself, with empty name and user id, lets a comment be sent
        // without tapping anything first.
        replyTarget = new CommentTarget();
        replyTarget.flowerName = "";
        replyTarget.userId = "";
        replyTarget.topicId = detail.getId() + "";
        commentCountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the comment count resets the target to the post, even after a reply
                // target was chosen, and opens the input panel.
                replyTarget = new CommentTarget();
                replyTarget.flowerName = "";
                replyTarget.userId = "";
                replyTarget.topicId = detail.getId() + "";
                inputEditText.setHint("有话说");
                loadAnonymousInfo();
                updateEditTextBodyVisible(View.VISIBLE);
            }
        });

        praiseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A post already marked as praised ignores further taps.
                if (!detail.isPraise()) {
                    praise(detail, praiseView);
                }
            }
        });
        // Runs after replyTarget is assigned above, since the request uses its topicId.
        loadAnonymousInfo();
    }

    private void praise(final CommentDetailData detail, final TextView praiseView) {

        commentApi.praise(detail.getId(), new ApiClient.ApiCallback() {
            @Override
            public void onResult(int code, String msg, Object result, Object tag) {
                // Only code 10000 counts as success here, unlike the status 0 checked when sending
                // a comment.
                if (10000 == code) {
                    // Marking the detail praised makes the praise click ignore later taps.
                    detail.setPraise(true);
                    Drawable praiseStatusDrawble = ContextCompat.getDrawable(SecretDetailActivity.this, R.mipmap.icon_zan01);
                    //必须设置图片大小，否则不显示
                    praiseStatusDrawble.setBounds(0, 0, praiseStatusDrawble.getMinimumWidth(), praiseStatusDrawble.getMinimumHeight());
                    //把图片显示在TextView的左方
                    praiseView.setCompoundDrawables(praiseStatusDrawble, null, null, null);
                    praiseView.setTextColor(0xffff0000);
                    // Shows the loaded count plus one as a plain number; a post loaded with "5"
                    // now shows "6".
                    int num = Integer.parseInt(detail.getPraise());
                    praiseView.setText((num + 1) + "");
                }
            }
        });
    }


    private void observeKeyboard() {
        //监听键盘变动
        detailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard size is inferred from how much of the root view falls outside the
                // visible frame.
                Rect r = new Rect();
                detailLayout.getWindowVisibleDisplayFrame(r);
                int statusBarHeight = getStatusBarHeight();
                int screenHeight = detailLayout.getRootView().getHeight();
                // The top is forced to the status bar height so that height is not counted as part
                // of the keyboard gap.
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                // Example: root 1920, visible bottom 1200 and top 60 give 1920 - 1140 = 780, so
                // the keyboard is up; bottom 1920 gives a gap of 60.
                int heightDiff = screenHeight - (r.bottom - r.top);
                // Work happens only when the gap changes, so repeated layout passes with the same
                // keyboard state do nothing.
                if (heightDiff != keyboardHeight) {
                    keyboardHeight = heightDiff;
                    rootHeight = screenHeight;
                    layoutHeight = detailLayout.getHeight();
                    // A gap under 150 px counts as keyboard closed; then, unless the emoji panel
                    // is visible, an open change-info popup is dismissed.
                    if (heightDiff < 150) {
                        if (inputPanel.emotionLayout.getVisibility() != View.VISIBLE) {
                            if (changeInfoPopup != null && changeInfoPopup.isShowing()) {
                                changeInfoPopup.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; returns 0 when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_headimg:
                showChangeInfoPopup();

                break;
            case R.id.tv_send:
                String content = inputEditText.getText().toString();
                // Without a target nothing is sent and the text is left as typed.
                if (replyTarget == null) {
                    break;
                }
                // Content is encoded before sending; an empty alias name is replaced by "无名", and
                // the target's user id, name and topic id address the comment.
                commentApi.addComment(TextFormatUtil.encode(content), replyTarget.userId, replyTarget.flowerName, StringUtils.isEmpty(anonymousInfo.getFlowerName()) ? "无名" : anonymousInfo.getFlowerName(),
                        anonymousInfo.getAvatarImg(), replyTarget.topicId, new ApiClient.ApiCallback() {

                            @Override
                            public void onResult(int s, String t, Object r, Object tag) {
                                // Only status 0 is handled: a returned comment is appended to the
                                // end of the adapter data and the panel closes; any other status
                                // changes nothing.
                                if (s == 0) {
                                    CommentListInfo comment = (CommentListInfo) r;
                                    if (null == comment) {
                                        showToast("评论失败");
                                    } else {
                                        commentAdapter.getData().add(comment);
                                        commentAdapter.notifyDataSetChanged();
                                        showToast("评论成功");
                                    }
                                    updateEditTextBodyVisible(View.GONE);
                                    inputEditText.setText("");
                                }
                            }
                        });
                // The input is cleared as soon as the request is issued, before its result
                // arrives.
                inputEditText.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
       // The back press reaches the default handling only when the panel helper allows it;
       // otherwise it is consumed here.
       if(inputPanel.canGoBack()) {
           super.onBackPressed();
       }
    }


    public void updateEditTextBodyVisible(int visibility) {
        // VISIBLE focuses the edit body and opens the input panel, GONE hides it, and any other
        // value, such as INVISIBLE, does nothing.
        if (visibility == View.VISIBLE) {
            editBodyLayout.requestFocus();
            inputPanel.showInputPanel();
        } else if (View.GONE == visibility) {
            inputPanel.hideInputPanel();
        }
    }

    private void loadAnonymousInfo() {
        // Requires replyTarget to be non-null, since its topicId scopes the request.
        commentApi.getAnonymousInfo(replyTarget.topicId, "1", new ApiClient.ApiCallback() {
            @Override
            public void onResult(int code, String msg, Object result, Object tag) {
                // A null result leaves the previous alias, avatar and popup header unchanged.
                if (result != null) {
                    anonymousInfo = (AnonymousInfo) result;
                    avatarView.setImageURI(anonymousInfo.getAvatarImg());
                    headerAvatar.setImageURI(anonymousInfo.getAvatarImg());
                    headerNameView.setText(anonymousInfo.getFlowerName());
                }
            }
        });
    }


    private void showChangeInfoPopup() {

        // Each call rebinds the change button, so tapping it fetches a new alias into the same
        // header view.
        ImageView changeButton = (ImageView) headerView.findViewById(R.id.iv_changeInfo);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAnonymousInfo();

            }
        });
        // A new popup is built on every call around the same headerView instance.
        changeInfoPopup = new PopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with zero specs gives the header's natural size before it is shown, which
        // positions it below.
        headerView.measure(0, 0);
        int contentViewWidth = headerView.getMeasuredWidth();
        int contentViewHeight = headerView.getMeasuredHeight();
        int[] location = new int[2];
        // A background plus outside-touchable and focusable lets taps outside the popup dismiss
        // it.
        changeInfoPopup.setBackgroundDrawable(new BitmapDrawable());
        changeInfoPopup.setOutsideTouchable(true);
        changeInfoPopup.setFocusable(true);
        //设置外部背景色经
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to 0.4 while the popup shows and set back to 1 in the dismiss
        // listener.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        changeInfoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        editBodyLayout.getLocationOnScreen(location);
        // The popup is centered horizontally on the edit bar and placed directly above it; a bar
        // at (0, 1700) of width 1080 with a 600 by 200 header gives x 240 and y 1500.
        changeInfoPopup.showAtLocation(editBodyLayout,
                Gravity.NO_GRAVITY, location[0] + editBodyLayout.getWidth() / 2 - contentViewWidth / 2,
                location[1] - contentViewHeight);

    }
}
