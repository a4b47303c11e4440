/*
 * Parcelable holder for a parsed push. Only its nested Value is set by the receiver, through
 * setValue. Parcelling writes five strings and then the Value in a fixed order, and the Parcel
 * constructor reads them back in that same order; the two must change together. Value keeps a type
 * and a key as strings, parcels them the same way, and can also be built from JSON by Gson.
 */
package com.galravel.insurance.jiguangpush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PushedMessage implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a Parcel.
     */
    public static final Creator<PushedMessage> CREATOR = new Creator<PushedMessage>() {
        @Override
        public PushedMessage createFromParcel(Parcel in) {
            return new PushedMessage(in);
        }

        @Override
        public PushedMessage[] newArray(int size) {
            return new PushedMessage[size];
        }
    };
    /**
     * These five strings have no setters here and parseExtras never fills them. They hold data
     * only when read from a Parcel or set from within the package.
     */
    String alert;
    String notificationId;
    String alertType;
    String notificationContentTitle;
    String msgId;
    Value value;


    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "PushedMessage{" +
                "alert='" + alert + '\'' +
                ", notificationId='" + notificationId + '\'' +
                ", alertType='" + alertType + '\'' +
                ", notificationContentTitle='" + notificationContentTitle + '\'' +
                ", msgId='" + msgId + '\'' +
                ", mValue=" + value +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor, one for one.
        dest.writeString(this.alert);
        dest.writeString(this.notificationId);
        dest.writeString(this.alertType);
        dest.writeString(this.notificationContentTitle);
        dest.writeString(this.msgId);
        // writeParcelable records the class name before the contents, and a null value is written
        // as a null marker.
        dest.writeParcelable(this.value, flags);
    }

    public PushedMessage() {
    }

    protected PushedMessage(Parcel in) {
        this.alert = in.readString();
        this.notificationId = in.readString();
        this.alertType = in.readString();
        this.notificationContentTitle = in.readString();
        this.msgId = in.readString();
        // Value's class loader is needed to resolve the class name that writeParcelable recorded.
        this.value = in.readParcelable(Value.class.getClassLoader());
    }

    public static class Value implements Parcelable {
        String type;
        String key;

        @Override
        public String toString() {
            return "Value{" +
                    "type='" + type + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Gson maps the JSON fields "type" and "key" onto the fields of the same name. Missing
         * fields stay null, and malformed JSON makes Gson throw.
         */
        public static PushedMessage.Value fromJson(String jsonStr) {

            return new Gson().fromJson(jsonStr, PushedMessage.Value.class);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Type is written before key, matching the reads in the Parcel constructor.
            dest.writeString(this.type);
            dest.writeString(this.key);
        }

        public Value() {
        }

        protected Value(Parcel in) {
            this.type = in.readString();
            this.key = in.readString();
        }

        public static final Creator<Value> CREATOR = new Creator<Value>() {
            @Override
            public Value createFromParcel(Parcel in) {
                return new Value(in);
            }

            @Override
            public Value[] newArray(int size) {
                return new Value[size];
            }
        };
    }
}
