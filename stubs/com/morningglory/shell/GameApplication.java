// Stand-in for the game engine shell's application class.
package com.morningglory.shell;

import android.app.Application;

public class GameApplication extends Application {
}
