// Stand-in for the Mofang platform API's events handler.
package com.mofang.api;

public interface IEventsHandler {

    void onEvent(IEventsHandler.EventArgs eventArgs);

    class EventArgs {
    }
}
