/*
 * Holds one shared logger named "com.fenrotec" for the applications' messages.
 */
package com.fenrotec.toolbox;

import java.util.logging.Logger;

/**
 * Journal commun des applications.
 */
public final class LogManager
{
	public static final Logger global=Logger.getLogger("com.fenrotec");

	private LogManager(){}
}
