/*
 * Data-binding class for the profile screen. The constructor pulls 18 views out of the inflated
 * layout. The setters and setVariable() store values and set dirty bits, and executeBindings()
 * turns those bits into text and image updates. showMoney decides whether balance, income total
 * and commission show real values or the nomoney string, so a change to it refreshes all three
 * money texts. The ObservableBoolean is registered as an observed field, so flipping its value
 * also marks the binding dirty through onFieldChange().
 */
package com.galravel.insurance.binding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.AccountInfo;
import com.galravel.insurance.module.main.bean.BeEffectiveMoney;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.SignStatusViews;

/**
 * Binding for the "myself" screen. Five variables feed the user name, avatar and three money
 * texts, and dirtyFlags records which of them changed since the last pass of executeBindings().
 */
public class MyselfBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Maps layout ids to slots 6..17 of the bindings array. Slots 0..5 are absent here: they hold
     * the root and the five views that executeBindings() writes, and the constructor clears their
     * tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.ll_bg_myself, 6);
        viewIdMap.put(R.id.sv_Myself_setting, 7);
        viewIdMap.put(R.id.sv_Myself_Message, 8);
        viewIdMap.put(R.id.iv_Myself_VerificationStatus, 9);
        viewIdMap.put(R.id.ll_Myself_Money, 10);
        viewIdMap.put(R.id.ll_MySelf_Order, 11);
        viewIdMap.put(R.id.iv_Myself_MyOrder, 12);
        viewIdMap.put(R.id.ll_MySelf_Customer, 13);
        viewIdMap.put(R.id.iv_Myself_MyCustomer, 14);
        viewIdMap.put(R.id.iv_Myself_Invite, 15);
        viewIdMap.put(R.id.Myself_devider, 16);
        viewIdMap.put(R.id.rv_Myself, 17);
    }

    // views
    @NonNull
    private final ScrollView scrollRoot;

    // variables
    @Nullable
    private BeEffectiveMoney effectiveMoney;

    @Nullable
    private AccountInfo accountInfo;

    @Nullable
    private ObservableBoolean showMoney;

    @Nullable
    private UserProfile userProfile;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivInvite;

    @NonNull
    public final ImageView ivMessage;

    @NonNull
    public final ImageView ivMyCustomer;

    @NonNull
    public final ImageView ivMyOrder;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView ivVerification;

    @NonNull
    public final LinearLayout llBgMyself;

    @NonNull
    public final LinearLayout llMyCustomer;

    @NonNull
    public final LinearLayout llMyOrder;

    @NonNull
    public final LinearLayout llMoney;

    @NonNull
    public final RecyclerView rvMyself;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvCommission;

    @NonNull
    public final TextView tvIncomeTotal;

    @NonNull
    public final TextView tvUserName;
    // bits: 0x1 showMoney, 0x2 effectiveMoney, 0x4 accountInfo, 0x10 userProfile, 0x20 everything
    private long dirtyFlags = -1L;   // Initialized to ~0


    /**
     * Replaces every pending bit, including the initial -1, with the single "everything" bit 0x20,
     * which every mask tested in executeBindings() includes.
     */
    public void markAllDirty() {
        synchronized (this) {
            dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    /** Ids are the ones each setter notifies. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false and changes nothing. For a known id, a value of the wrong
        // class throws ClassCastException at the cast.
        switch (variableId) {
            case 1:
                setShowMoney((ObservableBoolean) value);
                return true;
            case 4:
                setEffectiveMoney((BeEffectiveMoney) value);
                return true;
            case 5:
                setAccountInfo((AccountInfo) value);
                return true;
            case 6:
                setUserProfile((UserProfile) value);
                return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is waiting for executeBindings(), whether it came from a setter,
            // a field change or the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter stores its value before setting its bit under the lock, so a pass of executeBindings() that
     * sees the bit also sees the new value.
     */
    public void setEffectiveMoney(@Nullable BeEffectiveMoney effectiveMoney) {
        this.effectiveMoney = effectiveMoney;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setAccountInfo(@Nullable AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * showMoney is observed as local field 0, the one case handled in onFieldChange. Later
     * changes to its value set bit 0x1 again through onChangeShowMoney.
     */
    public void setShowMoney(@Nullable ObservableBoolean showMoney) {
        // updateRegistration moves the slot-0 listener to the new observable, so only the current
        // one can mark the binding dirty.
        updateRegistration(0, showMoney);
        this.showMoney = showMoney;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ObservableBoolean getShowMoney() {
        return showMoney;
    }

    public void setUserProfile(@Nullable UserProfile userProfile) {
        this.userProfile = userProfile;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Passing 1 to super reserves the single observed-field slot that setShowMoney() uses.
     */
    public MyselfBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 18 slots: slot 0 is the root ScrollView, slots 1..5 are the avatar, the user name and
        // the three money texts found by binding tag, and slots 6..17 come from viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includes, viewIdMap);
        this.divider = (View) bindings[16];
        this.ivAvatar = (ImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.ivInvite = (ImageView) bindings[15];
        this.ivMessage = (ImageView) bindings[8];
        this.ivMyCustomer = (ImageView) bindings[14];
        this.ivMyOrder = (ImageView) bindings[12];
        this.ivSetting = (ImageView) bindings[7];
        this.ivVerification = (ImageView) bindings[9];
        this.llBgMyself = (LinearLayout) bindings[6];
        this.llMyCustomer = (LinearLayout) bindings[13];
        this.llMyOrder = (LinearLayout) bindings[11];
        this.llMoney = (LinearLayout) bindings[10];
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.rvMyself = (RecyclerView) bindings[17];
        this.tvBalance = (TextView) bindings[3];
        this.tvBalance.setTag(null);
        this.tvCommission = (TextView) bindings[4];
        this.tvCommission.setTag(null);
        this.tvIncomeTotal = (TextView) bindings[5];
        this.tvIncomeTotal.setTag(null);
        this.tvUserName = (TextView) bindings[2];
        this.tvUserName.setTag(null);
        setRootTag(root);
        // Leaves bit 0x20 set, so the first executeBindings() pass fills every bound view.
        markAllDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowMoney((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowMoney(ObservableBoolean showMoney, int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1;
            }
            // Returning true tells the base class that a rebind is needed.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a setter that runs during this pass leaves
        // its bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean showMoneyGet = false;
        String effectiveMoneyCommission = null;
        // Variables are copied to locals once, so the whole pass works on one snapshot even if a
        // setter replaces a field meanwhile.
        BeEffectiveMoney effectiveMoney = this.effectiveMoney;
        String accountInfoBalance = null;
        String accountInfoIncomeTotal = null;
        AccountInfo accountInfo = this.accountInfo;
        ObservableBoolean showMoney = this.showMoney;
        String userProfileHeadImage = null;
        String userProfileUserName = null;
        UserProfile userProfile = this.userProfile;

        // 0x27 covers every input to the money texts: showMoney, effectiveMoney, accountInfo and
        // the everything bit. showMoneyGet stays false when showMoney is null, which selects the
        // hidden branch.
        if ((dirtyFlags & 0x27) != 0) {
            if (showMoney != null) {
                // read showMoney.get
                showMoneyGet = showMoney.get();
            }
            // 0x25 is the mask for balance and income total; when money is shown, 0x200 and 0x80
            // request that the real balance and income total be read below.
            if ((dirtyFlags & 0x25) != 0) {
                if (showMoneyGet) {
                    dirtyFlags |= 0x80;
                    dirtyFlags |= 0x200;
                }
                else {
                    dirtyFlags |= 0x40;
                    dirtyFlags |= 0x100;
                }
            }
            // 0x23 is the mask for commission; when money is shown, 0x800 requests that the
            // commission be read from effectiveMoney.
            if ((dirtyFlags & 0x23) != 0) {
                if (showMoneyGet) {
                    dirtyFlags |= 0x800;
                }
                else {
                    dirtyFlags |= 0x400;
                }
            }
        }

        // 0x30 means userProfile or everything; a null profile leaves both the name and the avatar
        // source null.
        if ((dirtyFlags & 0x30) != 0) {

                if (userProfile != null) {
                    // read userProfile.userName
                    userProfileUserName = userProfile.getUserName();
                    // read userProfile.headImage
                    userProfileHeadImage = userProfile.getHeadImage();
                }
        }
        if ((dirtyFlags & 0x800) != 0) {

                if (effectiveMoney != null) {
                    // read effectiveMoney.commission
                    effectiveMoneyCommission = effectiveMoney.getCommission();
                }
        }
        // Example: setAccountInfo() with showMoney true leaves flags 0x4. That passes 0x27 and
        // 0x25, so 0x80 and 0x200 are added and both values are read here, while 0x23 fails and
        // the commission text is left untouched.
        if ((dirtyFlags & 0x280) != 0) {
            if ((dirtyFlags & 0x200) != 0) {
                if (accountInfo != null) {
                    // read accountInfo.balance
                    accountInfoBalance = accountInfo.getBalance();
                }
            }
            if ((dirtyFlags & 0x80) != 0) {
                if (accountInfo != null) {
                    // read accountInfo.incomeTotal
                    accountInfoIncomeTotal = accountInfo.getIncomeTotal();
                }
            }
        }
        // When money is hidden, the placeholder string replaces any value that was read. When the
        // mask is clear these texts are not written below, so clearing the locals has no visible
        // effect.
        if ((dirtyFlags & 0x25) != 0) {
            if (!showMoneyGet) {
                accountInfoIncomeTotal = this.tvIncomeTotal.getResources().getString(R.string.nomoney);
            }
            if (!showMoneyGet) {
                accountInfoBalance = this.tvBalance.getResources().getString(R.string.nomoney);
            }
        }
        else {
            accountInfoIncomeTotal = null;
            accountInfoBalance = null;
        }
        if ((dirtyFlags & 0x23) != 0) {
            if (!showMoneyGet) {
                effectiveMoneyCommission = this.tvCommission.getResources().getString(R.string.nomoney);
            }
        }
        else {
            effectiveMoneyCommission = null;
        }

        // Each view is written only when one of its inputs changed, so a change to userProfile
        // alone updates the avatar and name and no money text.
        if ((dirtyFlags & 0x30) != 0) {
            // loadAvatar receives null when no profile is set.
            SignStatusViews.loadAvatar(this.ivAvatar, userProfileHeadImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, userProfileUserName);
        }
        if ((dirtyFlags & 0x25) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBalance, accountInfoBalance);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIncomeTotal, accountInfoIncomeTotal);
        }
        if ((dirtyFlags & 0x23) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommission, effectiveMoneyCommission);
        }
    }
}
