// Stand-in for the game engine shell's base activity: the channel id hook and the screen observer.
package com.morningglory.shell;

import android.app.Activity;
import android.util.Log;

public class BaseActivity extends Activity {

    private final ScreenObserverService screenObserverService = new ScreenObserverService();

    public String getChannelId() {
        return "";
    }

    public ScreenObserverService getScreenObserverService() {
        return screenObserverService;
    }

    public static class ScreenObserverService {

        public void unregisterScreenListener() {
            Log.d("ScreenObserverService", "unregisterScreenListener");
        }
    }
}
