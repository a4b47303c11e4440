/*
 * Builds the profile screen from several independent asynchronous requests made through
 * MainRepository. A page-config JSON supplies the list entries, the banner and the colour theme;
 * the user profile sets the name and verification badge; a commission setting decides whether the
 * money entry works and, if it does, triggers two more money requests. Each result is written into
 * the shared MyselfBinding or the adapter, and the callbacks may arrive in any order. Clicks
 * either start an activity directly or hand a link type and path to the hosting activity through
 * MainItemClickListener. All data is reloaded each time the fragment is shown again.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.binding.MyselfBinding;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.main.MainItemClickListener;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.main.bean.AccountInfo;
import com.galravel.insurance.module.main.bean.BeEffectiveMoney;
import com.galravel.insurance.module.main.bean.Commission;
import com.galravel.insurance.module.main.bean.MySelfJavaBean;
import com.galravel.insurance.module.main.ui.adapter.MySelfItemAdapter;
import com.galravel.insurance.module.setting.ui.activity.PersonInfoActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.AnalyticsUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.FullyLinearLayoutManager;
import com.minofen.appbasemodule.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyselfFragment extends FragmentBase implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = MyselfFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;
    MainRepository apiService;
    MyselfBinding myselfBinding;
    MainItemClickListener host;

    RecyclerView recyclerView;
    MySelfItemAdapter adapter;

    /**
     * The two strings travel in the arguments Bundle so that onCreate can read them back from
     * getArguments().
     */
    public static MyselfFragment newInstance(String param1, String param2) {
        MyselfFragment fragment = new MyselfFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        setLayoutId(R.layout.fragment_myself);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every request in this fragment goes through this repository, so it must be assigned
        // before initView and the loaders run.
        apiService = ModuleRegistry.getInstance().getMainModule();
        myselfBinding = (MyselfBinding) binding;
        // The hosting activity must implement MainItemClickListener, or this cast throws
        // ClassCastException.
        host = (MainItemClickListener) getActivity();
        // initView must run before loadPageConfig, because the page-config callback writes into the
        // adapter created here.
        initView();
        loadPageConfig();//界面
        loadUserInfo();
    }

    public void initView() {
        // The list is looked up in the activity's view hierarchy rather than in the binding, so
        // the adapter is only created when that lookup finds the view.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_Myself);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            // The adapter starts with an empty list, and loadPageConfig later replaces its data
            // with setNewData.
            adapter = new MySelfItemAdapter(
                    new ArrayList<>(), R.layout.item_myself_vertical);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }

        myselfBinding.ivMessage.setOnClickListener(this);
        myselfBinding.llMyOrder.setOnClickListener(this);
        myselfBinding.llMyCustomer.setOnClickListener(this);
        myselfBinding.ivInvite.setOnClickListener(this);
        myselfBinding.llMoney.setOnClickListener(this);
        myselfBinding.tvUserName.setOnClickListener(this);
        myselfBinding.ivSetting.setOnClickListener(this);
        myselfBinding.ivAvatar.setOnClickListener(this);
        // A null user id means nobody is logged in. The name view is then restyled as a login
        // button, and its listener is replaced by one that opens LoginActivity directly,
        // overriding the fragment listener set just above; that is why this check has to come
        // after those calls.
        if (UserProfile.getUserProfile().getUserId() == null){
            myselfBinding.tvUserName.setText("立即登录");
            myselfBinding.tvUserName.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_btn_nologin));
            myselfBinding.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
            // Every click is checked first: for the default user, each view opens LoginActivity
            // and the switch below is never reached.
            if (AppConfig.isDefaultUser()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
        {


        int id = view.getId();

        switch (id) {
            case R.id.iv_Myself_Invite:
                if (host != null)
                    host.onItemClickEvent(HomeFragment.LINK_TYPE_NATIVE, "/invitefriends");
                break;
            case R.id.ll_MySelf_Customer:
                //我的客户
                startActivity(new Intent(getActivity(), CustomerActivity.class));
                break;
            case R.id.ll_MySelf_Order:
                if (host != null)
                    host.onItemClickEvent(HomeFragment.LINK_TYPE_NATIVE, "/orderlist");
                break;
            case R.id.ll_Myself_Money:
                // The flag stays null until the commission request succeeds. A tap before then
                // counts as unsupported and shows the toast, just as a false value does.
                boolean isSupport = myselfBinding.getShowMoney() != null && myselfBinding.getShowMoney().get();
                if (isSupport) {//线上结算
                    if (host != null)
                        host.onItemClickEvent(HomeFragment.LINK_TYPE_NATIVE
                                , "/myincome");
                } else { //线下结算
                    ToastHelper.show(getActivity(), "贵司不支持线上结佣\n无法显示佣金明细");
                }
                break;
            // The message entry passes a null path, so the host receives only the link type.
            case R.id.sv_Myself_Message://消息
                //转到 消息页面
                if (host != null)
                    host.onItemClickEvent(HomeFragment.LINK_TYPE_PROPAGANDA, null);
                AnalyticsUtils.trackEvent(getActivity(), AnalyticsUtils.messageEvent);
                break;
            // Any id not matched above opens PersonInfoActivity.
            default:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
        }
    }
    }

    /**
     * Called when the fragment is shown again after being hidden, for example when switching
     * between tabs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // This repeats initView's logged-out styling for the name view and also hides the
            // verification badge, because the login state may have changed while the fragment was
            // hidden.
            if (AppConfig.isDefaultUser()) {
                myselfBinding.tvUserName.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_btn_nologin));
                myselfBinding.tvUserName.setTextColor(Color.WHITE);
                myselfBinding.ivVerification.setVisibility(View.GONE);
                myselfBinding.tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
            }
            // Both loaders start fresh requests; their callbacks overwrite the bound profile, the
            // list and the theme.
            loadUserInfo();
            loadPageConfig();
        }
    }

    //线上结佣才需要。
    private void loadMoneyInfo() {
        // The two requests run independently. An error leaves whatever value the binding already
        // holds.
        apiService.getIneffectiveMoney(new HttpResponseListener<BeEffectiveMoney>(){
            @Override
            public void onSuccess(BeEffectiveMoney beEffectiveMoney) {
                myselfBinding.setEffectiveMoney(beEffectiveMoney);
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }
        });
        apiService.getAccountInfo(new HttpResponseListener<AccountInfo>(){
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                myselfBinding.setAccountInfo(accountInfo);
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }
        });

    }

    /**
     * Starts two unrelated requests, the profile and the commission settings, whose callbacks may
     * arrive in either order.
     */
    public void loadUserInfo() {
        apiService.getUserProfile(new HttpResponseListener<UserProfile>(){
            @Override
            public void onSuccess(UserProfile userProfile) {
                // For the default user, the name from the server is replaced with the login prompt
                // before it reaches the binding.
                if (AppConfig.isDefaultUser()) {
                    userProfile.setUserName("立即登录");
                }

                myselfBinding.setUserProfile(userProfile);
                Drawable btmDrawable;

                // The badge depends on the user type: in process, signed or unsigned. Any
                // unrecognised type falls back to the unsigned icon.
                if (userProfile.getUserType().equals(UserProfile.sPROCESS))
                    btmDrawable = getResources().getDrawable(R.mipmap.icon_verificationing);
                else if (userProfile.getUserType().equals(UserProfile.sSIGNED))
                    btmDrawable = getResources().getDrawable(R.mipmap.icon_identified);
                else if (userProfile.getUserType().equals(UserProfile.sUNSIGN))
                    btmDrawable = getResources().getDrawable(R.mipmap.icon_unsigned);
                else
                    btmDrawable = getResources().getDrawable(R.mipmap.icon_unsigned);

                // The bounds use the drawable's minimum size before it is set as the badge view's
                // background.
                btmDrawable.setBounds(0, 0, btmDrawable.getMinimumWidth(), btmDrawable.getMinimumHeight());
                myselfBinding.ivVerification.setBackground(btmDrawable);
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }});
        // Only this callback sets the showMoney flag that onClick reads for the money entry.
        apiService.getCommission(new HttpResponseListener<Commission>(){
            @Override
            public void onSuccess(Commission commission) {
                // A matching settle type turns the money entry on and loads the money figures. Any
                // other type sets the flag to false and makes no money requests.
                if (commission.getCommissionSettleType().equals(Commission.sSupportCommissionSettle)) {
                    myselfBinding.setShowMoney(new ObservableBoolean(true));
                    loadMoneyInfo();
                } else
                    myselfBinding.setShowMoney(new ObservableBoolean(false));
            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }
        });
    }

    //我的 页面配置
    private void loadPageConfig() {
        // The response body arrives as a raw JSON string and is parsed here with Gson.
        apiService.getMinePageConfig(new HttpResponseListener<String>(){
            @Override
            public void onSuccess(String json) {
                // Every later step walks the saas → data path of this parsed object.
                final MySelfJavaBean mySelfJavaBean = JsonUtil.gson.fromJson(json, MySelfJavaBean.class);

                // The list merges two sources in order: the kept function-entry options first,
                // then the kept subject items. Any item flagged noneed is skipped. For example,
                // with 3 function entries (one noneed) and 2 subject items, the list holds 4 rows,
                // and rows 2 and 3 are the subject items.
                List<MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean> list = new ArrayList<>();
                //取上方的服务入口
                for (int i = 0; i < mySelfJavaBean.getSaas().getData().getFunctionEntry().getOptions().size(); i++) {
                    if (!mySelfJavaBean.getSaas().getData().getFunctionEntry().getOptions().get(i).isNoneed()) {
                        list.add(mySelfJavaBean.getSaas().getData().getFunctionEntry().getOptions().get(i));
                    }
                }
                //取下方的数据
                for (int i = 0; i < mySelfJavaBean.getSaas().getData().getSubjectList().getOptions().getList().size(); i++) {
                    if (!mySelfJavaBean.getSaas().getData().getSubjectList().getOptions().getList().get(i).isNoneed()) {
                        list.add(mySelfJavaBean.getSaas().getData().getSubjectList().getOptions().getList().get(i));

                    }
                }
                // Replacing the adapter data redraws the list; onItemClick indexes into this same
                // merged list.
                adapter.setNewData(list);

                //配置头部图片
                if (mySelfJavaBean.getSaas().getData().getMineBanner() != null &&
                        !mySelfJavaBean.getSaas().getData().getMineBanner().isNoneed()

                        ) {
                    // Only the first banner option's URL is loaded, into the invite image view.
                    Glide.with(myselfBinding.ivInvite.getContext()).load(mySelfJavaBean.getSaas().getData().getMineBanner().getOptions().get(0).getUrl())
                            .into(myselfBinding.ivInvite);

                } else {
                    // With no usable banner, both the invite image and its divider are hidden.
                    myselfBinding.ivInvite.setVisibility(View.GONE);
                    myselfBinding.divider.setVisibility(View.GONE);
                }

                //根据红色，橘黄色
                if (mySelfJavaBean.getSaas().getData().getTheme().equals("red")) {
                    //使用橘黄色
                    myselfBinding.llBgMyself.setBackgroundResource(R.mipmap.bg_myself_orange);
                    myselfBinding.ivMyCustomer.setBackgroundResource(R.mipmap.icon_mycustomer_orange);
                    myselfBinding.ivMyOrder.setBackgroundResource(R.mipmap.icon_myorder_orange);
                    myselfBinding.llMyCustomer.setBackgroundColor(Color.parseColor("#fff2ea"));
                    myselfBinding.llMyOrder.setBackgroundColor(Color.parseColor("#fff2ea"));
                } else {
                    // Any theme value other than "red", including an unrecognised one, gets the
                    // default backgrounds and icons.
                    myselfBinding.llBgMyself.setBackgroundResource(R.mipmap.bg_myself);
                    myselfBinding.ivMyCustomer.setBackgroundResource(R.mipmap.icon_mycustomer);
                    myselfBinding.ivMyOrder.setBackgroundResource(R.mipmap.icon_myorder);
                    myselfBinding.llMyCustomer.setBackgroundResource(R.color.light_text_color);
                    myselfBinding.llMyOrder.setBackgroundResource(R.color.light_text_color);
                }

            }

            @Override
            public void onError(int resultCode, String resultMsg) {

            }});
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is an index into the merged list built in loadPageConfig, so every row is
        // cast to the same ListBean type. Its URL type and link go to the host unchanged.
        MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean listBean = (MySelfJavaBean.SaasBean.DataBean.SubjectListBean.OptionsBean.ListBean) adapter.getData().get(position);
        if (host != null)
            host.onItemClickEvent(listBean.getUrlType(), listBean.getLink());
    }
}
