// Stand-in for the Mofang platform API's event arguments.
package com.mofang.api;

public class EventArgs {
}
