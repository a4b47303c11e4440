/*
 * Edits a customer's tags and voice and text remarks, in one of two modes read from the "type"
 * extra together with the customer data. The editors are built from that data, and any change
 * marks the screen changed and rebuilds the action bar so Save turns black. In save mode Save
 * uploads the audio first, then sends the tags, uploaded audio and text through the presenter,
 * whose success callback returns RESULT_REFRESH_CUSTOMERDETAIL and closes the screen. In edit mode
 * Save makes no request and writes the edits back into the customer data, which returns in the
 * result intent. Audio playback is stopped when the screen is destroyed.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BasePresenter;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.contract.UpdateLabelContract;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;
import com.galravel.insurance.module.customer.presenter.UpdateLabelPresenter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.LabelEditView;
import com.minofen.appbasemodule.ui.ActionBar2;

import java.util.List;

public class LabelAndRemarkActivity extends MVPBaseActivity
        implements UpdateLabelContract.UpdateLabelViewContract {

    /**
     * Both modes are negative; a missing "type" extra reads as 0, which matches neither, so Save
     * does nothing.
     */
    public static final int TYPE_SAVE_LABELANDREMARK = -1;
    public static final int TYPE_EDIT_LABELANDREMARK = -2;
    int type;

    Activity activity;
    ActionBar2.PanelAdapter actionBarPanel;

    /**
     * Becomes true on the first edit and never resets; it gates the Save action and its color.
     */
    private boolean changed;

    private LabelEditView labelSelector;
    private AudioEditView remarkEditor;

    /**
     * Kept as an empty request when no customer data is passed, so the editors start blank.
     */
    private CustomerDataReq customerData = new CustomerDataReq();

    @Override
    protected UpdateLabelContract.UpdateLabelPresenterContract createPresenter() {
        return createUpdateLabelPresenter();
    }

    public static void show(Activity context, int type, CustomerDataReq customerData) {
        Intent intent = new Intent(context, LabelAndRemarkActivity.class);

        intent.putExtra("type", type);
        intent.putExtra("CustomerData", customerData);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_labelandremark);

        activity = this;
        showActionBar(true);
        setActionBarTitle("标签与备注");

        type = getIntent().getIntExtra("type", 0);
        CustomerDataReq tmp = (CustomerDataReq) getIntent().getSerializableExtra("CustomerData");
        if (tmp != null) {
            customerData = tmp;
        }

        initEditors();

        // Must run after initEditors, because the Save handler uses labelSelector and
        // remarkEditor.
        setActionBarPanel();
    }

    protected UpdateLabelContract.UpdateLabelPresenterContract createUpdateLabelPresenter() {
        return new UpdateLabelPresenter();
    }

    private void initEditors() {
        LinearLayout contentLayout = findViewById(R.id.ll_labelAndRemark);

        labelSelector = LabelEditView.create(this, contentLayout, customerData.getTags());
        remarkEditor = AudioEditView.create(this, contentLayout, customerData.getSoundRemarkList(), customerData.getWordRemarks());

        labelSelector.setListener(new LabelEditView.OnLabelChangeListener() {
            @Override
            public void onChanged() {
                changed = true;
                setActionBarPanel();
            }
        });

        remarkEditor.setListener(new AudioEditView.OnChangeListener() {
            @Override
            public void onChanged() {
                changed = true;
                setActionBarPanel();
            }
        });
    }


    /**
     * Called again on every change so the Save color follows changed; each call builds new left
     * and right panels.
     */
    public void setActionBarPanel() {
        actionBarPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.LEFT);
        ActionBar2.PanelAdapter actionBarRightPanel = new ActionBar2.PanelAdapter(this, ActionBar2.PanelSide.RIGHT);
        Drawable leftDrawable = ContextCompat.getDrawable(activity, R.mipmap.icon_login_back);
        actionBarPanel.addItem(leftDrawable, null);
        // A text-only item: black once something has changed, gray before that.
        actionBarRightPanel.addItem(null, "保存", changed ? Color.BLACK : ContextCompat.getColor(this, R.color.color_aeaeae));
        setActionBarPanel(actionBarPanel, actionBarRightPanel, new ActionBar2.PanelAdapter.PanelClickListener() {
            @Override
            public void onPanelClick(ActionBar2.PanelSide side, ActionBar2.PanelAdapter actionBarPanel, View view, int itemIndex) {
                if (side == ActionBar2.PanelSide.LEFT) {
                    if (itemIndex == 0) {
                        activity.finish();
                    }
                } else if (changed) {
                    if (type == TYPE_SAVE_LABELANDREMARK) {
                        // The request is built in the callback because it uses the audio list that
                        // upload returns, not the editor's local list.
                        remarkEditor.upload(new AudioEditView.UploadCallback() {
                            @Override
                            public void onSuccess(List<AudioData> audioList) {
                                UpdateLabelAndRemarkReq labelReq = new UpdateLabelAndRemarkReq();
                                // The id comes from CustomerDetailsActivity, which sets it on the
                                // data after loading.
                                labelReq.setCustId(customerData.getId());
                                labelReq.setTagIds(labelSelector.getLabels());

                                labelReq.setSoundRemarkList(audioList);
                                labelReq.setWordRemarks(remarkEditor.getText());
                                ((UpdateLabelContract.UpdateLabelPresenterContract) presenter).updateLabelAndRemark(labelReq);
                            }

                            @Override
                            public void onFailure(String errorInfo) {
                                // On failure the screen stays open with changed still true, so
                                // Save can be tapped again.
                                showResultInfo(errorInfo);
                            }
                        });
                    } else if (type == TYPE_EDIT_LABELANDREMARK) {
                        Intent intent = new Intent();
                        // Edit mode uses the editor's local audio list with no upload; the caller
                        // receives the data under the same "CustomerData" key.
                        customerData.setTags(labelSelector.getLabels());
                        customerData.setSoundRemarkList(remarkEditor.getAudioList());
                        customerData.setWordRemarks(remarkEditor.getText());
                        intent.putExtra("CustomerData", customerData);

                        setResult(AddCustomerActivity.RESULT_REFRESH_LABELANDREMARK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void updateLabelAndRemarkSuccess() {
        Intent intent = new Intent();
        // CustomerDetailsActivity reloads the customer when it sees this code.
        setResult(CustomerDetailsActivity.RESULT_REFRESH_CUSTOMERDETAIL, intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and depends on remarkEditor, which initEditors sets during
        // onCreate.
        remarkEditor.stopPlaying();
        super.onDestroy();
    }
}
