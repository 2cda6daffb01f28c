/*
 * Holds one static map from string keys to URL strings, shared class-wide.
 */
package common.util;

import java.io.Serializable;
import java.util.HashMap;

public class CacheDTO implements Serializable, Cloneable{
	
	public static HashMap<String, String> cacheURL = new HashMap<String, String>();
}
