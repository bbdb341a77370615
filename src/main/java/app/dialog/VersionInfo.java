/*
 * Immutable record of the newest available release: its version code and name, the lowest
 * supported version code, the download URL and the changelog. equals, hashCode and toString all
 * cover the five fields in declaration order, so two instances holding the same values compare
 * equal and hash alike.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilders;

public final class VersionInfo {
    /**
     * Numeric version of the release; the dialog's snooze action stores this value as the
     * dismissed version code.
     */
    public final int latestCode;
    public final String latest;
    public final int minSupportedCode;
    public final String apkUrl;
    public final String changelog;

    public VersionInfo(int latestCode, String latest, int minSupportedCode, String apkUrl, String changelog) {
        this.latestCode = latestCode;
        this.latest = latest;
        this.minSupportedCode = minSupportedCode;
        this.apkUrl = apkUrl;
        this.changelog = changelog;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionInfo)) {
            return false;
        }
        VersionInfo versionInfo = (VersionInfo) obj;
        return this.latestCode == versionInfo.latestCode && Intrinsics.areEqual(this.latest, versionInfo.latest) && this.minSupportedCode == versionInfo.minSupportedCode && Intrinsics.areEqual(this.apkUrl, versionInfo.apkUrl) && Intrinsics.areEqual(this.changelog, versionInfo.changelog);
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the chain works out to 31⁴·latestCode +
        // 31³·latest + 31²·minSupportedCode + 31·apkUrl + changelog, with the strings contributing
        // their String hashes and int overflow wrapping silently.
        int result = Integer.hashCode(this.latestCode) * 31;
        result = (this.latest.hashCode() + result) * 31;
        result = (Integer.hashCode(this.minSupportedCode) + result) * 31;
        result = (this.apkUrl.hashCode() + result) * 31;
        return this.changelog.hashCode() + result;
    }

    @Override
    public final String toString() {
        int latestCode = this.latestCode;
        String latest = this.latest;
        int minSupportedCode = this.minSupportedCode;
        String apkUrl = this.apkUrl;
        String changelog = this.changelog;
        StringBuilder sb = new StringBuilder("VersionInfo(latestCode=");
        sb.append(latestCode);
        sb.append(", latest=");
        sb.append(latest);
        sb.append(", minSupportedCode=");
        sb.append(minSupportedCode);
        sb.append(", apkUrl=");
        sb.append(apkUrl);
        sb.append(", changelog=");
        // The builder, the changelog and the closing parenthesis are passed to
        // StringBuilders.finish, which produces the returned string.
        return StringBuilders.finish(sb, changelog, ")");
    }
}
