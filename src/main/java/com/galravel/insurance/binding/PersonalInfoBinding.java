/*
 * Binds a user profile to a personal info screen: the name, company name, agent certificate
 * number, avatar and sign-status views take their values from the profile, while the other views
 * are only exposed as fields. setVariable with id 6 or setUserProfile stores the profile, sets
 * dirty bit 0, notifies listeners and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, reads the profile once and pushes the values through
 * TextViewBindingAdapter and SignStatusViews. markAllDirty sets bit 1 to force the same pass
 * without a new profile.
 */
package com.galravel.insurance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.SignStatusViews;

public class PersonalInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Only slots 9 to 17 are listed. Slots 0 to 8, the root and the views that receive profile
     * data, have no entry and get their tags cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    @NonNull
    public final DataInputtingItemGroup diigCustomerBankCard;
    @NonNull
    public final DataInputtingItemGroup diigCustomerBirthday;
    @NonNull
    public final DataInputtingItemGroup diigCustomerPayPassWord;
    @NonNull
    public final DataInputtingItemGroup diigCustomerPhone;
    @NonNull
    public final DataInputtingItemGroup diigCustomerSex;
    @NonNull
    public final ImageView ivHeadImage;
    @NonNull
    public final ImageView ivSignStatus;
    @NonNull
    public final ImageView ivUserType;
    @NonNull
    public final LinearLayout llSigned;
    @NonNull
    public final LinearLayout llUserType;
    @NonNull
    private final LinearLayout llRoot;
    @NonNull
    private final TextView tvCompanyName;
    @NonNull
    private final TextView tvAgentCertNo;
    @NonNull
    public final TextView tvPersonalInfoLogout;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserType;
    @NonNull
    public final TextView tvUserTypeLabel;
    @NonNull
    public final TextView tvVerifyAgain;
    /**
     * Written outside the lock in setUserProfile and read once per executeBindings. While it is
     * null, every bound value is null.
     */
    @Nullable
    private UserProfile userProfile;
    /**
     * -1 makes dirtyFlags & 3 equal 3 on the first pass, so the views are bound even if no profile
     * was ever set.
     */
    private long dirtyFlags = -1;

    public PersonalInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Eighteen slots. For example, R.id.DIIG_CustomerBankCard is put at 15 and becomes
        // diigCustomerBankCard.
        Object[] views = mapBindings(bindingComponent, view, 18, INCLUDES, VIEWS_WITH_IDS);
        diigCustomerBankCard = (DataInputtingItemGroup) views[15];
        diigCustomerBirthday = (DataInputtingItemGroup) views[14];
        diigCustomerPayPassWord = (DataInputtingItemGroup) views[16];
        diigCustomerPhone = (DataInputtingItemGroup) views[12];
        diigCustomerSex = (DataInputtingItemGroup) views[13];
        ivHeadImage = (ImageView) views[1];
        // Each view fed from the profile has its tag cleared once it is located.
        ivHeadImage.setTag(null);
        ivSignStatus = (ImageView) views[9];
        ivUserType = (ImageView) views[5];
        ivUserType.setTag(null);
        llSigned = (LinearLayout) views[11];
        llUserType = (LinearLayout) views[4];
        llUserType.setTag(null);
        llRoot = (LinearLayout) views[0];
        llRoot.setTag(null);
        tvCompanyName = (TextView) views[7];
        tvCompanyName.setTag(null);
        tvAgentCertNo = (TextView) views[8];
        tvAgentCertNo.setTag(null);
        tvPersonalInfoLogout = (TextView) views[17];
        tvUserName = (TextView) views[2];
        tvUserName.setTag(null);
        tvUserType = (TextView) views[3];
        tvUserType.setTag(null);
        tvUserTypeLabel = (TextView) views[6];
        tvUserTypeLabel.setTag(null);
        tvVerifyAgain = (TextView) views[10];
        setRootTag(view);
        markAllDirty();
    }

    static {
        VIEWS_WITH_IDS.put(R.id.iv_PersonalInfo_SignStatus, 9);
        VIEWS_WITH_IDS.put(R.id.tv_VerifyAgain, 10);
        VIEWS_WITH_IDS.put(R.id.ll_Signed, 11);
        VIEWS_WITH_IDS.put(R.id.DIIG_CustomerPhone, 12);
        VIEWS_WITH_IDS.put(R.id.DIIG_CustomerSex, 13);
        VIEWS_WITH_IDS.put(R.id.DIIG_CustomerBirthday, 14);
        VIEWS_WITH_IDS.put(R.id.DIIG_CustomerBankCard, 15);
        VIEWS_WITH_IDS.put(R.id.DIIG_CustomerPayPassWord, 16);
        VIEWS_WITH_IDS.put(R.id.tv_PersonalInfo_Logout, 17);
    }

    public void markAllDirty() {
        synchronized(this) {
            // Bit 1, separate from profile bit 0. Either bit makes executeBindings rebind every
            // profile-driven view.
            dirtyFlags = 2;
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
        // Only id 6 is handled, and it returns true. The cast throws ClassCastException for a
        // value that is not a UserProfile, while null passes through. Any other id returns false.
        switch (variableId) {
            case 6:
                setUserProfile((UserProfile) value);
                return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setUserProfile(@Nullable UserProfile userProfile) {
        this.userProfile = userProfile;
        synchronized(this) {
            // OR keeps bit 1 if a full rebind is already pending. The lock pairs with the swap in
            // executeBindings.
            dirtyFlags |= 1;
        }
        // Uses id 6, the same id setVariable dispatches on.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserProfile userProfile = this.userProfile;
        // bit 0: user profile changed, bit 1: full rebind
        long bindingFlags = dirtyFlags & 3;
        String userName = null;
        String userType = null;
        String companyName = null;
        String headImage = null;
        String agent_cert_no = null;
        // For example, flags 1 after setUserProfile give 1, flags 2 after markAllDirty give 2, and
        // both together give 3. Any nonzero result runs both blocks.
        if (bindingFlags != 0) {
            // A null profile leaves all five strings null, and they are still pushed to the views
            // below.
            if (userProfile != null) {
                userName = userProfile.getUserName();
                userType = userProfile.getUserType();
                UserProfile.Company company = userProfile.getCompany();
                headImage = userProfile.getHeadImage();
                agent_cert_no = userProfile.getAgent_cert_no();
                // The company may be null even when the profile is not; companyName then stays
                // null.
                if (company != null) {
                    companyName = company.getName();
                }
            }
        }
        // All reads come from the one profile reference copied at the start, so every view gets
        // values from the same object.
        if (bindingFlags != 0) {
            SignStatusViews.loadAvatar(ivHeadImage, headImage);
            // userType drives four views: this icon, the llUserType background, and the two type
            // texts.
            SignStatusViews.setSignStatusIcon(ivUserType, userType);
            SignStatusViews.setSignStatusBackground(llUserType, userType);
            TextViewBindingAdapter.setText(tvCompanyName, companyName);
            TextViewBindingAdapter.setText(tvAgentCertNo, agent_cert_no);
            TextViewBindingAdapter.setText(tvUserName, userName);
            SignStatusViews.setSignStatusText(tvUserType, userType);
            SignStatusViews.setSubsidiaryText(tvUserTypeLabel, userType);
        }
    }
}
