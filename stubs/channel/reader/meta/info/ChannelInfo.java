// Stand-in for the channel reader library: the channel is the application's manifest meta-data
// entry "CHANNEL".
package channel.reader.meta.info;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelInfo {
    private static final String KEY = "CHANNEL";

    private ChannelInfo() {
    }

    /**
     * The "CHANNEL" meta-data value as text, or null where there is none or it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getAppKey(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(KEY);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
