// Stand-in for Google Play services Status: a result code with an optional resolution.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/** a = status code (0 or less is success), c = the intent that may resolve a failure, or null. */
public final class Status implements Parcelable {
    /** Success. */
    public static final Status e = new Status(0, null);
    /** A failure with no resolution (code 8). */
    public static final Status g = new Status(8, null);

    public final int a;
    public final PendingIntent c;

    public Status(int a, PendingIntent c) {
        this.a = a;
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code and the intent are parcelled; the Play services Status also parcels its
        // message and connection result, in another layout, so the two parcels don't mix.
        dest.writeInt(a);
        PendingIntent.writePendingIntentOrNullToParcel(c, dest);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int code = in.readInt();
            return new Status(code, PendingIntent.readPendingIntentOrNullFromParcel(in));
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
