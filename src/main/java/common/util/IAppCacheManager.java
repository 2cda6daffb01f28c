/*
 * Declares a cache keyed by any object, with get and set overloads taking an Integer or String
 * hash and a set taking a time to live, plus remove, size and clear, each able to throw
 * BusinessException.
 */
package common.util;

public interface IAppCacheManager {
	public Object get(final Object key) throws BusinessException;
	public Object get(final Object key, final Integer hash) throws BusinessException;
	public Object get(final Object key, final String hash) throws BusinessException;
	public void set(final Object key, final Object value) throws BusinessException;
	public void set(final Object key, final Object value, final long ttl) throws BusinessException;
	public void set(final Object key, final Object value, final Integer hash) throws BusinessException;
	public void set(final Object key, final Object value, final String hash) throws BusinessException;
	public Object remove(final Object key) throws BusinessException;
	public int size() throws BusinessException;
	public void clear() throws BusinessException;
}
