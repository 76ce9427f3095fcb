// Stand-in for JPush (push messages), written for this project: the service the app extends to
// host the push connection; with no push service here it accepts no binding and does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
