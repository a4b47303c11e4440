package com.galravel.insurance.net.listener;

import android.content.Context;
import android.text.TextUtils;

import com.galravel.insurance.appbase.AppInitializer;
import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.google.gson.Gson;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastHelper;
import com.minofen.appbasemodule.utils.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that unwraps the server envelope {@link BaseResponse}.
 * <p>
 * Code 0 calls {@link #onSuccess} with data, then {@link #onDataReceived} with msg and data as
 * text. Any other code calls {@link #onErrorWithData} with code, data as text and msg. A non-2xx
 * HTTP answer, an empty body or a request that never got an answer calls
 * {@link #onFailure(int, String)} with the HTTP status, or {@link #CODE_NETWORK_ERROR}. Unless
 * overridden, onErrorWithData passes on to onFailure and onFailure to {@link #onError}, so a
 * caller that only overrides onError sees every failure.
 * <p>
 * Built with an activity, the listener shows that activity's progress dialog from construction
 * until the answer arrives (the boolean constructor can turn this off).
 */
public abstract class HttpResponseListener<T> implements Callback<BaseResponse<T>> {

    private static final String TAG = HttpResponseListener.class.getSimpleName();

    /**
     * Passed to onFailure when no HTTP answer was received or its body could not be read.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    private Context context;
    private boolean showLoading;

    public HttpResponseListener() {
        this(null, false);
    }

    public HttpResponseListener(Context context) {
        this(context, true);
    }

    public HttpResponseListener(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
        showProgress(true);
    }

    public abstract void onSuccess(T data);

    public void onError(int returnCode, String returnMsg) {
        Logger2.log(TAG, "onError: " + returnCode + " " + returnMsg);
    }

    /**
     * A server answer with a code other than 0. data is the answer's data as text (null when it
     * has none).
     */
    public void onErrorWithData(int returnCode, String data, String returnMsg) {
        onFailure(returnCode, returnMsg);
    }

    public void onFailure(int code, String message) {
        onError(code, message);
    }

    /**
     * Called after onSuccess with the answer's msg and its data as text.
     */
    public void onDataReceived(String msg, String data) {
    }

    protected void showMessage(String message) {
        Context ctx = context != null ? context : AppInitializer.getAppContext();
        if (ctx != null && !TextUtils.isEmpty(message)) {
            ToastHelper.showToast(ctx, message);
        }
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        showProgress(false);
        BaseResponse<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(response.code(), response.message());
            return;
        }
        if (body.isSuccess()) {
            T data = body.getData();
            saveSession(data);
            onSuccess(data);
            onDataReceived(body.getMsg(), asText(data));
        } else {
            onErrorWithData(body.getCode(), asText(body.getData()), body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        showProgress(false);
        Logger2.log(TAG, "onFailure: " + t);
        onFailure(CODE_NETWORK_ERROR, t.getMessage());
    }

    /**
     * A user profile that comes with a token is a login answer: it becomes the stored profile
     * before the caller sees it, so later requests carry the token.
     */
    private void saveSession(T data) {
        if (data instanceof UserProfile && !TextUtils.isEmpty(((UserProfile) data).getToken())) {
            UserProfile.saveUserProfile((UserProfile) data);
        }
    }

    private void showProgress(boolean show) {
        if (showLoading && context instanceof ActivityBase) {
            ((ActivityBase) context).showProgressDialog(show);
        }
    }

    private static String asText(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        return new Gson().toJson(data);
    }
}
