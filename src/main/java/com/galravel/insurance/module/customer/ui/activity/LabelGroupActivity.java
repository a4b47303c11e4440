/*
 * Creates or edits one label group: a LabelEditView holds the label, a list shows the group's
 * members, and the save button sends the net changes through the presenter. Rows removed by a
 * child click go into removedMembers, and contacts returned from ContactsIndexActivity go into
 * addedMembers. On save the two lists cancel shared ids, and their ids become the request's delete
 * and add lists. The presenter answers through editLabelGroupSuccess or deleteLabelSuccess, which
 * set a result code for the launching screen and close this one.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.MvpPresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.contract.LabelGroupContract;
import com.galravel.insurance.module.customer.presenter.LabelGroupPresenter;
import com.galravel.insurance.module.customer.ui.adapter.LabelMemberAdapter;
import com.galravel.insurance.module.customer.ui.widget.LabelEditView;
import com.galravel.insurance.util.ThemeManager;
import com.galravel.insurance.widget.dialog.ConfirmDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.ActionBar2;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelGroupActivity extends MVPBaseActivity implements View.OnClickListener,
        LabelGroupContract.LabelGroupViewContract, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Values for the "type" extra. TYPE_NEW gives the new-group title, and TYPE_EDIT gives the
     * edit title and shows the delete row; any other value, including the -1 default when the
     * extra is absent, leaves the title unset and hides the delete row.
     */
    public static final int TYPE_NEW = 100;
    public static final int TYPE_EDIT = 200;
    /**
     * Result codes set just before finishing, so the caller can tell a save from a deletion.
     */
    public static final int RESULT_SAVE_SUCCESS = 10;
    public static final int RESULT_DELETE_LABEL = 20;
    private LabelEditView labelTagLayout;
    ActionBar2.PanelAdapter leftPanel;
    ActionBar2.PanelAdapter rightPanel;
    ActivityBase activity;
    private int labelType;
    private TextView memberNumView;
    private TextView addMemberView;
    RecyclerView memberRecycler;
    RelativeLayout delLabelLayout;
    private LabelMemberAdapter memberAdapter;
    /**
     * Group being edited, or null when opened through the two-argument show; its id, when
     * non-empty, is sent as the original tag id and is required before a delete is sent.
     */
    private LabelData labelData;
    private List<ContactsEntity> memberList;
    /**
     * Pending edits since the screen opened: contacts returned from the picker and rows removed
     * from the list. The save handler prunes entries found in both lists, and that pruning changes
     * these lists themselves.
     */
    private List<ContactsEntity> addedMembers = new ArrayList<>();
    private List<ContactsEntity> removedMembers = new ArrayList<>();

    @Override
    protected MvpPresenter createPresenter() {
        return createLabelGroupPresenter();
    }

    /**
     * Starts the screen for a result with request code 0. The member list is cast to Serializable
     * for the extra, so the list passed must be serializable at runtime or the cast throws
     * ClassCastException.
     */
    public static void show(Activity context, int type, LabelData labelData, List<ContactsEntity> memberList) {
        Intent intent = new Intent(context, LabelGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("LabelData", labelData);
        intent.putExtra("memberList", (Serializable) memberList);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Opens with no group and no members, leaving the editor and the member list empty.
     */
    public static void show(Activity context, int type) {
        show(context, type, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labelgroup);
        activity = this;
        showActionBar(true);
        // Reads back the extras written by show(); the member list cast is unchecked.
        labelType = getIntent().getIntExtra("type", -1);
        labelData = (LabelData) getIntent().getSerializableExtra("LabelData");
        memberList = (List<ContactsEntity>) getIntent().getSerializableExtra("memberList");
        if (labelType == TYPE_NEW) {
            setActionBarTitle("新建标签组");
        } else if (labelType == TYPE_EDIT) {
            setActionBarTitle("编辑标签组");
        }
        // Must run before setupActionBar, which reads labelTagLayout to choose the save
        // colour.
        initViews();
        setupActionBar();
        ((TextView) findViewById(R.id.tv_addMember)).setTextColor(Color.parseColor(ThemeManager
                .getInstance().getTheme().getBackgroundColor().getTextColor()));
        // Loads the theme's add icon asynchronously as a bitmap. setCompoundDrawables draws with
        // the bounds already on the drawable, and a new BitmapDrawable has zero bounds, so the
        // 18dp square is set first or nothing would be drawn.
        Glide.with(this)
                .load(ThemeManager
                        .getInstance().getTheme().getWorklogStone().getIcon_label_add())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = new BitmapDrawable(getApplication().getResources(), resource);
                        drawable.setBounds(0, 0, StringUtils.dipToPx(getApplicationContext(), 18), StringUtils.dipToPx(getApplicationContext(), 18));
                        ((TextView) findViewById(R.id.tv_addMember)).setCompoundDrawables(drawable, null, null, null);
                    }
                });
    }

    protected LabelGroupContract.LabelGroupPresenterContract createLabelGroupPresenter() {
        return new LabelGroupPresenter();
    }

    /**
     * The editor gets the passed label, or an empty list when none was passed, and its change
     * callback rebuilds the action bar so the save colour follows the input. The adapter starts
     * empty and takes memberList only when one was passed.
     */
    private void initViews() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_labelGroup);
        List<LabelData> labels = new ArrayList<>();
        if (labelData != null) {
            labels.add(labelData);
        }
        labelTagLayout = LabelEditView.create(this, layout, labels);
        labelTagLayout.setListener(new LabelEditView.OnLabelChangeListener() {
            @Override
            public void onChanged() {
                setupActionBar();
            }
        });
        memberNumView = (TextView) findViewById(R.id.tv_memberNum);
        addMemberView = (TextView) findViewById(R.id.tv_addMember);
        memberRecycler = (RecyclerView) findViewById(R.id.rv_member);
        delLabelLayout = (RelativeLayout) findViewById(R.id.rl_delLabelGroup);
        delLabelLayout.setVisibility(labelType == TYPE_EDIT ? View.VISIBLE : View.GONE);

        addMemberView.setOnClickListener(this);
        delLabelLayout.setOnClickListener(this);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new LabelMemberAdapter(new ArrayList<ContactsEntity>());
        memberAdapter.setOnItemChildClickListener(this);
        memberRecycler.setAdapter(memberAdapter);
        if (memberList != null) {
            memberAdapter.setNewData(memberList);
        }
    }

    /**
     * Recreates both panels on each call, since this runs again on every label change. The left
     * item at index 0 is the back icon; the right item is the save text, grey while the label
     * input is empty and black otherwise.
     */
    private void setupActionBar() {
        this.leftPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        rightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);

        Drawable icon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        leftPanel.addItem(icon, null);

        int rightTitleColor;
        if (labelTagLayout.isInputEmpty()) {
            rightTitleColor = ContextCompat.getColor(this, R.color.color_aeaeae);
        } else {
            rightTitleColor = Color.BLACK;
        }
        rightPanel.addItem(null, "保存", rightTitleColor);

        setActionBarPanel(leftPanel, rightPanel, new ActionBar2.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter panelAdapter, View view, int index) {
                if (side == ActionBar2.PanelSide.LEFT) {
                    if (index == 0) {
                        activity.finish();
                    }
                } else {
                    // Save does nothing while the label input is empty, matching the grey colour.
                    if (labelTagLayout.isInputEmpty()) {
                        return;
                    }
                    List<String> addList = new ArrayList<>();
                    List<String> delList = new ArrayList<>();

                    // Members that were both added and removed in this session cancel each other out
                    Iterator<ContactsEntity> addedIterator = addedMembers.iterator();
                    while (addedIterator.hasNext()) {
                        ContactsEntity addedMember = addedIterator.next();
                        boolean matched = false;
                        Iterator<ContactsEntity> removedIterator = removedMembers.iterator();
                        while (removedIterator.hasNext()) {
                            ContactsEntity removedMember = removedIterator.next();
                            // Every removed entry with this id is dropped, but only one added
                            // entry per outer pass. For example, adding contact A twice and
                            // removing A once leaves one A in the add list, while removing an
                            // original member B and adding B back sends nothing for B.
                            if (addedMember.getId().equals(removedMember.getId())) {
                                removedIterator.remove();
                                matched = true;
                            }
                        }
                        if (matched) {
                            addedIterator.remove();
                        }
                    }
                    for (ContactsEntity addedMember : addedMembers) {
                        addList.add(addedMember.getId());
                    }
                    for (ContactsEntity removedMember : removedMembers) {
                        delList.add(removedMember.getId());
                    }
                    LabelGroupDataReq req = new LabelGroupDataReq();
                    // Only an existing group with a non-empty id sends originalTagId; a new group
                    // leaves it unset.
                    if (labelData != null && !StringUtils.isEmpty(labelData.getId())) {
                        req.setOriginalTagId(labelData.getId());
                    }
                    req.setCustIds(addList);
                    req.setDeleteCustIds(delList);
                    // Tag ids come from the editor's current labels; on success the presenter
                    // calls editLabelGroupSuccess, which closes the screen.
                    req.setTagIds(labelTagLayout.getLabels());
                    ((LabelGroupContract.LabelGroupPresenterContract) presenter).editLabelGroup(req);
                }
            }
        });
    }

    @Override
    public void editLabelGroupSuccess() {
        showResultInfo("保存成功");
        setResult(RESULT_SAVE_SUCCESS, new Intent());
        finish();
    }

    /**
     * Called by the presenter after deletion; the empty intent only carries RESULT_DELETE_LABEL.
     */
    @Override
    public void deleteLabelSuccess() {
        showResultInfo("删除成功");
        setResult(RESULT_DELETE_LABEL, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addMember:
                // Passes the members now in the list, so the picker sees unsaved additions and
                // removals; its pick comes back through onActivityResult.
                ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ADD_MEMBER, memberAdapter.getData());
                break;
            case R.id.rl_delLabelGroup:
                // The delete request is sent only after confirmation, and only when the group has
                // a non-empty id; otherwise confirming sends nothing.
                final ConfirmDialog dialog = ConfirmDialog.newInstance("标签组删除后,组内成员可在全部客户中找到");
                dialog.show(getSupportFragmentManager());
                dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (labelData != null && !StringUtils.isEmpty(labelData.getId())) {
                            ((LabelGroupContract.LabelGroupPresenterContract) presenter).deleteLabel(labelData.getId());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Any child click in a member row removes that row. The item is read before adapter.remove so
     * that it can still be recorded as a pending removal.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ContactsEntity item = (ContactsEntity) adapter.getItem(position);
        removedMembers.add(item);
        adapter.remove(position);
    }

    /**
     * Contacts picked in ContactsIndexActivity come back under "contacts" with RESULT_OK; they are
     * appended to the list and recorded as pending additions. A result other than RESULT_OK, or
     * one with no data, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            List<ContactsEntity> list = (List<ContactsEntity>) data.getSerializableExtra("contacts");
            memberAdapter.addData(list);
            addedMembers.addAll(list);
        }
    }
}
