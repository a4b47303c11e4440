/*
 * Shows two four-column grids of tool icons: an ordered "my tools" list that can be reordered by
 * dragging, and the full catalogue, where an entry is marked selected when its id also appears in
 * my tools. loadIconsFromIntent rebuilds both lists from the FunctionEntryBean extra of the
 * launching intent. onCreate must call it before initViews, because the adapters are built around
 * the allIcons and myIcons lists it fills. setActionBarPanel switches the adapters, hint text and
 * action bar between view and edit mode. Saving sends the my-tools ids in their current order to
 * the main module and, on success, returns the list to the caller as the activity result.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.bean.FunctionEntryBean;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.module.main.ui.adapter.AllMenuAdapter;
import com.galravel.insurance.module.main.ui.adapter.MenuItemDragAdapter;
import com.galravel.insurance.module.main.ui.widget.DividerGridItemDecoration;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.IntentUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.ActionBar2.PanelAdapter;
import com.minofen.appbasemodule.ui.ActionBar2.PanelSide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuManageActivity extends ActivityBase implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.OnItemLongClickListener,OnItemDragListener{
    private MenuItemDragAdapter dragAdapter;
    private AllMenuAdapter allMenuAdapter;
    private RecyclerView menuManageRecycler,allMenuRecycler;
    private TextView editHintView;
    /**
     * Header data read from the intent in onCreate; initViews reads the home-page and app-kind
     * logo and name from it, so it must be set before that call.
     */
    FunctionEntryBean functionEntry;
    Activity activity;
    /**
     * Result extra key under which saveMyTools puts the saved my-tools list.
     */
    public static final String showToolsData="showToolsData";
    PanelAdapter leftPanel;
    PanelAdapter rightPanel;
    List<ToolIconData> allIcons=new ArrayList<>();
    List<ToolIconData> myIcons=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menumanage);
        activity=this;
        showActionBar(true);
        setActionBarTitle("全部工具");
        try{
            functionEntry=(FunctionEntryBean) getIntent().getSerializableExtra("functionEntryBean");
            loadIconsFromIntent();
            initViews();
            // Starts in view mode; any exception thrown in this setup block is caught and ignored.
            setActionBarPanel(false);
        }catch (Exception e){

        }

    }

    /**
     * Builds new panels on every call, so the click listener below sees the isShowHint of the call
     * that built it. In edit mode the left item cancels and the right item saves; in view mode the
     * left item closes the activity and the right item enters edit mode.
     */
    public void setActionBarPanel(boolean isShowHint){
        editHintView.setVisibility(isShowHint?View.VISIBLE:View.GONE);
        dragAdapter.setEditMode(isShowHint);
        dragAdapter.setShowAddHint(isShowHint);
        allMenuAdapter.setEditMode(isShowHint);
        updateDividers(isShowHint);
        leftPanel = new PanelAdapter(this,PanelSide.LEFT);
        rightPanel = new PanelAdapter(this,PanelSide.RIGHT);
        Drawable backIcon = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        // The right label reads save in edit mode and edit otherwise, and the same text is stored
        // as the panel payload.
        String panelName = isShowHint?"保存":"编辑";
        if(isShowHint) leftPanel.addItem(null," 取消");
        else leftPanel.addItem(backIcon,null);
        leftPanel.setItemVisible(0,true);
        rightPanel.addItem(null,panelName);
        rightPanel.setPayload(panelName);

        setActionBarPanel(leftPanel,rightPanel, new PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(PanelSide panelSide, PanelAdapter adapter, View view, int position) {
                if (panelSide == PanelSide.LEFT){
                    if(!isShowHint) {
                        activity.finish();
                    }else{
                        // Cancel rebuilds both lists from the intent extra, recomputing the
                        // selection marks, then returns to view mode.
                        loadIconsFromIntent();
                        setActionBarPanel(false);
                    }
                } else if (panelSide == PanelSide.RIGHT) {
                    if (!isShowHint){
                        setActionBarPanel(true);
                    } else {
                        // View mode is restored before the save request is sent, so it does not
                        // wait for the server's reply.
                        setActionBarPanel(false);
                        saveMyTools();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back behaves like the cancel item instead of closing the screen.
        if(dragAdapter.isEditMode()){
            loadIconsFromIntent();
            setActionBarPanel(false);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Collects ids in the drag list's current display order, so the saved array carries the user's
     * ordering; e.g. tools with ids 5, 2, 9 shown in that order send [5, 2, 9].
     */
    private void saveMyTools() {
        final List<Integer> indexTemp = new ArrayList<>();
        for (ToolIconData toolIconData : dragAdapter.getData()){
            indexTemp.add(toolIconData.getId());
        }
        ModuleRegistry.getInstance().getMainModule().updateMyTools(indexTemp.toArray(new Integer[indexTemp.size()]), new HttpResponseListener<String>(){
            @Override
            public void onSuccess(String result){
                List<ToolIconData> toolIconDatas = dragAdapter.getData();
                Intent intent=new Intent();
                intent.putExtra(MenuManageActivity.showToolsData,(Serializable) toolIconDatas);
                // Only sets the result; the activity stays open until the user leaves it.
                setResult(RESULT_OK,intent);
            }
            @Override
            public void onError(int code, String message){
                showResultInfo(message);
            }});
    }

    /**
     * Creates new list objects on every call, and the adapters receive them through setNewData
     * below.
     */
    private void loadIconsFromIntent() {

        allIcons=new ArrayList<>();
        myIcons=new ArrayList<>();
        FunctionEntryBean functionEntryBean= (FunctionEntryBean) getIntent().getSerializableExtra("functionEntryBean");
        for (ToolIconData iconData: functionEntryBean.getOptions().getAllIcon()) {
            for (ToolIconData extraIcon : functionEntryBean.getOptions().getMyIcon()) {
                extraIcon.setSelect(false);
                iconData.setSelect(false);
            }
        }
        allIcons.addAll(functionEntryBean.getOptions().getAllIcon());
        myIcons.addAll(functionEntryBean.getOptions().getMyIcon());
        // My tools are capped at the first seven entries; e.g. a list of nine is cut to indexes 0
        // through 6.
        if(myIcons!=null&&myIcons.size()>7)myIcons=new ArrayList<>(myIcons.subList(0,7));
        // Marks each catalogue icon whose id matches a kept my-tools icon, so icons cut by the
        // seven-item limit stay unmarked.
        for (ToolIconData sdata:myIcons) {
            for (ToolIconData adata:allIcons) {
                if(sdata.getId()==adata.getId()) adata.setSelect(true);
            }
        }

        // On the first call, made from onCreate, the adapters do not exist yet, and initViews
        // builds them from these lists.
        if(dragAdapter!=null&&allMenuAdapter!=null){
            dragAdapter.setNewData(myIcons);
            allMenuAdapter.setNewData(allIcons);
        }
    }

    private void initViews(){
        editHintView=findViewById(R.id.tv_editHint);
        SimpleDraweeView sdv_menuManage=findViewById(R.id.sdv_menuManage);
        SimpleDraweeView sdv_allMenu=findViewById(R.id.sdv_allMenu);
        TextView tv_menuManage=findViewById(R.id.tv_menuManage);
        TextView tv_allMenu=findViewById(R.id.tv_allMenu);
        FunctionEntryBean.ToolsBean.ToolsData my=functionEntry.getTools().getHomePage();
        FunctionEntryBean.ToolsBean.ToolsData all=functionEntry.getTools().getAppKind();
        sdv_menuManage.setImageURI(Uri.parse(my.getLogo()));
        sdv_allMenu.setImageURI(Uri.parse(all.getLogo()));
        tv_menuManage.setText(my.getName());
        tv_allMenu.setText(all.getName());
        menuManageRecycler=findViewById(R.id.menuManageRv);
        allMenuRecycler=findViewById(R.id.allMenuRv);

        // The drag adapter receives the catalogue size along with the my-tools list.
        dragAdapter = new MenuItemDragAdapter(allIcons.size(),myIcons);

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(dragAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        // A dragged item must travel over half of a neighbour's size before the two swap.
        itemDragAndSwipeCallback.setMoveThreshold(0.5f);
        // Drag support is attached only to the my-tools grid; the catalogue grid handles clicks
        // and long presses.
        itemTouchHelper.attachToRecyclerView(menuManageRecycler);
        dragAdapter.enableDragItem(itemTouchHelper);
        dragAdapter.setOnItemDragListener(this);

        menuManageRecycler.setLayoutManager(new GridLayoutManager(this,4));
        dragAdapter.setOnItemClickListener(this);
        dragAdapter.setOnItemChildClickListener(this);
        menuManageRecycler.setAdapter(dragAdapter);


        allMenuRecycler.setLayoutManager(new GridLayoutManager(this,4));
        allMenuAdapter = new AllMenuAdapter(allIcons);
        allMenuAdapter.setOnItemClickListener(this);
        allMenuAdapter.setOnItemChildClickListener(this);
        // Long press is registered only on the catalogue; in the my-tools grid, drag start enters
        // edit mode instead.
        allMenuAdapter.setOnItemLongClickListener(this);
        allMenuRecycler.setAdapter(allMenuAdapter);

    }

    private void updateDividers(boolean isEditMode) {
        // The divider colour follows the mode: share_bg in edit mode, white otherwise.
        int color = isEditMode?R.color.share_bg:R.color.white;
        menuManageRecycler.addItemDecoration(new DividerGridItemDecoration(this,1 ,color));
        allMenuRecycler.addItemDecoration(new DividerGridItemDecoration(this,1 ,color));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child click in the my-tools grid removes that tool, then clears the mark on the first
        // catalogue entry with the same id and refreshes only that row.
        if(adapter instanceof MenuItemDragAdapter){
            ToolIconData data =((MenuItemDragAdapter) adapter).getItem(position);
            dragAdapter.remove(position);
            for (int i = 0; i < allMenuAdapter.getData().size(); i++) {
                ToolIconData toolIconData= (ToolIconData) allMenuAdapter.getData().get(i);
                if(data.getId()==toolIconData.getId()) {
                    toolIconData.setSelect(false);
                    allMenuAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }else {
            ToolIconData data =(ToolIconData)adapter.getItem(position);
            if(!data.isSelect()){
                // From the catalogue, an unmarked tool is appended to my tools only while that
                // list is below MenuItemDragAdapter.maxCount; at the limit, a message naming the
                // limit is shown. Clicks on already-marked tools do nothing.
                if(dragAdapter.getData().size()<MenuItemDragAdapter.maxCount){
                    data.setSelect(true);
                    allMenuAdapter.notifyItemChanged(position);
                    dragAdapter.addData(data);
                }else{
                    showResultInfo("最多添加"+MenuItemDragAdapter.maxCount+"个应用");
                }
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks open tools only in view mode.
        if(dragAdapter.isEditMode())return;
        ToolIconData data = (ToolIconData) adapter.getItem(position);
        // Url type "3" launches by action with the raw url. Any other type opens the web view with
        // the url appended to the web base url, e.g. the base followed by "a/b".
        if("3".equals(data.getUrlType())){
            IntentUtils.startActivityByAction(activity,data.getUrl());
        }else{
            Intent intent=new Intent(AppConstants.ACTION_WEB_VIEW);
            intent.putExtra("url",AppConfig.getWebBaseUrl()+data.getUrl());
            startActivity(intent);
        }
    }

    private void enterEditMode(){
        if(!dragAdapter.isEditMode()){
            setActionBarPanel(true);
        }
    }
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false, so the long press is not reported as consumed.
        enterEditMode();
        return false;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Dragging also switches to edit mode; the grey background marks the lifted item until
        // onItemDragEnd sets it back to white.
        enterEditMode();
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
    }

}
