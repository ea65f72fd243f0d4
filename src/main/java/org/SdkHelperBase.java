package org;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What every platform bridge answers to Unity.
 */
public abstract class SdkHelperBase {

    protected abstract Activity getActivity();

    /**
     * Whether an installed app can open this package's market page, as Rate() does.
     */
    public boolean CanRate() {
        Activity act = getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        return intent.resolveActivity(act.getPackageManager()) != null;
    }
}
