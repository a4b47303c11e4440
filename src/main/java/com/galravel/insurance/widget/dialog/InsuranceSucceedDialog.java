/*
 * Shows a policy-success bottom sheet that lists shareData.policyInfo sections in a RecyclerView,
 * with the coverage section rebuilt from shareData.coveragePlan. The constructor rewrites the
 * detail list in place before storing shareData, and onCreate binds that same list to the adapter
 * and sizes the list. Item-child clicks expand or collapse a section by moving its hidden items
 * into or out of its visible content. The WeChat controls share with the launcher icon as the
 * image on channel 0, and the close icon only dismisses.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.adapter.DialogInformCustomerOuterAdapter;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.webview.CoveragePlan;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.minofen.appbasemodule.webview.PolicyInfo;

import java.util.ArrayList;
import java.util.List;

public class InsuranceSucceedDialog extends BottomDialog implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    LocalShareData shareData;
    /**
     * Set as the content flag on each section built from the coverage plan, marking it apart from
     * the sections that came with policyInfo.
     */
    public static String replaceFlag = "replace";

    public InsuranceSucceedDialog(@NonNull Context context, LocalShareData shareData) {
        super(context);
        // A section whose first item is titled coverageInfo is replaced by a section built from
        // the coverage plan, keeping its position in the list.
        for (int i = 0; i < shareData.policyInfo.getDetail().size(); i++) {
            if (shareData.policyInfo.getDetail().get(i).getContent().get(0).getTitle().equals("coverageInfo")) {
                shareData.policyInfo.getDetail().set(i, buildCoverageDetail(shareData.coveragePlan));
            }
        }
        // When there are no sections at all, a coverage section is added only if the plan has
        // items, so an empty plan leaves the list empty.
        if (shareData.policyInfo.getDetail().size() == 0 && shareData.coveragePlan.getDetail().getCoverage().getContent().size() != 0) {
            shareData.policyInfo.getDetail().add(buildCoverageDetail(shareData.coveragePlan));
        }

        // Stored after the rewrite; the object passed in is the one changed, so the caller's
        // reference sees the new sections too.
        this.shareData = shareData;
    }

    /**
     * Copies each coverage item's title and message into a new policy detail item, and titles the
     * section with the coverage title.
     */
    private PolicyInfo.DetailBean buildCoverageDetail(CoveragePlan coveragePlan) {
        PolicyInfo.DetailBean detailBean = new PolicyInfo.DetailBean();
        detailBean.setContent(new ArrayList<PolicyInfo.DetailBean.ContentBean>());
        detailBean.setTitle(coveragePlan.getDetail().getCoverage().getTitle());
        detailBean.setContentFlag(replaceFlag);
        for (int i = 0; i < coveragePlan.getDetail().getCoverage().getContent().size(); i++) {
            CoveragePlan.DetailBean.CoverageBean.ContentBean contentBean = coveragePlan.getDetail().getCoverage().getContent().get(i);
            PolicyInfo.DetailBean.ContentBean realContent = new PolicyInfo.DetailBean.ContentBean();
            realContent.setMsg(contentBean.getMsg());
            realContent.setTitle(contentBean.getTitle());
            detailBean.getContent().add(realContent);
        }
        // More than four items: the first four stay visible, the rest are kept for expanding
        List<PolicyInfo.DetailBean.ContentBean> content1 = new ArrayList<>();
        List<PolicyInfo.DetailBean.ContentBean> content2 = new ArrayList<>();
        // Example: seven items leave items 0 to 3 in content and move items 4 to 6 to
        // needSpreadContent; with four or fewer items, content keeps them all and
        // needSpreadContent is not set here.
        if (detailBean.getContent().size() > 4) {
            for (int i = 0; i < 4; i++) {
                content1.add(detailBean.getContent().get(i));
            }

            for (int i = 4; i < detailBean.getContent().size(); i++) {
                content2.add(detailBean.getContent().get(i));
            }

            detailBean.setNeedSpreadContent(content2);
            detailBean.setContent(content1);
        }
        return detailBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The views are wired here after super.onCreate, because initViews is left empty.
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_InsuranceToWechat).setOnClickListener(this);
        findViewById(R.id.iv_InsuranceToWechat).setOnClickListener(this);
        findViewById(R.id.iv_insurance_dismiss).setOnClickListener(this);
        outerList = (RecyclerView) findViewById(R.id.rv_dialog_insurance_outer);

        outerList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The adapter gets the same list the constructor rewrote, so changes made in
        // onItemChildClick appear after notifyItemChanged.
        outerList.setAdapter(new DialogInformCustomerOuterAdapter(shareData.policyInfo.getDetail()));
        // Caps the list at 550dp, measured here as it is not laid out yet. Shorter lists wrap their content.
        outerList.measure(View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a list measuring 800dp is fixed at 550dp and scrolls, while one measuring 300dp
        // wraps to 300dp.
        if (outerList.getMeasuredHeight() > StringUtils.dpToPx(getContext(), 550.0F)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dpToPx(getContext(), 550.0F));
            outerList.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            outerList.setLayoutParams(lp);
        }
        ((DialogInformCustomerOuterAdapter) outerList.getAdapter()).setOnItemChildClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insurance_succeed;
    }

    @Override
    protected void initViews() {

    }

    RecyclerView outerList;
    /**
     * Set to 0 just before sharing; -999 is only the starting value.
     */
    int shareChannel = -999;

    @Override
    public void onClick(View view) {
        {
            if (view.getId() == R.id.iv_insurance_dismiss) {
                dismiss();
            } else {
                shareChannel = 0;
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                weChatShare.shareWebpage(shareData.link, shareData.title, shareData.productId, bitmap, shareData.desc, shareChannel);
                dismiss();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Expanding appends the hidden items after the first four, and collapsing removes those
        // same items from content; notifyItemChanged then redraws only that row.
        if (!shareData.policyInfo.getDetail().get(position).isSpreaded()) {
            shareData.policyInfo.getDetail().get(position).setIsSpreaded(true);
            shareData.policyInfo.getDetail().get(position).getContent().addAll(shareData.policyInfo.getDetail().get(position).getNeedSpreadContent());
            outerList.getAdapter().notifyItemChanged(position);
        } else {
            shareData.policyInfo.getDetail().get(position).setIsSpreaded(false);
            shareData.policyInfo.getDetail().get(position).getContent().removeAll(shareData.policyInfo.getDetail().get(position).getNeedSpreadContent());
            outerList.getAdapter().notifyItemChanged(position);
        }

    }
}
