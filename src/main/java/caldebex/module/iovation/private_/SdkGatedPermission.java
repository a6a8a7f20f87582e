/*
 * An extractor base whose field check gates only QUERY_ALL_PACKAGES. That name, matched
 * case-insensitively, is available only when the app's targetSdkVersion is at least 30, the value
 * of Build.VERSION_CODES.R. A null name or any other permission name counts as available.
 */
package caldebex.module.iovation.private_;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public abstract class SdkGatedPermission<TValue> extends ExtractorBuilder<TValue> {
    public final short minSdk;

    public SdkGatedPermission(Context context) {
        super(context);
        minSdk = Build.VERSION_CODES.R;
    }

    @Override
    public boolean isFieldAvailable(Context ctx, String permissionName) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        if (permissionName == null) {
            return true;
        }

        if (kotlin.text.StringsKt.equals(permissionName, "android.permission.QUERY_ALL_PACKAGES", true)) {
            return ctx.getApplicationInfo().targetSdkVersion >= minSdk;
        } else {
            return true;
        }
    }
}
