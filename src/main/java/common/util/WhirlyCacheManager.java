package common.util;

import com.whirlycott.cache.Cache;
import com.whirlycott.cache.CacheException;
import com.whirlycott.cache.CacheManager;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Adapter from IAppCacheManager to the default Whirlycache cache. The cache is looked up on every
 * call. When getCacheRef returns null, each operation does nothing and returns null, or -1 for
 * size.
 */
public class WhirlyCacheManager implements IAppCacheManager
{
	private static Logger mLogger = Logger.getLogger(WhirlyCacheManager.class.getPackage().getName());

	/**
	 * Gets the Cached data for the key passed
	 * 
	 * @param key -
	 *            String Value for which cached data needs to be found
	 * @return - Retrieved cached Object
	 */
	public Object get(Object key) throws BusinessException
	{
		Object lRetrievedObj = null;

		try {
			Cache c = getCacheRef();
			if (c!=null) 
				lRetrievedObj = c.retrieve(key);				

			return lRetrievedObj;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}

	/**
	 * The key must be a String. The cast runs before the try block, so any other type throws
	 * ClassCastException unwrapped. The entry key is key plus the decimal hash: key "rates" with
	 * hash 42 reads "rates42", the same entry that set(key, value, "42") writes.
	 */
	public Object get(Object key, Integer hash) throws BusinessException
	{
		Object lRetrievedObj = null;

		String strKey = (String) key + String.valueOf(hash);
		try {
			Cache c = getCacheRef();
			mLogger.info("Retrieving data from Cache check instance "+c);
			if (c!=null){ 
				lRetrievedObj = c.retrieve(strKey);				
				mLogger.info("Retrieving data from Cache...");
			}
			return lRetrievedObj;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}	
	}

	/**
	 * Builds the same composite key as the Integer overload, without conversion. A null hash
	 * appends "null", as String.valueOf does for a null Integer.
	 */
	public Object get(Object key, String hash) throws BusinessException
	{
		Object lRetrievedObj = null;

		String strKey = (String) key + hash;
		try {
			Cache c = getCacheRef();
			mLogger.info("Retrieving data from Cache check instance "+c);
			if (c != null){ 

				lRetrievedObj = c.retrieve(strKey);				
				mLogger.info("Retrieving data from Cache...");
			}
			return lRetrievedObj;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}	
	}
	/**
	 * Store the result object in the Cache.
	 * Null values and empty ArrayLists are not stored.
	 * @param strKey -
	 *            Key to be used to look up and store results of this method
	 * @param result -
	 *            Object that needs to be cached
	 * @return void
	 */
	public void set(Object strKey, Object result) throws BusinessException
	{
		// Unlike the other methods, failures here are logged and swallowed, so callers never see a
		// BusinessException. Only ArrayList is checked for emptiness, so an empty list of another
		// type is still stored.
		mLogger.info("set:: Storing Object in MemCached using key = "
				+ String.valueOf(strKey));
		boolean checkObjectEligibility=false;
		ArrayList objectList=null;
		long start=System.currentTimeMillis();
		try {
			Cache c = getCacheRef();
			if (c != null) {
					mLogger.info("set:: This key is already in the cache.  Replacing Object.");
					mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
					if(result instanceof ArrayList){
						ArrayList arr=(ArrayList) result;
						if(arr.size()>0){
							checkObjectEligibility=true;
							mLogger.info("It is ArrayList");
						}
					}else
						checkObjectEligibility=true;
					if(result!=null && checkObjectEligibility){
						c.store(strKey, result);
						mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
					}					
			}
		}
		catch (Exception e)
		{
			mLogger
			.info("set:: Exception setting Object in the cache:: "
					+ e.getMessage());
			e.printStackTrace();
		}
		mLogger.debug("set:: Total Method Run Time: "+(System.currentTimeMillis()-start)+"ms");

	}

	/**
	 * Store the result object in the Cache
	 * 
	 * @param key -
	 *            Key object to be used to look up and store results of this
	 *            method
	 * @param value -
	 *            Object that needs to be cached
	 * @param hash -
	 *            hash on the object passed
	 * @return void
	 */
	public void set(Object key, Object value, Integer hash) throws BusinessException
	{
		// Here the cast sits inside the try, so a non-String key surfaces as BusinessException
		// rather than ClassCastException.
		try {
			String strKey = (String) key + String.valueOf(hash);

			Cache c = getCacheRef();
			mLogger.info("check for instance "+c);
			if (c != null){ 
				c.store(strKey, value);
				mLogger.info("Storing Object in Cache... "+strKey);
			}
			return;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}

	public void set(Object key, Object value, String hash) throws BusinessException
	{
		try {
			String strKey = (String) key + hash;
			Cache c = getCacheRef();
			mLogger.info("check for instance "+c);
			if (c != null) {
				c.store(strKey, value);
				mLogger.info("Storing Object in Cache... "+strKey);

			}
			return;
		} 
		catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}
	/**
	 * Store the result object in the Cache for the specified time.
	 * 
	 * @param key -
	 *            Key to be used to look up and store results of this method
	 * @param value -
	 *            Object that needs to be cached
	 * @param expireTime -
	 *            Time for which the object is kept in the cache
	 * @return void
	 */
	public void set(Object key, Object value, long expireTime) throws BusinessException
	{
		// The key is used as given, with no hash suffix, so these entries are read with get(key),
		// not with the composite-key overloads. expireTime is passed to Whirlycache unchanged.
		try {
			Cache c = getCacheRef();		

			if (c != null)
				c.store(key, value, expireTime);

			return;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}
	/**
	 * Removes the cached data for the key passed
	 * 
	 * @param key -
	 *            String value for which cached data needs to be removed
	 * @return - Removed cache Object
	 * @throws BusinessException
	 */
	public Object remove(Object key) throws BusinessException {
		// Returns null both when nothing was stored under the key and when no cache is available.
		Object lRemovedObj = null;

		try {
			Cache c = getCacheRef();

			if (c != null)
				lRemovedObj = c.remove(key);

			return lRemovedObj;

		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}

	/**
	 * Gets the size of the Cache
	 * 
	 * @return - integer value of the cache size
	 */
	public int size() throws BusinessException {
		// -1 tells "no cache" apart from an empty cache, which reports 0.
		int cSize = -1;		
		try {
			Cache c = getCacheRef();

			if (c != null)
				cSize = c.size();

			return cSize;

		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}

	/**
	 * Clears the cache
	 * 
	 * @throws BusinessException
	 */
	public void clear() throws BusinessException {
		try {
			Cache c = getCacheRef();
			if (c != null)
				c.clear();
			return;
		} catch (Exception e) {
			mLogger.info(e.getMessage());
			throw new BusinessException(e.toString(),e.getStackTrace());
		}		
	}


	/**
	 * Fetches the default cache from the Whirlycache singleton. The public methods wrap a
	 * CacheException from here in BusinessException, except set(Object, Object), which only logs
	 * it.
	 */
	private static Cache getCacheRef() throws CacheException {
		return CacheManager.getInstance().getCache();
	}
}
