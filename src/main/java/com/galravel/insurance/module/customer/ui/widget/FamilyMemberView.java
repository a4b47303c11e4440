/*
 * Vertical list of editable family-member forms, followed by an add button that stays the last
 * child. createMemberItem builds each form from a FamilyMemberData record and gives it a fixed
 * position number. selfPosition records which form holds relation key "2", so the relation picker
 * offers that value to one form at a time. setDatas fills forms from records and tags each one
 * with its list index; getDatas reads the forms back and uses those tags to restore ids. The group
 * fields are shared references that each method points at the item it is working on.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.widget.dialog.ConfirmDialog;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.minofen.appbasemodule.datadictionary.DataDicItem;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.utils.Logger2;
import com.minofen.appbasemodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberView extends LinearLayout {
    private FragmentManager fragmentManager;
    private TextView ft_titleView;
    private ImageView iv_deleteView;
    private LayoutInflater inflater;
    private View itemView;
    /**
     * Point at the four fields of whichever item was last built or read. createMemberItem,
     * isItemEmpty, getDatas and getCardError all reassign them.
     */
    DataInputtingItemGroup nameGroup, cardGroup, phoneGroup, relationGroup;
    private DataDicManager dicManager;
    /**
     * Display values of the relation dictionary, in dictionary order; the second list leaves out
     * the entry whose key is "2".
     */
    private List<String> relationValues = new ArrayList<>();
    private List<String> relationValuesNoSelf = new ArrayList<>();
    /**
     * Records passed to setDatas; getDatas looks up ids here using each form's tag.
     */
    List<FamilyMemberData> members = new ArrayList<>();
    /**
     * Position number of the form whose relation key is "2", or -1 when no form holds it.
     */
    private int selfPosition = -1;
    /**
     * Next position number to hand out. It only grows, so numbers stay unique after forms are
     * removed.
     */
    private int nextPosition = 0;

    public FamilyMemberView(Context context) {
        super(context);
        initView(context);
    }

    public FamilyMemberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FamilyMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // The context must be a FragmentActivity, because the picker and confirm dialogs are shown
        // through its fragment manager; any other context fails this cast.
        fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
        dicManager = DataDicManager.instance;

        // The relation lists are built once, here at construction.
        List<DataDicItem> relationTypes = dicManager.getTypeListItem("relation");
        for(DataDicItem type:relationTypes){
            if(!"2".equals(type.getKey())){
                relationValuesNoSelf.add(type.getValue());
            }
            relationValues.add(type.getValue());
        }

        View addView = inflater.inflate(R.layout.item_add_familymember, null);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding is allowed when the add button is the only child, or when the form just
                // above the button has at least one field filled. For example, with two forms and
                // the button, getChildCount() is 3, so index 1 is checked.
                if(getChildCount() != 1 && (getChildCount()<2 || isItemEmpty(getChildCount()-2))){
                    Toast.makeText(getContext(),"请先填写以上家庭成员信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Inserted just before the add button, so the button stays last.
                addView(createMemberItem(new FamilyMemberData(),nextPosition++), getChildCount()-1);
                refreshTitles();
            }
        });
        // A new view starts with one empty form at position 0 followed by the add button, which
        // makes two children.
        addView(createMemberItem(new FamilyMemberData(),nextPosition++));
        addView(addView);
    }

    public void setDatas(List<FamilyMemberData> data){
        // Null or empty input leaves the existing blank form unchanged.
        if(data == null || data.isEmpty()) return;
        members = data;

        // The first record reuses the form built at construction. This relies on the group fields
        // still pointing at that form, which holds until another item is built or read.
        FamilyMemberData data0 = data.get(0);
        // The tag is the record's index in members, which getDatas uses to copy the id back.
        getChildAt(0).setTag(0);
        if("2".equals(data0.getFamilyRelation())) selfPosition = 0;
        String relation = dicManager.getDicValueFromListByKey("relation",data0.getFamilyRelation());

        relationGroup.setText(relation);
        nameGroup.setText(data0.getCustomerName());
        cardGroup.setText(data0.getCustomerIdno());
        phoneGroup.setText(data0.getCustomerPhone());

        for(int i=1;i<data.size();i++){
            // Checked before nextPosition is incremented on the next line, so selfPosition gets
            // the number this item is created with.
            if("2".equals(data.get(i).getFamilyRelation())) selfPosition = nextPosition;
            View item = createMemberItem(data.get(i),nextPosition++);
            item.setTag(i);
            addView(item, getChildCount()-1);
        }
        refreshTitles();
    }

    private void refreshTitles() {
        Logger2.debug("updateUI=" + getChildCount());
        // With more than one form plus the button, every form gets a numbered title and a visible
        // delete icon. With one form the title has no number and delete is hidden, so that last
        // form cannot be removed.
        if(getChildCount()>2){
            for (int i=0;i<getChildCount()-1;i++) {
                View child = getChildAt(i);
                ft_titleView = (TextView) child.findViewById(R.id.tv_familyTitle);
                iv_deleteView = (ImageView) child.findViewById(R.id.iv_delFamily);
                iv_deleteView.setVisibility(VISIBLE);
                ft_titleView.setText("家庭成员-"+(i+1));
            }
        }else {
            View child = getChildAt(0);
            ft_titleView = (TextView) child.findViewById(R.id.tv_familyTitle);
            iv_deleteView = (ImageView) child.findViewById(R.id.iv_delFamily);
            ft_titleView.setText("家庭成员");
            iv_deleteView.setVisibility(GONE);
        }
    }

    /**
     * position is a value unique to the item, assigned at creation and kept when other items are removed.
     */
    private View createMemberItem(FamilyMemberData data,final int position){
        // Builds one form, fills it from data, and wires its relation picker and delete icon; both
        // listeners capture position.
        itemView = inflater.inflate(R.layout.item_familymember_view, null);
        final View memberItem = itemView;
        ft_titleView = (TextView) itemView.findViewById(R.id.tv_familyTitle);
        iv_deleteView = (ImageView) itemView.findViewById(R.id.iv_delFamily);

        relationGroup = (DataInputtingItemGroup) itemView.findViewById(R.id.relationDIIG);
        nameGroup = (DataInputtingItemGroup) itemView.findViewById(R.id.FamilyMemberNameDIIG);
        cardGroup = (DataInputtingItemGroup) itemView.findViewById(R.id.FamilyMemberCardDIIG);
        phoneGroup = (DataInputtingItemGroup) itemView.findViewById(R.id.FamilyMemberPhoneDIIG);
        phoneGroup.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The relation is stored as a dictionary key but shown as its value; getDatas converts it
        // back to the key.
        String relation = dicManager.getDicValueFromListByKey("relation",data.getFamilyRelation());
        relationGroup.setText(relation);
        nameGroup.setText(data.getCustomerName());
        cardGroup.setText(data.getCustomerIdno());
        phoneGroup.setText(data.getCustomerPhone());


        relationGroup.setItemOnClickListener(new DataInputtingItemGroup.ItemClickListener() {
            @Override
            public void onItemClick(final View view) {
                // Offers the full list when no form holds key "2" or when this form holds it.
                // Otherwise it offers the list without that key, so only one form can pick it.
                List<String> vs = selfPosition == -1 ? relationValues : selfPosition == position ? relationValues: relationValuesNoSelf;
                WheelPickerDialog wheelDialog = WheelPickerDialog.newInstance("是客户的",vs);
                wheelDialog.show(fragmentManager);
                wheelDialog.setListener(new WheelPickerDialog.OnWheelPickListener() {
                    @Override
                    public void onPicked(String value) {
                        ((DataInputtingItemGroup)view).setText(value);
                        String key = dicManager.getDicKeyFromListByValue("relation",value);
                        // Picking key "2" claims it for this form, and picking any other value on
                        // the form that held it releases it.
                        if("2".equals(key)){
                            selfPosition = position;
                        }
                        if(selfPosition == position && !"2".equals(key)){
                            selfPosition = -1;
                        }
                    }
                });
            }
        });

        iv_deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two levels up from the icon; used only to read the form's title for the confirm
                // dialog.
                View item = (View) v.getParent().getParent();
                // current index of this item, which shifts after earlier items are removed
                final int index = indexOfChild(memberItem);
                // A form with any field filled asks for confirmation under its current heading,
                // while an empty form is removed at once. Either way, key "2" is released if this
                // form held it.
                if(!isItemEmpty(index)){
                    ft_titleView = (TextView) item.findViewById(R.id.tv_familyTitle);
                    ConfirmDialog dialog = ConfirmDialog.newInstance(ft_titleView.getText().toString().trim());
                    dialog.show(fragmentManager);
                    dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if(selfPosition == position) selfPosition = -1;
                            // index was taken when the icon was tapped, before the dialog was
                            // shown.
                            removeViewAt(index);
                            refreshTitles();
                        }
                    });
                }else {
                    if(selfPosition == position) selfPosition = -1;
                    removeViewAt(index);
                    refreshTitles();
                }

            }
        });

        return itemView;
    }

    /**
     * True only when all four fields are empty after trimming. It also points the shared group
     * fields at item i.
     */
    private boolean isItemEmpty(int i){
        View item = getChildAt(i);
        relationGroup = (DataInputtingItemGroup) item.findViewById(R.id.relationDIIG);
        nameGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberNameDIIG);
        cardGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberCardDIIG);
        phoneGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberPhoneDIIG);

        String relation = relationGroup.getText();
        String name = nameGroup.getText();
        String cardNumber = cardGroup.getText();
        String phone = phoneGroup.getText();

        if(StringUtils.isEmpty(relation) && StringUtils.isEmpty(name) && StringUtils.isEmpty(cardNumber) && StringUtils.isEmpty(phone))
            return true;
        return false;
    }

    public List<FamilyMemberData> getDatas(){
        List<FamilyMemberData> familyMemberDatas = new ArrayList<>();
        // If the first form is empty, an empty list is returned even when later forms are filled.
        if(!isItemEmpty(0)){
            // Stops before the add button, which is always the last child.
            for(int i = 0;i<getChildCount()-1;i++){
                View item = getChildAt(i);
                FamilyMemberData data = new FamilyMemberData();
                relationGroup = (DataInputtingItemGroup) item.findViewById(R.id.relationDIIG);
                nameGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberNameDIIG);
                cardGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberCardDIIG);
                phoneGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberPhoneDIIG);
                data.setCustomerIdno(cardGroup.getText());
                data.setCustomerName(nameGroup.getText());
                // Turns the displayed relation value back into its dictionary key.
                data.setFamilyRelation(dicManager.getDicKeyFromListByValue("relation", relationGroup.getText()));
                data.setCustomerPhone(phoneGroup.getText());
                // Ids come from the record in the list given to setDatas that the item was created
                // from; other items get an empty id.
                Object index = item.getTag();
                // For example, tag 1 with three records gives members.get(1).getId(), and a tag
                // not below members.size() also gives "".
                data.setId(index instanceof Integer && members.size()>(Integer) index?members.get((Integer) index).getId():"");
                familyMemberDatas.add(data);
            }
        }
        return familyMemberDatas;
    }

    /**
     * Returns a message naming the first form, counted from 1, whose non-empty id-card field fails
     * StringUtils.isValidIdCard, or "" when all pass. Empty fields are skipped.
     */
    public String getCardError(){

        for(int i = 0;i<getChildCount()-1;i++){
            View item = getChildAt(i);
            cardGroup = (DataInputtingItemGroup) item.findViewById(R.id.FamilyMemberCardDIIG);
            if(!StringUtils.isEmpty(cardGroup.getText()) && !StringUtils.isValidIdCard(cardGroup.getText()))
                return "家庭成员-"+(i+1)+" 身份证号码不正确";
        }
        return "";
    }
}
