/*
 * A single action with no arguments and no result, run through execute.
 */
package com.jk.perfect.makeup.app.callback;

public interface Callback {
	public void execute();
}
