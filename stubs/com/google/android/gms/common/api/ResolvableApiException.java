// Stand-in for Google Play services ResolvableApiException: a failed call whose Status has a resolution.
package com.google.android.gms.common.api;

/** An ApiException whose status carries a resolution intent. */
public class ResolvableApiException extends ApiException {
    /**
     * There is no getResolution or startResolutionForResult here, unlike the Play services class.
     */
    public ResolvableApiException(Status a) {
        super(a);
    }
}
