/*
 * Drives the detail screen of one secret: paging its comments, deleting the secret or a comment,
 * praising it, and querying or changing its collect and report state. Page results go to the view.
 * Detail, collect and report changes also go to the DetailCallback given at construction. secretId
 * is the key for comment paging: it is set in the constructor, replaced by loadDetail and used by
 * every later loadData or loadMore.
 */
package com.galravel.insurance.module.secret.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.DetailContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;

import java.util.List;

/**
 * Loads one secret and its comment pages, and reports collect and report state through the callback.
 */
public class SecretDetailPresenter extends BaseSecretPresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

    /**
     * The topic whose detail and comment pages loadPage requests, which loadDetail overwrites.
     */
    private String secretId;
    /**
     * Receives detail, collect and report updates, while errors go to the view instead.
     */
    private DetailContract.DetailCallback callback;

    public SecretDetailPresenter(DetailContract.DetailView view, String secretId, DetailContract.DetailCallback callback) {
        super(view);
        this.callback = callback;
        this.secretId = secretId;
    }


    @Override
    public void deleteSecret(String secretId) {
        // Deletes by the id passed in, which need not equal the secretId field used for paging.
        repository.deleteSecret(secretId, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                view.onSecretDeleted();
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void deleteComment(String topicId, String commentId, final int position) {
        repository.deleteComment(topicId, commentId, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // The position is captured at call time and handed back unchanged so the view can
                // drop that row.
                view.onCommentDeleted(position);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }


    public void queryCollectState(String objectId) {
        repository.checkAttention(objectId, new HttpResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean msg) {
                // The Boolean from the attention check is passed to the callback as the collect
                // state.
                callback.onCollectChanged(msg);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    public void queryReportState(String objectId) {
        repository.checkReport(objectId, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
            }

            // the state arrives in the flag: "0" is reported, "1" is not reported
            @Override
            public void onDataReceived(String msg, String flag) {
                // onSuccess does nothing here, and the state comes through onDataReceived instead.
                // A flag other than "0" or "1" leaves the callback untouched.
                if ("0".equals(flag)) {
                    callback.onReportStateChanged(true);
                } else if ("1".equals(flag)) {
                    callback.onReportStateChanged(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    public void cancelCollect(String objectId) {
        repository.deleteAttention(objectId, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // Both collect changes report the new state only after the server confirms, so a
                // failure sends nothing to the callback.
                callback.onCollectChanged(false);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }

    public void collectSecret(String objectId) {
        repository.addAttention(objectId, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onCollectChanged(true);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }


    @Override
    public void togglePraise(final SecretDetailData detailData, final TextView tvPraiseCount) {
        // Works like the base toggle, but on SecretDetailData. The view stays disabled until a
        // response. On success the flag flips and the count then moves one step, so 12 while not
        // praised becomes 13 and praised.
        tvPraiseCount.setEnabled(false);
        repository.praiseSecret(detailData.getId(), detailData.getPraiseType(), new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String msg) {
                detailData.setPraise(!detailData.isPraise());
                if (detailData.isPraise()) {
                    Drawable drawable = ContextCompat.getDrawable(tvPraiseCount.getContext(), R.mipmap.icon_zan01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseCount.setTextColor(ContextCompat.getColor(tvPraiseCount.getContext(), R.color.color_ff6100));
                } else {
                    Drawable drawable = ContextCompat.getDrawable(tvPraiseCount.getContext(), R.mipmap.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseCount.setTextColor(ContextCompat.getColor(tvPraiseCount.getContext(), R.color.tv_name));
                }
                int currentOperateUpCount = detailData.isPraise() ? detailData.getPraise() + 1 : detailData.getPraise() - 1;
                tvPraiseCount.setText(StringUtils.formatCount(currentOperateUpCount));
                detailData.setPraise(currentOperateUpCount);
                tvPraiseCount.setEnabled(true);
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
                tvPraiseCount.setEnabled(true);
            }
        });
    }

    /**
     * Loads the given secret with the given page of its comments, e.g. (topicId, "1") for the
     * first page.
     */
    public void loadDetail(String topicId, String pageNo) {
        secretId = topicId;
        // Integer.parseInt throws NumberFormatException for a pageNo such as "" or "a" before any
        // request is sent. The parsed value becomes pageIndex, so a later loadMore continues from
        // it.
        pageIndex = Integer.parseInt(pageNo);
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void loadData() {
        pageIndex = 1;
        loadPage(pageIndex, pageSize);
    }

    @Override
    public void loadMore() {
        pageIndex++;
        loadPage(pageIndex, pageSize);
    }

    private void loadPage(final int page, int pageSize) {

        repository.requestSecretDetail(secretId, page, pageSize, new HttpResponseListener<SecretDetailData>() {
            @Override
            public void onSuccess(SecretDetailData data) {
                // Every successful page, later comment pages included, updates the detail in the
                // view and the callback before the comments are handled.
                view.showDetail(data);
                callback.onDetailLoaded(data);
                // Comments come from the page info. A missing page info or an empty list ends the
                // load: page 1 only closes the refresh, and later pages report no more data.
                if (data != null && data.getPageInfo() != null && !data.getPageInfo().getList().isEmpty()) {
                    List<CommentListInfo> list = data.getPageInfo().getList();
                    if (page != 1) {
                        view.showMoreDataView(list);
                    } else {
                        view.showDataView(list);
                    }
                } else {
                    if (page != 1) {
                        view.showNoMoreDataView();
                    } else {
                        view.finishRefreshView();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
                if (page != 1) {
                    // Stepping back makes loadMore retry the failed page: if page 4 fails,
                    // pageIndex becomes 3 and the next loadMore requests 4 again.
                    pageIndex--;
                    view.showLoadMoreFailedView();
                } else {
                    view.finishRefreshView();
                }
            }
        });
    }

}
