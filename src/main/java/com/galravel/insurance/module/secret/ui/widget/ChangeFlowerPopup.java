/*
 * A popup card showing a flower-name avatar and name with a change button, placed centered just
 * above an anchor view while the host Activity is dimmed. The constructor inflates and measures
 * the content once, then bindViews wires the button. setFlowerInfo fills the card and show
 * positions it. show sets window alpha to 0.5 and the dismiss listener sets it back to 1.0, then
 * forwards onDismiss to the ChangeFlowerListener.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChangeFlowerPopup extends PopupWindow {
    private TextView flowerNameText;
    private SimpleDraweeView avatarView;
    private ChangeFlowerListener listener;

    private View contentView;
    /**
     * Natural size of the inflated content, measured once in setupPopup and used only by show to
     * position the popup.
     */
    private int contentWidth;
    private int contentHeight;
    private Context context;

    public ChangeFlowerPopup(Context context, ChangeFlowerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // setupPopup must run before bindViews, because bindViews looks up children of the
        // contentView that setupPopup inflates and stores.
        setupPopup();
        bindViews();
    }

    private void setupPopup() {
        contentView = LayoutInflater.from(context).inflate(R.layout.item_changeflowerinfo, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets this focusable, outside-touchable popup be dismissed by
        // outside taps and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((Activity) context, 1.0f);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Both measure specs are 0, which means UNSPECIFIED, so the content reports its
        // unconstrained natural width and height.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
    }

    private void setWindowAlpha(Activity c, float alpha) {
        // Requires an Activity: both callers cast context to Activity, so a plain non-Activity
        // context throws ClassCastException here.
        WindowManager.LayoutParams lp = c.getWindow().getAttributes();
        lp.alpha = alpha;
        c.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        c.getWindow().setAttributes(lp);
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.iv_headimg);
        flowerNameText = (TextView) contentView.findViewById(R.id.tv_flowerName);
        ImageView changeInfo = (ImageView) contentView.findViewById(R.id.iv_changeInfo);
        changeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeClick();
                }
            }
        });
    }

    /**
     * Returns this so a call can chain straight into show. A null info leaves the previous avatar
     * and name on screen.
     */
    public ChangeFlowerPopup setFlowerInfo(FlowerNameInfo info) {
        if (info != null){
            avatarView.setImageURI(info.getAvatarImg());
            flowerNameText.setText(info.getFlowerName());
        }
        return this;
    }

    public void show(View anchor) {
        setWindowAlpha((Activity) context, 0.5f);
        int[] point = new int[2];
        anchor.getLocationOnScreen(point);
        // Centers the popup on the anchor horizontally and puts its bottom edge at the anchor's
        // top. With the anchor at x=100, width 200 and content width 300, x = 100 + 100 - 150 =
        // 50. With the anchor top at 800 and content height 120, y = 680.
        int x = point[0] + anchor.getWidth() / 2 - contentWidth / 2;
        int y = point[1] - contentHeight;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface ChangeFlowerListener {
        void onChangeClick();

        // 控制语序顺序，dismiss后调用该接口
        void onDismiss();
    }
}
