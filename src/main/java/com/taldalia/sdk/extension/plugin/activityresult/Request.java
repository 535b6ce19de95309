package com.taldalia.sdk.extension.plugin.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An intent to start for a result, with optional start options; kept in fragment arguments.
 */
public class Request implements Parcelable {
    private final Intent intent;
    private final Bundle options;

    public Request(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    protected Request(Parcel in) {
        intent = in.readParcelable(Intent.class.getClassLoader());
        options = in.readBundle(getClass().getClassLoader());
    }

    public void execute(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeBundle(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
