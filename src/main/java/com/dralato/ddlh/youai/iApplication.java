/*
 * An application class that adds nothing to GameApplication and inherits all its behaviour.
 */
package com.dralato.ddlh.youai;

import com.morningglory.shell.GameApplication;

public class iApplication extends GameApplication {
}
