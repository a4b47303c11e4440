/*
 * Shows one customer's paged list of either visit records or policies in a single RecyclerView,
 * chosen by the type argument. newInstance stores the type and customer id as arguments, onCreate
 * reads them back, and onViewCreated builds the matching adapter with an empty view and a
 * load-more hook. Each onResume resets pageIndex to 1 and reloads. Each load-more request raises
 * pageIndex before calling loadData, whose callback replaces the list for page 1 and appends to it
 * for later pages.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.appbase.AppConstants;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.adapter.InsuranceAdapter;
import com.galravel.insurance.module.customer.ui.adapter.VisitRecordAdapter;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener,BaseQuickAdapter.RequestLoadMoreListener {
    private int visitType;
    private String customerId;
    /**
     * Page of the last request. It starts at 1, is raised by onLoadMoreRequested and is lowered
     * again when a later page fails, so a retry asks for the same page.
     */
    protected int pageIndex=1;
    protected int pageSize=10;
    private InsuranceAdapter insuranceAdapter;
    private VisitRecordAdapter visitAdapter;
    private Activity activity;

    /**
     * The values go into the arguments bundle so onCreate can read them even after the system
     * recreates the fragment. onCreate expects both keys to be present.
     */
    public static CustomerDetailFragment newInstance(int type,String customerId) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("customerId",customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.fragment_recy);
        visitType=getArguments().getInt("type");
        customerId=getArguments().getString("customerId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity=getActivity();
        RecyclerView recy=view.findViewById(R.id.recyclerView);
        recy.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated without a parent and given to whichever adapter is built below. Only one of the
        // two adapter fields is ever set.
        View emptyView= LayoutInflater.from(activity).inflate(R.layout.layout_empty_insurance,null);
        ImageView iv_noinform=emptyView.findViewById(R.id.iv_noinform);
        TextView tv_hintText=emptyView.findViewById(R.id.tv_hintText);
        // type 3 lists visit records, the other types list policies
        if (3==visitType){
            iv_noinform.setImageResource(R.mipmap.img_novisit);
            visitAdapter=new VisitRecordAdapter(new ArrayList<>());
            recy.setAdapter(visitAdapter);
            tv_hintText.setText("暂无拜访记录~");
            visitAdapter.setOnItemClickListener(this);
            visitAdapter.setEmptyView(emptyView);
            visitAdapter.setOnLoadMoreListener(this,recy);
        }
        else{
            iv_noinform.setImageResource(R.mipmap.img_noinsurance);
            insuranceAdapter=new InsuranceAdapter(new ArrayList<>());
            recy.setAdapter(insuranceAdapter);
            insuranceAdapter.setOnItemClickListener(this);
            // Type 1 gets its own hint text, and every other type except 3 shares the second one.
            tv_hintText.setText(1==visitType?"暂无投保单~":"暂无保单~");
            insuranceAdapter.setEmptyView(emptyView);
            insuranceAdapter.setOnLoadMoreListener(this,recy);
        }
    }

    /**
     * Every resume reloads from page 1 and replaces whatever pages were loaded, so returning from
     * a screen opened by onItemClick shows fresh data.
     */
    @Override public void onResume() {
        super.onResume();
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    /**
     * The final parameter is the page this request asked for, and the callback branches on it
     * rather than on the field. The type is sent in string form, so 3 becomes "3".
     */
    private void loadData(final int pageIndex,int pageSize){
        ModuleRegistry.getInstance().getCustomerModule().getCustomerDetail(pageIndex, pageSize, String.valueOf(visitType), customerId, new HttpResponseListener<CustomerDetailData>() {
            @Override
            public void onSuccess(CustomerDetailData customerDetailData) {
                if (3==visitType){
                    // Page 1 with data replaces the list. A later page with data is appended, then
                    // loadMoreComplete lets the adapter ask for the next page. Example: page 1
                    // returns 10 rows, scrolling to the end requests page 2, and its rows are
                    // appended.
                    if (customerDetailData.getVisitList() != null && customerDetailData.getVisitList().getDatas() != null && !customerDetailData.getVisitList().getDatas().isEmpty()) {
                         if (pageIndex!=1){
                             visitAdapter.addData(customerDetailData.getVisitList().getDatas());
                             visitAdapter.loadMoreComplete();
                         }
                         else {
                             visitAdapter.setNewData(customerDetailData.getVisitList().getDatas());
                         }
                    }
                    else {
                        // An empty later page stops further loading. An empty first page clears
                        // the list so the empty view shows.
                        if (pageIndex!=1){
                            visitAdapter.loadMoreEnd();
                        }
                        else {
                            visitAdapter.setNewData(new ArrayList<>());
                        }
                    }
                }
                else{
                    // Same paging rules as the visit branch, applied to the insured list.
                    if (customerDetailData.getInsuredList() != null && customerDetailData.getInsuredList().getDatas() != null && !customerDetailData.getInsuredList().getDatas().isEmpty()) {
                        List<CustomerDetailData.InsuredListBean.DatasBean> datasBeans=customerDetailData.getInsuredList().getDatas();
                        if (pageIndex!=1){
                            insuranceAdapter.addData(datasBeans);
                            insuranceAdapter.loadMoreComplete();
                        }
                        else {
                            insuranceAdapter.setNewData(datasBeans);
                        }
                    }
                    else{
                        if (pageIndex!=1){
                            insuranceAdapter.loadMoreEnd();
                        }
                        else {
                            insuranceAdapter.setNewData(new ArrayList<>());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Example: a request for page 2 fails, so the field drops back to 1 and
                // loadMoreFail shows the retry state, and the next load-more request asks for page
                // 2 again. A failed page 1 leaves the list unchanged, and the message is shown in
                // both cases.
                if (pageIndex!=1){
                    // roll back the page that failed to load
                    CustomerDetailFragment.this.pageIndex--;
                    if (3==visitType){
                        visitAdapter.loadMoreFail();
                    }
                    else{
                        insuranceAdapter.loadMoreFail();
                    }
                }
                showMessage(message);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter type tells which kind of item was tapped. A policy opens the activity
        // registered for WEB_PAGE_ACTION, with a URL made by formatting the item's id into the
        // configured order detail pattern.
        if (adapter instanceof InsuranceAdapter){
            CustomerDetailData.InsuredListBean.DatasBean datasBean= (CustomerDetailData.InsuredListBean.DatasBean) adapter.getItem(position);
            Intent intent = new Intent(AppConstants.WEB_PAGE_ACTION);
            intent.putExtra("url", String.format(AppConfig.getOrderDetailUrl(),datasBean.getId()));
            intent.putExtra("insurance", true);
            startActivity(intent);
        }
        else{
            // A visit opens the work-log screen in its info mode and passes the row position along
            // with the record.
            VisitData visitData= (VisitData) adapter.getItem(position);
            AddWorkLogActivity.show(this,AddWorkLogActivity.TYPE_WORKLOGINFO,position,visitData);
        }
    }

    /**
     * The field is raised before loading, so a failure handler sees this page and can roll it
     * back.
     */
    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadData(pageIndex, pageSize);
    }
}
