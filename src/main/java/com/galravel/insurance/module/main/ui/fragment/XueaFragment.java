/*
 * Inflates a fixed layout and, once the activity exists, requests the learn page for the current
 * user id. The response or error is only written to the log, and nothing from it reaches the view.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galravel.insurance.R;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.main.repository.MainRepository;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.Logger2;

public class XueaFragment extends FragmentBase {

    private static final String TAG = XueaFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;
    private MainRepository apiService;

    /**
     * The two strings go into the arguments Bundle; onCreate reads them back, and only when
     * arguments are present.
     */
    public static XueaFragment newInstance(String param1, String param2) {
        XueaFragment fragment = new XueaFragment();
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
    }

    /**
     * The view is inflated from the layout directly, without attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xuea, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The repository has to be fetched before the request below, which uses it straight away.
        apiService = ModuleRegistry.getInstance().getMainModule();

        // The user id is passed as stored in the profile and may be null when nobody is logged in.
        apiService.getLearnPage(UserProfile.getUserProfile().getUserId(), new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String content) {
                Logger2.log(TAG, "onResponse: "+content);
            }

            @Override
            public void onError(int resultCode, String resultMsg) {
                Logger2.log(TAG, "onFailure: "+resultMsg);
            }
        });
    }

}
