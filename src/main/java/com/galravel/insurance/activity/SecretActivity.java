/*
 * Shows a paged, pull-to-refresh feed of anonymous posts (SecretBean) with inline praise, delete,
 * comment and reply, plus a bottom input bar with an emoji panel and a popup showing the poster's
 * anonymous identity. loadSecrets fetches pages through ApiClient: page 0 replaces the adapter
 * data, and later pages, requested by the scroll listener, are appended. Tapping a comment count
 * or another user's comment fills commentTarget, which the send button, the identity request and
 * the keyboard scroll logic all read. When the bar opens, scrollToTarget measures the target row,
 * and the global-layout listener uses that with the keyboard height to scroll the row above the
 * bar.
 */
package com.galravel.insurance.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.api.ApiClient;
import com.galravel.insurance.common.ApiClientHolder;
import com.galravel.insurance.common.AppUrls;
import com.galravel.insurance.jsonbean.AnonymousInfo;
import com.galravel.insurance.jsonbean.CommentListInfo;
import com.galravel.insurance.jsonbean.SecretListInfo;
import com.galravel.insurance.jsonbean.SecretListInfo.SecretBean;
import com.galravel.insurance.miyixia.CommentAdapter;
import com.galravel.insurance.miyixia.CommentListView;
import com.galravel.insurance.miyixia.EmojiPanelHelper;
import com.galravel.insurance.miyixia.EmotiomComplateFragment;
import com.galravel.insurance.miyixia.ExpandTextView;
import com.galravel.insurance.miyixia.bean.CommentTarget;
import com.galravel.insurance.util.DateFormatter;
import com.galravel.insurance.util.PhoneValidator;
import com.galravel.insurance.util.TextFormatUtil;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b.b_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.ninegrid.NineGridView;
import com.minofen.appbasemodule.ui.ActionBar;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.NumberUtils;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecretActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Request code shared by the publish screen and the detail screen; onActivityResult reloads
     * the feed from page 0 for any result carrying it.
     */
    private static final int REQUEST_COMMENT = 999;
    ActionBar.ActionBarItem actionBarPanel;
    ApiClient api;
    ArrayList<SecretBean> secretList;
    private CommentAdapter<SecretBean> adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout publishLayout;
    private EmojiPanelHelper emotionKeyboard;
    private SwipeRefreshLayout refreshLayout;
    private TextView msgText;
    private LinearLayout editBody;
    EditText inputEditText;
    ImageView emotionButton;
    private LinearLayout secretListLayout;
    TextView wordCountText;
    TextView sendButton;
    /**
     * Target of the next comment: the post's data index (adapter position minus the header), topic
     * id, and for replies the replied user, name and comment index. It is replaced on each comment
     * or reply tap and read by send, loadAnonymousInfo and the scroll code.
     */
    private CommentTarget commentTarget;
    /**
     * Page last requested, 0 being the first; raised before a load-more request and stepped back
     * if that page comes back empty.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Root view height recorded when the keyboard height changes; together with bodyHeight,
     * lastKeyboardHeight and itemHeight it feeds computeScrollOffset.
     */
    private int windowHeight;
    private int bodyHeight;
    /**
     * Keyboard height last seen by the layout listener; work is done only when a layout pass
     * yields a different value, so repeated passes with the same keyboard do nothing.
     */
    private int lastKeyboardHeight;
    /**
     * Height of the target row and, for replies, the distance from the replied comment to the
     * row's bottom; scrollToTarget measures both before the input bar changes.
     */
    private int itemHeight;
    private int replyOffset;
    private AnonymousInfo anonymousInfo = new AnonymousInfo();
    private SimpleDraweeView headImage;
    View popupView;
    private SimpleDraweeView popupHeadImage;
    private TextView popupFlowerName;
    private PopupWindow popupWindow;
    /**
     * True from a load-more request until its loadSecrets callback, so further scroll-end events
     * cannot start more pages meanwhile.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anonymousInfo = new AnonymousInfo();
        setContentView(R.layout.activity_secret);
        api = ApiClientHolder.getClient();
        showActionBar(true);
        setActionBarTitle(R.mipmap.icon_miyixia);
        setupActionBar();
        // initViews must run before the lines below: it assigns inputEditText, emotionButton and
        // refreshLayout, which the emoji fragment and EmojiPanelHelper take. It also registers the
        // keyboard listener, which reads emotionKeyboard; that listener fires on a later layout
        // pass, after emotionKeyboard is built at the end of this method.
        initViews();
        headImage = (SimpleDraweeView) findViewById(R.id.iv_headimg);
        headImage.setOnClickListener(this); //点击改变个人信息的按钮
        //新建PopupWindow布局
        popupView=View.inflate(this,R.layout.item_changeinfo,null);
        // The popup layout is inflated once and reused by every popup built in
        // showChangeInfoPopup; its avatar and name views are kept so loadAnonymousInfo can update
        // them even while no popup is open.
        popupHeadImage = (SimpleDraweeView) popupView.findViewById(R.id.iv_headimg);
        popupFlowerName = (TextView) popupView.findViewById(R.id.tv_flowerName);
        // Grid images are loaded through the Glide request below, which gets the cell's url, its
        // ImageView and the ic_default_color drawable.
        NineGridView.a(new NineGridView.a_2() {
            @Override
            public void a(Context context, ImageView imageView, String url) {
                e_2.b(context)
                        .a(url)
                        .a(R.drawable.ic_default_color)
                        .b(R.drawable.ic_default_color)
                        .a(b_2.ALL)
                        .a(imageView);
            }

            @Override
            public Bitmap a(String url) {
                return null;
            }
        });
        // Loads page 0; the refresh spinner switched on in initViews stays visible until this
        // request's callback.
        loadSecrets(pageIndex);
        // The emoji fragment goes into the fl_emoji container and is handed the same EditText the
        // comment bar uses.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        EmotiomComplateFragment fragment = new EmotiomComplateFragment();
        fragmentTransaction.replace(R.id.fl_emoji, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        fragment.setInputEditText(inputEditText);
        // EmojiPanelHelper ties the fl_emoji panel, the refresh layout, the input and the emoji
        // button together; later code shows, hides and enables it and checks its panel visibility.
        emotionKeyboard = EmojiPanelHelper.create(this)
                .setPanelView(findViewById(R.id.fl_emoji))
                .setRefreshLayout(refreshLayout)
                .setInputEditText(inputEditText)
                .setEmotionButton(emotionButton)
                .build();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is green and enabled only while the input holds text; an emptied
                // input turns it gray and disabled, so nothing empty can be sent.
                if (!StringUtils.isEmpty(inputEditText.getText().toString())) {
                    Drawable drawable = ContextCompat.getDrawable(SecretActivity.this, R.drawable.bg_btn_login_green);
                    sendButton.setBackground(drawable);
                    sendButton.setEnabled(true);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(SecretActivity.this, R.drawable.bg_btn_login_gray);
                    sendButton.setBackground(drawable);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The x/140 counter appears once the text wraps to two or more lines and hides
                // again at exactly one line; at zero lines its visibility is left as is. The count
                // comes from PhoneValidator.getTextLength, the same measure the filter below caps
                // at 140.
                int count = inputEditText.getLineCount();
                if (count >= 2) {
                    wordCountText.setVisibility(View.VISIBLE);
                    int editCount = PhoneValidator.getTextLength(s.toString());
                    wordCountText.setText(editCount + "/140");
                } else if (count == 1) {
                    wordCountText.setVisibility(View.GONE);
                }
            }

        });
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Incoming text passes unchanged while current plus incoming length stays at most
                // 140; beyond that, the PhoneValidator.subText result for the combined string, the
                // current length and 140 is inserted instead. Example: current length 130 and a
                // paste of length 20 give 150, so the subText result replaces the paste.
                int editCount = PhoneValidator.getTextLength(dest.toString());
                int appendCount = PhoneValidator.getTextLength(source.toString());
                if (editCount + appendCount > 140) {
                    return PhoneValidator.subText(dest.toString() + source.toString(), editCount, 140);
                }
                return source;
            }
        };
        // setFilters replaces the EditText's whole filter array, so this filter is the only one in
        // effect.
        inputEditText.setFilters(new InputFilter[]{inputFilter});
    }

    //初始化actionbar
    private void setupActionBar() {
        // One back icon on the left; a tap on left item index 0 finishes the activity.
        actionBarPanel = new ActionBar.ActionBarItem(SecretActivity.this, ActionBar.ActionBarSide.LEFT);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_back);
        actionBarPanel.addItem(drawable, null);
        actionBarPanel.setItemVisible(0, true);
        setActionBarPanel(actionBarPanel, null, new ActionBar.ActionBarItem.OnActionItemClickListener() {
            @Override
            public void onActionItemClick(ActionBar.ActionBarSide side, ActionBar.ActionBarItem item, View view, int index) {
                if (side == ActionBar.ActionBarSide.LEFT && index == 0) {
                    SecretActivity.this.finish();
                }
            }
        });
    }

    private void initViews() {
        // Refreshing starts at once so the spinner covers the first page load. A pull resets to
        // page 0 and also refreshes the header's notification count.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.text_color);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotifyCount();
                pageIndex = 0;
                loadSecrets(pageIndex);
            }
        });
        publishLayout = (RelativeLayout) findViewById(R.id.rl_gotoSecretPublish);
        editBody = (LinearLayout) findViewById(R.id.ll_editBody);
        inputEditText = (EditText) findViewById(R.id.bar_edit_text);
        emotionButton = (ImageView) findViewById(R.id.emotion_button);
        secretListLayout = (LinearLayout) findViewById(R.id.ll_secretList);
        wordCountText = (TextView) findViewById(R.id.tv_wordCount);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more is skipped while a request is in flight; otherwise pageIndex is raised before
        // the call, and loadSecrets lowers it again if that page is empty.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading) {
                    return;
                }
                loading = true;
                pageIndex++;
                loadSecrets(pageIndex);
            }
        });
        secretList = new ArrayList<>();
        // Binds each post row. Adapter positions include the header added below, so wherever
        // commentTarget.position is set, the data index is the adapter position minus 1.
        adapter = new CommentAdapter<SecretBean>(this, R.layout.adapter_circle_item, secretList) {
            @Override
            public void convert(final CommentViewHolder holder, final SecretBean bean) {
                if (bean != null) {
                    // The delete icon shows only on the current user's own posts. Integer.parseInt
                    // needs a numeric user id string, or binding throws NumberFormatException.
                    if (Integer.parseInt(api.getUserInfo().getId()) == bean.getUserId()) {
                        holder.setVisible(R.id.iv_del, true);
                    } else {
                        holder.setVisible(R.id.iv_del, false);
                    }
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_head);
                    simpleDraweeView.setImageURI(bean.getHeadImage());
                    // The comment number shown is the size of the post's loaded comment list, so
                    // appending a sent comment and calling notifyDataSetChanged raises it too.
                    holder.setText(R.id.tv_name, bean.getFlowerName())
                            .setText(R.id.tv_time, DateFormatter.formatTime(bean.getCreatedTime()))
                            .setText(R.id.tv_CommentNum, PhoneValidator.formatCount(bean.getCommentList().size()))
                            .setText(R.id.tv_praiseNum, PhoneValidator.formatCount(bean.getPraise()))
                            .setOnClickListener(R.id.iv_del, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext())
                                            .setMessage("确认删除本条吐槽")
                                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    VdsAgent.onClick(this, dialog, which);
                                                    // holder.getAdapterPosition() is read when the
                                                    // confirm button is pressed, not at bind time, so
                                                    // the removed position follows list changes since
                                                    // binding.
                                                    deleteSecret("" + bean.getId(), holder.getAdapterPosition());
                                                }
                                            })
                                            .setNegativeButton("取消", null);
                                    if (!(builder instanceof AlertDialog.Builder)) {
                                        builder.show();
                                    } else {
                                        VdsAgent.showAlertDialogBuilder(builder);
                                    }
                                }
                            });
                    final TextView numView = (TextView) holder.getView(R.id.tv_CommentNum);
                    final TextView praiseView = (TextView) holder.getView(R.id.tv_praiseNum);
                    // Praised posts get the red icon and red text, others the plain icon and name
                    // color. Both branches set bounds because setCompoundDrawables, unlike its
                    // WithIntrinsicBounds variant, draws nothing without them.
                    if (bean.isPraise()) {
                        Drawable drawable = ContextCompat.getDrawable(SecretActivity.this, R.mipmap.icon_zan01);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        praiseView.setCompoundDrawables(drawable, null, null, null);
                        praiseView.setTextColor(Color.RED);
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(SecretActivity.this, R.mipmap.icon_zan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        praiseView.setCompoundDrawables(drawable, null, null, null);
                        praiseView.setTextColor(ContextCompat.getColor(SecretActivity.this, R.color.tv_name));
                    }
                    numView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // A public comment on the post: the old target is replaced, the hint
                            // reset, the anonymous identity fetched for this topic and the bar
                            // opened, which also measures this row for scrolling.
                            commentTarget = new CommentTarget();
                            commentTarget.type = CommentTarget.CommentType.PUBLIC;
                            commentTarget.position = holder.getAdapterPosition() - 1;
                            commentTarget.topicId = "" + bean.getId();
                            inputEditText.setHint("有话说");
                            loadAnonymousInfo();
                            updateEditTextBodyVisible(View.VISIBLE);
                        }
                    });
                    praiseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Only an unpraised post sends a praise request; tapping an already
                            // praised one does nothing.
                            if (!bean.isPraise()) {
                                praiseSecret(bean, praiseView);
                            }
                        }
                    });
                    NineGridView nineGridView = (NineGridView) holder.getView(R.id.nineGrid);
                    ExpandTextView textView = (ExpandTextView) holder.getView(R.id.tv_content);
                    CommentListView commentListView = (CommentListView) holder.getView(R.id.commentList);
                    // The inline comment list is shown only when the post has at least one
                    // comment; a null or empty list hides it.
                    if (bean.getCommentList() != null && !bean.getCommentList().isEmpty()) {
                        commentListView.setVisibility(View.VISIBLE);
                        commentListView.setComments(bean);
                        commentListView.setOnCommentClickListener(new CommentListView.OnCommentClickListener() {
                            @Override
                            public void onCommentClick(int position) {
                                CommentListInfo commentListInfo = bean.getCommentList().get(position);
                                // Replies are offered only on other users' comments, with ids
                                // compared as strings; tapping one's own comment does nothing.
                                if (!api.getUserInfo().getId().equals(String.valueOf(commentListInfo.getUserId()))) {
                                    inputEditText.setHint("回复: " + commentListInfo.getFlowerName());
                                    commentTarget = new CommentTarget();
                                    commentTarget.type = CommentTarget.CommentType.REPLY;
                                    commentTarget.position = holder.getAdapterPosition() - 1;
                                    commentTarget.commentName = commentListInfo.getFlowerName();
                                    commentTarget.userId = "" + commentListInfo.getUserId();
                                    commentTarget.topicId = "" + commentListInfo.getTopicId();
                                    // commentIndex is the comment's position in the inline list;
                                    // scrollToTarget uses it to find that comment's child view.
                                    commentTarget.commentIndex = position;
                                    loadAnonymousInfo();
                                    updateEditTextBodyVisible(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onMoreClick() {
                                // Opens the detail screen for this post; returning from it reloads
                                // the feed from page 0.
                                Intent intent = new Intent(SecretActivity.this, SecretDetailActivity.class);
                                intent.putExtra("topicId", "" + bean.getId());
                                startActivityForResult(intent, REQUEST_COMMENT);
                            }
                        });
                    } else {
                        commentListView.setVisibility(View.GONE);
                    }
                    textView.setContent(TextFormatUtil.toDisplayText(bean.getContent()));
                    // Empty content hides the expandable text view.
                    textView.setVisibility(StringUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                    List<com.lzy.ninegrid.a_2> list = new ArrayList<>();
                    String img = bean.getImg();
                    // img holds comma-separated urls, and an empty string hides the grid. Example:
                    // "a.jpg,b.jpg" splits into two pieces, each url is set twice on its own
                    // entry, and a fresh grid adapter is built over the two entries.
                    nineGridView.setVisibility(StringUtils.isEmpty(img) ? View.GONE : View.VISIBLE);
                    if (!StringUtils.isEmpty(img)) {
                        List<String> imgs = Arrays.asList(img.split(","));
                        if (imgs != null && !imgs.isEmpty()) {
                            for (String url : imgs) {
                                com.lzy.ninegrid.a_2 imageInfo = new com.lzy.ninegrid.a_2();
                                imageInfo.a(url);
                                imageInfo.b(url);
                                list.add(imageInfo);
                            }
                        }
                        com.lzy.ninegrid.preview.b adapter = new com.lzy.ninegrid.preview.b(SecretActivity.this, list);
                        nineGridView.a(adapter);
                    }
                }
            }
        };
        // Header row at adapter position 0. It shows the notification text set by loadNotifyCount,
        // and a tap starts the com.galravel.insurance.webview action with the base url plus
        // /information as its url extra.
        View headView = View.inflate(this, R.layout.head_circle, null);
        msgText = (TextView) headView.findViewById(R.id.tv_msg);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent("com.galravel.insurance.webview");
                intent.putExtra("url", AppUrls.getBaseUrl() + "/information");
                startActivity(intent);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headView.setLayoutParams(layoutParams);
        // Adding the header shifts every post down one adapter position, which is why the scroll
        // and target code add or subtract 1.
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final RecyclerView.ViewHolder holder, int position) {
                // Opens the detail screen for the tapped row with the same request code as the
                // other entry points.
                SecretBean bean = adapter.getData().get(position);
                Intent intent = new Intent(SecretActivity.this, SecretDetailActivity.class);
                intent.putExtra("topicId", "" + bean.getId());
                startActivityForResult(intent, REQUEST_COMMENT);
            }
        });
        registerKeyboardListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notification count is refreshed on every resume, so it reflects actions taken on
        // other screens.
        loadNotifyCount();
    }

    private void loadNotifyCount() {
        api.getNotifyCount(new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object o, Object o1) {
                // The count arrives as a string and NumberUtils.toInt turns it into a number; the
                // header text is shown only for a count above 0 and hidden otherwise.
                int count = NumberUtils.toInt((String) o);
                if (count > 0) {
                    adapter.setNotifyVisible(true);
                    msgText.setText(PhoneValidator.formatCount(count) + "条吐槽通知");
                } else {
                    adapter.setNotifyVisible(false);
                }
            }
        });
    }

    private void registerKeyboardListener() {
        // Infers the soft keyboard height on each layout pass of the list layout: the root view
        // height minus the visible frame height, with the frame top pinned to the status bar
        // height.
        secretListLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                secretListLayout.getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = getStatusBarHeight();
                int height = secretListLayout.getRootView().getHeight();
                // Pinning the top keeps the status bar out of the result whatever the frame
                // reports. Example: root 1920, status bar 72, frame bottom 1100 give 1920 - (1100
                // - 72) = 892, an open keyboard; a frame bottom of 1920 gives 72, counted as
                // closed.
                if (rect.top != statusBarHeight) {
                    rect.top = statusBarHeight;
                }
                int keyboardHeight = height - (rect.bottom - rect.top);
                if (keyboardHeight != lastKeyboardHeight) {
                    lastKeyboardHeight = keyboardHeight;
                    windowHeight = height;
                    bodyHeight = editBody.getHeight();
                    // below 150px the soft keyboard counts as closed
                    if (keyboardHeight < 150) {
                        // With the keyboard closed and the emoji panel not visible, the bar and
                        // any identity popup are closed; while the panel is visible the bar stays
                        // open.
                        if (emotionKeyboard.panelView.getVisibility() != View.VISIBLE) {
                            if (popupWindow != null && popupWindow.isShowing()){
                                popupWindow.dismiss();
                            }
                            updateEditTextBodyVisible(View.GONE);
                        }
                    } else {
                        // With the keyboard open, the target row (data index + 1 for the header)
                        // is scrolled to the offset from computeScrollOffset so it sits just above
                        // the input bar.
                        if (layoutManager != null && commentTarget != null) {
                            layoutManager.scrollToPositionWithOffset(commentTarget.position + 1, computeScrollOffset(commentTarget));
                        }
                    }
                }
            }
        });
    }

    private int computeScrollOffset(CommentTarget target) {
        int offset = 0;
        if (target == null) {
            offset = 0;
        } else {
            // Top offset that puts the row's bottom right above the bar: screen height minus row,
            // keyboard, bar and action bar heights. Example: 1920 - 400 - 800 - 120 - 150 = 450,
            // so the row's top lands 450px down and its bottom at 850. Replies add replyOffset,
            // moving the row down so the replied comment, not the row's bottom, meets the bar.
            offset = windowHeight - itemHeight - lastKeyboardHeight - bodyHeight - customActionBarView.getHeight();
            if (target.type == CommentTarget.CommentType.REPLY) {
                offset = offset + replyOffset;
            }
        }
        return offset;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform status_bar_height dimension; 0 is returned when that resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void scrollToTarget(CommentTarget target) {
        if (target != null) {
            // Layout manager children start at the first visible item, so the target's child index
            // is its adapter position (data index + 1) minus the first visible position. Example:
            // data index 4 and first visible 3 give child 2. An off-screen row yields null,
            // leaving the earlier measurements in place.
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.getChildAt(target.position + 1 - firstItemPosition);
            if (view != null) {
                itemHeight = view.getHeight();
                if (target.type == CommentTarget.CommentType.REPLY) {
                    CommentListView listView = (CommentListView) view.findViewById(R.id.commentList);
                    if (listView != null) {
                        View viewChild = listView.getChildAt(target.commentIndex);
                        if (viewChild != null) {
                            // distance from the replied comment down to the bottom of its list item
                            replyOffset = 0;
                            // Climbs from the comment view up to the row, adding at each level the
                            // parent's height minus the child's bottom, the space below the child
                            // in that parent. Example: comment bottom 60 in a list 200 high adds
                            // 140, then list bottom 500 in a row 520 high adds 20, giving 160. The
                            // loop stops at the row or at a null parent.
                            do {
                                int viewBottom = viewChild.getBottom();
                                viewChild = (View) viewChild.getParent();
                                if (viewChild != null) {
                                    replyOffset = replyOffset + viewChild.getHeight() - viewBottom;
                                }
                            } while (viewChild != null && viewChild != view);
                        }
                    }
                }
            }
        }
    }

    /**
     * The page number is a parameter so the callback knows which page it answers, apart from the
     * field that load-more keeps raising.
     */
    private void loadSecrets(final int pageIndex) {
        api.getSecretList(pageIndex, new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object o, Object o1) {
                // Any answer ends both the refresh spinner and the load-more lock.
                refreshLayout.setRefreshing(false);
                loading = false;
                SecretListInfo info = (SecretListInfo) o;
                List<SecretBean> list = info.getSecretList();
                if (list != null && !list.isEmpty()) {
                    // Page 0 replaces the data (first load, pull, return from another screen) and
                    // later pages append. Load status is set to 2 after data arrives and to 3
                    // after an empty later page.
                    if (pageIndex != 0) {
                        adapter.addData(list);
                    } else {
                        adapter.setData(list);
                    }
                    adapter.setLoadStatus(2);
                    adapter.notifyDataSetChanged();
                } else if (pageIndex != 0) {
                    adapter.setLoadStatus(3);
                    if (SecretActivity.this.pageIndex == pageIndex) {
                        SecretActivity.this.pageIndex = pageIndex - 1;
                    }
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_gotoSecretPublish:
                Intent intent = new Intent(SecretActivity.this, SecretPublishActivity.class);
                // Publishing uses the shared request code, so the feed reloads from page 0 on
                // return.
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
            case R.id.tv_send:
                String content = inputEditText.getText().toString();
                // Sends the text converted by TextFormatUtil.toSendText with the target's reply
                // user, reply name and topic, plus the anonymous identity, an empty flower name
                // being sent as 无名. commentTarget comes from the comment or reply tap that opened
                // the bar.
                api.sendComment(TextFormatUtil.toSendText(content), commentTarget.userId, commentTarget.commentName, StringUtils.isEmpty(anonymousInfo.getFlowerName()) ? "无名" : anonymousInfo.getFlowerName(), anonymousInfo.getAvatarImg(), commentTarget.topicId, new ApiClient.ApiCallback() {
                    @Override
                    public void onResult(int status, String msg, Object o, Object o1) {
                        // Only status 0 is handled: a null comment shows a failure toast,
                        // otherwise it is appended to the post at commentTarget.position (a data
                        // index) so the inline list and count update. Either way the bar closes
                        // and the input clears; other statuses leave the bar open.
                        if (status == 0) {
                            CommentListInfo commentListInfo = (CommentListInfo) o;
                            if (commentListInfo == null) {
                                showToast("评论失败");
                            } else {
                                adapter.getData().get(commentTarget.position).getCommentList().add(commentListInfo);
                                adapter.notifyDataSetChanged();
                                showToast("评论成功");
                            }
                            updateEditTextBodyVisible(View.GONE);
                            inputEditText.setText("");
                        }
                    }
                });
                break;
            case R.id.iv_headimg:
                // The avatar button toggles the identity popup: an open popup is closed, otherwise
                // a new one is built and shown.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    break;
                }
                showChangeInfoPopup();
                break;
            default:
                break;
        }
    }

    private void deleteSecret(String topicId, final int position) {
        api.deleteSecret(topicId, new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object o, Object o1) {
                // The row is removed only on status 10000, at the adapter position captured when
                // deletion was confirmed.
                if (10000 == status) {
                    adapter.removeItem(position);
                }
            }
        });
    }

    private void praiseSecret(final SecretBean bean, final TextView praiseView) {
        api.praiseSecret("" + bean.getId(), new ApiClient.ApiCallback() {
            @Override
            public void onResult(int status, String msg, Object o, Object o1) {
                // On status 10000 the post is marked praised and the row turns red at once without
                // a rebind; the number shown is the stored count plus one, while the stored count
                // itself is left unchanged.
                if (10000 == status) {
                    bean.setPraise(true);
                    Drawable drawable = ContextCompat.getDrawable(SecretActivity.this, R.mipmap.icon_zan01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praiseView.setCompoundDrawables(drawable, null, null, null);
                    praiseView.setTextColor(Color.RED);
                    praiseView.setText(String.valueOf(bean.getPraise() + 1));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_COMMENT, whatever its result code, reloads the feed from page 0
        // with the spinner shown.
        if (requestCode == REQUEST_COMMENT) {
            refreshLayout.setRefreshing(true);
            pageIndex = 0;
            loadSecrets(pageIndex);
        }
    }

    /**
     * The target row is measured first, while the layout still matches the row as tapped, so
     * itemHeight and replyOffset are ready when the keyboard listener scrolls. The input is
     * cleared either way. VISIBLE hides the publish entry and shows and enables the emoji helper,
     * GONE does the reverse, and other values only change the bar's visibility.
     */
    public void updateEditTextBodyVisible(int visibility) {
        scrollToTarget(commentTarget);
        editBody.setVisibility(visibility);
        inputEditText.setText("");
        if (View.VISIBLE == visibility) {
            publishLayout.setVisibility(View.GONE);
            emotionKeyboard.show();
            emotionKeyboard.setEnabled(true);
        } else if (View.GONE == visibility) {
            publishLayout.setVisibility(View.VISIBLE);
            emotionKeyboard.hide();
            emotionKeyboard.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the emoji panel is showing, back clears the input, hides the bar and restores the
        // publish entry instead of leaving; only with the panel hidden does back do its normal
        // work.
        if (!emotionKeyboard.isPanelHidden()) {
            inputEditText.setText("");
            editBody.setVisibility(View.GONE);
            publishLayout.setVisibility(View.VISIBLE);
        } else if (emotionKeyboard.isPanelHidden()) {
            super.onBackPressed();
        }
    }

    private void loadAnonymousInfo() {
        // Reads commentTarget.topicId, so commentTarget must be set before this runs. A null
        // answer keeps the previous identity; otherwise the new avatar and name go to the bar's
        // avatar and the popup views.
        api.getAnonymousInfo(commentTarget.topicId, "1", new ApiClient.ApiCallback() {
            @Override
            public void onResult(int i, String s, Object o, Object o1) {
                if (o != null) {
                    anonymousInfo = (AnonymousInfo) o;
                    headImage.setImageURI(anonymousInfo.getAvatarImg());
                    popupHeadImage.setImageURI(anonymousInfo.getAvatarImg());
                    popupFlowerName.setText(anonymousInfo.getFlowerName());
                }
            }
        });
    }

    /**
     * Both screen helpers read the size in pixels through the Display getters the platform has
     * deprecated.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 显示改变个人信息
     */
    private void showChangeInfoPopup() {
        // The listener is set again on each call; tapping the change icon fetches a new identity
        // for the current topic, which updates this popup's views in place.
        ImageView changeInfo = (ImageView) popupView.findViewById(R.id.iv_changeInfo);
        changeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadAnonymousInfo();
            }
        });
        // A new PopupWindow wraps the shared popupView on each call. Measuring with UNSPECIFIED
        // gives its natural size for positioning before it is shown.
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();
        int[] location = new int[2];
        // A background drawable is set so that, with outside touches and focus enabled, a tap
        // outside or back dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //添加半透明背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to alpha 0.4 while the popup shows; the dismiss listener sets
        // it back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        //当弹出Popupwindow时，背景变暗，点击背景消失时，背景恢复亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, focus returns to the input and the emoji panel is shown again if it
                // is not on screen.
                popupWindow.setFocusable(true);
                inputEditText.requestFocus();
                if (!emotionKeyboard.panelView.isShown()){
                    emotionKeyboard.show();
                }
              WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }
        });
        editBody.getLocationOnScreen(location);
        PopupWindow popup = popupWindow;
        // Centers the popup horizontally on the input bar and puts its bottom at the bar's top.
        // Example: bar at (0, 1000), 1080 wide, popup 1080x200: x = 0 + 540 - 540 = 0, y = 1000 -
        // 200 = 800.
        int x = location[0] + (editBody.getWidth() / 2) - (width / 2);
        int y = location[1] - height;
        if (!(popup instanceof PopupWindow)) {
            popup.showAtLocation(editBody, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation(popup, editBody, Gravity.NO_GRAVITY, x, y);
        }

    }

    /**
     * Calls {@link #onLoadMore()} when scrolling stops with the last item fully shown.
     */
    public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
        /**
         * Last visible adapter position, updated on every scroll event and read when scrolling
         * stops.
         */
        private int lastVisiblePosition;
        private boolean loadingMore;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when all hold: the last laid-out child's bottom equals the list's bottom
            // minus its padding, the list is idle, and the last visible position is the adapter's
            // final item. Example: a header plus 10 posts make 11 items, so position 10 must be
            // the last visible.
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            if (visibleItemCount > 0) {
                View view = recyclerView.getLayoutManager().getChildAt(visibleItemCount - 1);
                int top = view.getBottom();
                int height = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                if (visibleItemCount > 0 && top == height && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == recyclerView.getAdapter().getItemCount()) {
                    // loadingMore covers only the synchronous onLoadMore call; the activity's
                    // loading flag covers the request until its answer arrives.
                    if (loadingMore) {
                        return;
                    }
                    loadingMore = true;
                    onLoadMore();
                    loadingMore = false;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        public abstract void onLoadMore();
    }
}
