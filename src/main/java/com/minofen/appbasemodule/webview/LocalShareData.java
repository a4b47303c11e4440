/*
 * Carries one share or dialog request from an H5 page between Android components as a Parcelable.
 * Callers fill the public fields directly or through the setters. writeToParcel flattens the
 * fourteen strings and then the two nested objects in a fixed order. The protected Parcel
 * constructor reads them back in that same order, and CREATOR is the entry point Android uses to
 * rebuild the object.
 */
package com.minofen.appbasemodule.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an H5 page asks the app to share or show. type picks the dialog: "" or "image", "code",
 * "card", "allowcard", "InvitationVisit", "insuccess", "electronicReceipt" or "xueashare". link,
 * title, desc and img make the shared web page; the other fields serve single dialogs, and callback
 * names the JS function to call when the dialog closes.
 */
public class LocalShareData implements Parcelable {
    public String type;
    public String callback;
    public String title;
    public String desc;
    public String img;
    public String link;
    public String preview;
    public String productId;
    public String productName;
    public String popTitle;
    public String receiptId;
    public String invitationNo;
    public String workTime;
    public String policyReportFlag;
    public PolicyInfo policyInfo;
    public CoveragePlan coveragePlan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Leaves every field null until the caller sets it.
     */
    public LocalShareData() {
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in exactly this order, so adding, removing or
        // reordering a field must change both methods, or each later field receives another
        // field's value.
        dest.writeString(this.type);
        dest.writeString(this.callback);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.img);
        dest.writeString(this.link);
        dest.writeString(this.preview);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.popTitle);
        dest.writeString(this.receiptId);
        dest.writeString(this.invitationNo);
        dest.writeString(this.workTime);
        dest.writeString(this.policyReportFlag);
        // Both objects go through Java serialization, so PolicyInfo and CoveragePlan must be
        // Serializable; a null object is written as null and read back as null.
        dest.writeSerializable(this.policyInfo);
        dest.writeSerializable(this.coveragePlan);
    }

    protected LocalShareData(Parcel in) {
        this.type = in.readString();
        this.callback = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.img = in.readString();
        this.link = in.readString();
        this.preview = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.popTitle = in.readString();
        this.receiptId = in.readString();
        this.invitationNo = in.readString();
        this.workTime = in.readString();
        this.policyReportFlag = in.readString();
        this.policyInfo = (PolicyInfo) in.readSerializable();
        this.coveragePlan = (CoveragePlan) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object, for example
     * from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<LocalShareData> CREATOR = new Parcelable.Creator<LocalShareData>() {
        @Override
        public LocalShareData createFromParcel(Parcel source) {
            return new LocalShareData(source);
        }

        @Override
        public LocalShareData[] newArray(int size) {
            return new LocalShareData[size];
        }
    };
}
