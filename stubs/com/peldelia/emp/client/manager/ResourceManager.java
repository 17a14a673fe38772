package com.peldelia.emp.client.manager;

import java.io.File;

/**
 * Stand-in for the host framework's resource lookup: a resource name is resolved against the
 * working folder to an absolute file path.
 */
public class ResourceManager {
	public static String getResourcePathFormRes(String res) {
		return new File(res).getAbsolutePath();
	}
}
