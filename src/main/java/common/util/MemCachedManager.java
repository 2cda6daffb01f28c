/*
 * Wraps a memcached server behind IAppCacheManager, storing and fetching objects by String key.
 * The constructor points the shared SockIOPool singleton at one server and must run before any
 * cache call. Each operation then builds a fresh MemCachedClient through getCacheRef, which talks
 * through that pool. Variants taking a hash append it to the key, so "user" with 42 becomes
 * "user42". Three static counters kept in this JVM track stored keys, misses and set calls: sets
 * on new keys raise the key count, removes of found values lower it, flushes reset all three, and
 * size() reports the key count rather than asking the server.
 */
package common.util;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class MemCachedManager implements IAppCacheManager {
    /**
     * Static, so every instance shares one pool; each new MemCachedManager replaces its server
     * list and calls initialize on it again.
     */
    private static SockIOPool				pool;
	/**
	 * Count of lookups that found nothing; the get methods raise it and the flush methods reset
	 * it.
	 */
	private static int Null_value=0;
	/**
	 * Raised on every set(key, value) call that gets a client, whether or not the key already
	 * existed; reset only by the flush methods.
	 */
	private static int Already_set=0;
	/**
	 * Local estimate of how many keys are cached: raised when a set finds the key absent, lowered
	 * when remove finds a value, and returned by size(). It never queries the server, so writes
	 * from other processes or expirations are not seen.
	 */
	private static int Object_no=0;

    	/**
    	 * Reads the server address from the environment and initializes the pool; cache calls made
    	 * before this constructor has run would have no configured servers.
    	 */
    	public MemCachedManager() {
        	mLogger.info("MemCachedManager:: Calling MemCachedManager constructor.");

        	EnvironmentUtil envUtil = new EnvironmentUtil();
        	String ipAddressAndPort;
			try{
        		// The value is expected as a single "host:port" entry, since it becomes the whole
        		// server list below.
        		ipAddressAndPort	= envUtil.getEnvAttribute("CACHE_IP_ADDRESS");
				mLogger.info("&&&&&&&& inside construtctor try &&&&&&&&&&&.");
			}
			catch (Exception ex)
        	{
				// Any failure to read the variable falls back to this fixed host and port instead
				// of aborting construction.
				ipAddressAndPort = "203.0.113.10:11211";
        		mLogger.warn("MemCachedManager:: CACHE_IP_ADDRESS Server Environment variable not set. Using default IP: " + ipAddressAndPort);
        	}

        	mLogger.info("MemCachedManager:: Establishing a connection to the memcached server: " + ipAddressAndPort);

        	//create an instance of the memcached client pool
        	String[] serverlist	= { ipAddressAndPort };

        	// get a singleton instance of SockIOPool
        	pool = SockIOPool.getInstance();

        	// set the servers
        	pool.setServers(serverlist);

        	// initialize the pool for memcache servers
        	pool.initialize();

        	mLogger.info("MemCachedManager:: Coonection initialized.  Constructor call complete");
    	}

	/**
	 * Static field initializers run when the class loads, so this logger is ready inside the
	 * constructor even though it is declared below it.
	 */
	private static Logger    mLogger = Logger.getLogger(MemCachedManager.class.getPackage().getName());


	/**
	 * Looks the key up directly and returns the stored object, or null on a miss. A missing client
	 * also yields null, not an exception. Any exception, including a non-String key, becomes a
	 * BusinessException.
	 */
	public Object get(Object key) throws BusinessException
    {
		long start = System.currentTimeMillis();
        //memcached stores String fine so convert the object to a String
        String 			strKey 				= null;
        Object 			lRetrievedObj 		= null;

        try
        {
            // A key that is not a String throws ClassCastException here, which the catch below
            // wraps in a BusinessException.
            strKey 			= (String)key;
            mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");

        	MemCachedClient c = this.getCacheRef();

			mLogger.debug("get:: Time so far:"+(System.currentTimeMillis()-start)+"ms");
        	if (c != null)
        	{
				mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        		// A memcached miss returns null, so a null result cannot tell an absent key from a
        		// stored null.
        		lRetrievedObj 		= c.get(strKey);
				mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        		mLogger.info("get:: Retrieving data from Cache using key = " + strKey);
				mLogger.info("get:: Retreieving object from the Cache Key ="+lRetrievedObj+"  True");
        		if (lRetrievedObj != null)
        		{
        			mLogger.info("get:: Object = " + lRetrievedObj.toString()+"key"+strKey);
        		}
        		else{
        			mLogger.info("get:: Object NOT found in the cache. with the Key "+strKey);
				 // The post-increment logs the count before adding one, so the first miss logs 0.
				 mLogger.info("Total Numbr of Object found Null while getting the object on 0529_1 "+Null_value++ +" "+strKey);
				  }
			    mLogger.info("Found the object from the Cached from the Key value"+strKey);
        	}
        	else
        	{
        		mLogger.error("get:: Error in get method.  The MemCachedClient was not instantiated.");
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("get:: Exception retrieving Object from the cache:: " + e.getMessage());

        	// Keeps the original message and stack trace in the BusinessException, so callers see
        	// why the lookup failed.
        	throw new BusinessException (e.toString(), e.getStackTrace());
        }
		mLogger.debug("get:: Total Method Run Time: "+(System.currentTimeMillis()-start)+"ms");

        return lRetrievedObj;
    }

    	/**
    	 * Same lookup as get(Object), but on the key with the hash's decimal text appended; it
    	 * finds entries written by set(Object, Object, Integer).
    	 */
    	public Object get(Object key,Integer hash) throws BusinessException
    	{
				long start = System.currentTimeMillis();
        		String 			strKey 				= null;
        		Object 			lRetrievedObj 		= null;
        		try
        		{
            		strKey 			= (String)key;
					// String.valueOf receives an Integer, so a null hash appends the text "null"
					// rather than throwing; "order" with 7 reads "order7".
					strKey = strKey+ String.valueOf(hash);
					mLogger.info("strkey"+strKey);
            		mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        			MemCachedClient c = this.getCacheRef();
					mLogger.debug("get:: Time so far:"+(System.currentTimeMillis()-start)+"ms");
        			if (c != null)
        			{
						mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        				lRetrievedObj 		= c.get(strKey);
						mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        				mLogger.info("get:: Retrieving data from Cache using key = " + strKey);
						mLogger.info("get:: Retreieving object from the Cache Key ="+lRetrievedObj+"  True");
        				if (lRetrievedObj != null)
        				{
        					mLogger.info("get:: Object = " + lRetrievedObj.toString()+"key"+strKey);
        				}
        				else{
        					mLogger.info("get:: Object NOT found in the cache. with the Key "+strKey);
				 	mLogger.info("Total Numbr of Object found Null while getting the object on 0529_1 "+Null_value++ +" "+strKey);
				  	}
			    	mLogger.info("Found the object from the Cached from the Key value"+strKey);
        			}
        			else
        			{
        				mLogger.error("get:: Error in get method.  The MemCachedClient was not instantiated.");
        			}
        		}
        		catch (Exception e)
        		{
        			mLogger.info("get:: Exception retrieving Object from the cache:: " + e.getMessage());
		
        			throw new BusinessException (e.toString(), e.getStackTrace());
        		}
				mLogger.debug("get:: Total Method Run Time: "+(System.currentTimeMillis()-start)+"ms");
        		return lRetrievedObj;
    	}


/**
 * Same lookup as get(Object), on key + hash; it matches entries written by set(Object, Object,
 * String).
 */
public Object get(Object key,String hash) throws BusinessException
    	{
				long start = System.currentTimeMillis();
        		String 			strKey 				= null;
        		Object 			lRetrievedObj 		= null;
        		try
        		{
            		strKey 			= (String)key;
					// Plain concatenation, so "cart" with "A1" gives "cartA1", and a null hash
					// appends "null".
					strKey = strKey+hash;
					mLogger.info("strkey"+strKey);
            		mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        			MemCachedClient c = this.getCacheRef();
					mLogger.debug("get:: Time so far:"+(System.currentTimeMillis()-start)+"ms");
        			if (c != null)
        			{
						mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        				lRetrievedObj 		= c.get(strKey);
						mLogger.debug("get:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        				mLogger.info("get:: Retrieving data from Cache using key = " + strKey);
						mLogger.info("get:: Retreieving object from the Cache Key ="+lRetrievedObj+"  True");
        				if (lRetrievedObj != null)
        				{
        					mLogger.info("get:: Object = " + lRetrievedObj.toString()+"key"+strKey);
        				}
        				else{
        					mLogger.info("get:: Object NOT found in the cache. with the Key "+strKey);
				 	mLogger.info("Total Numbr of Object found Null while getting the object on 0529_1 "+Null_value++ +" "+strKey);
				  	}
			    	mLogger.info("Found the object from the Cached from the Key value"+strKey);
        			}
					else
        			{
        				mLogger.error("get:: Error in get method.  The MemCachedClient was not instantiated.");
        			}
        		}
        		catch (Exception e)
        		{
        			mLogger.info("get:: Exception retrieving Object from the cache:: " + e.getMessage());
		
        			throw new BusinessException (e.toString(), e.getStackTrace());
        		}
				mLogger.debug("get:: Total Method Run Time: "+(System.currentTimeMillis()-start)+"ms");
        		return lRetrievedObj;
    	}

    /**
     * Stores the value with no expiry, except that null values and empty ArrayLists are skipped
     * without error. A non-String key or a client failure raises BusinessException.
     */
    public void set(Object key, Object value) throws BusinessException
    {
		long start = System.currentTimeMillis();
		 // Stays false only for an empty ArrayList; every other value type sets it to true below.
		 boolean checkObjectEligibility = false;
		 ArrayList objList = null;
        try
        {
        	String strKey = (String)key;
        	
        	start = System.currentTimeMillis();
			mLogger.debug("set:: Start time = "+(System.currentTimeMillis()-start)+"ms");        	
        	MemCachedClient c = getCacheRef();
			mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
			objList = new ArrayList<>();
        	if (c != null)
        	{
        		// The key count is raised before the value is checked, so a skipped null or
        		// empty-list value on a new key still counts as one.
        		if (c.keyExists(strKey) == false)
        		{
                    incrementTotalCacheSize (c);
        		}
        		else
        			mLogger.info("set:: This key is already in the cache.  Replacing Object.");
				 mLogger.info("set:: Total number of Key are already available  for setting  value"+Already_set++);
				mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
				// An ArrayList is stored only when it has at least one element; an empty list is
				// logged and not written.
				if (value instanceof ArrayList) {
					ArrayList arr = (ArrayList)value;
					if (arr.size() > 0 ) {
						checkObjectEligibility = true;
						mLogger.info("It is ArrayList");
					}
				} else {
					checkObjectEligibility = true;
				}
       		   // Writes only when both checks pass; set returns false if the server did not accept
       		   // the value.
       		   if (value != null && checkObjectEligibility) {
					   boolean obj_return =	c.set(strKey, value);	
					   mLogger.info("set:: object is stored after new log on 01 "+obj_return +"set");
							mLogger.debug("set:: Time So Far on 0403:"+(System.currentTimeMillis()-start)+"ms");
        			mLogger.info("set:: Storing Object in MemCached using key = " + strKey);
						mLogger.info("set:: Storing Object in MemCached"+value);

					// Records the key only when the write succeeded.
					if (obj_return)
						objList.add(0,strKey);
					mLogger.info("SizeOfObject"+objList.size());
			   } else {
				   mLogger.info("set:: NOT Storing Object in MemCached  after null "+ value);
				   
			   }
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("set:: Exception setting Object in the cache:: " + e.getMessage());

        	throw new BusinessException (e.toString(), e.getStackTrace());
        }
		mLogger.debug("set:: Total Method Run Time: "+(System.currentTimeMillis()-start)+"ms");
    }

    /**
     * Stores the value with an expiry given as milliseconds from now, turned into an absolute
     * Date. Unlike set(key, value), null values are passed to the client and not skipped.
     */
    public void set(Object key, Object value, long expireTime) throws BusinessException
    {
        try
        {
        	MemCachedClient c = getCacheRef();
        	String strKey = (String)key;

        	if (c != null)
        	{
        		// A new key raises the local count; an existing key is replaced without changing
        		// it.
        		if (c.keyExists(strKey) == false)
				{
					incrementTotalCacheSize (c);
				}
        		else
        			mLogger.info("set:: This key is already in the cache.  Replacing Object.");

	        	// For example, expireTime 60000 expires the entry about one minute after this
	        	// call.
	        	c.set(strKey, value, convertMillisToDate (expireTime));

        		mLogger.info("set:: Storing Object in MemCached using key = " + strKey);
        		if (value != null)
        			mLogger.info("set:: Object = " + value.toString());
        		else
        			mLogger.info("set:: Object is null");
        	}
        	else
        	{
        		mLogger.error("set:: Error in set method.  The MemCachedClient was not instantiated.");
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("set:: Exception setting the Object in MemCached:: " + e.getMessage());

        	throw new BusinessException (e.toString(), e.getStackTrace());
        }
    }

     /**
      * Stores the value under key + hash text with no expiry, pairing with get(Object, Integer);
      * nulls are passed to the client unchecked.
      */
     public void set(Object key, Object value,Integer hash) throws BusinessException
     {
        		try
        		{
        			MemCachedClient c = getCacheRef();
        			String strKey = (String)key;
					// A null hash yields the key followed by "null", the same text get(Object,
					// Integer) builds, so the two stay matched.
					strKey = strKey+String.valueOf(hash);
					mLogger.info("strkey"+strKey);

        				if (c != null)
        				{
        					if (c.keyExists(strKey) == false)
							{
									incrementTotalCacheSize (c);
							}
        					else
        						mLogger.info("set:: This key is already in the cache.  Replacing Object.");

	       					// The boolean result is ignored, so a rejected write is only visible
	       					// in the logs.
	       					c.set(strKey, value);

        					mLogger.info("set:: Storing Object in MemCached using key = " + strKey);
        					if (value != null)
        						mLogger.info("set:: Object = " + value.toString());
        					else
        						mLogger.info("set:: Object is null");
        				}
        				else
        				{
        					mLogger.error("set:: Error in set method.  The MemCachedClient was not instantiated.");
        				}
        		}
        		catch (Exception e)
        		{
        			mLogger.info("set:: Exception setting the Object in MemCached:: " + e.getMessage());
		
        			throw new BusinessException (e.toString(), e.getStackTrace());
        		}
   			 }

     /**
      * Stores the value under key + hash, pairing with get(Object, String); otherwise it behaves
      * like the Integer variant.
      */
     public void set(Object key, Object value,String hash) throws BusinessException
     {
        		try
        		{
        			MemCachedClient c = getCacheRef();
        			String strKey = (String)key;
					// Plain concatenation; "cart" with "A1" writes to "cartA1".
					strKey = strKey+hash;
					mLogger.info("strkey"+strKey);

        				if (c != null)
        				{
        					if (c.keyExists(strKey) == false)
							{
									incrementTotalCacheSize (c);
						}
        				else
        					mLogger.info("set:: This key is already in the cache.  Replacing Object.");

	       					c.set(strKey, value);

        					mLogger.info("set:: Storing Object in MemCached using key = " + strKey);
        					if (value != null)
        						mLogger.info("set:: Object = " + value.toString());
        					else
        						mLogger.info("set:: Object is null");
        				}
        				else
        				{
        					mLogger.error("set:: Error in set method.  The MemCachedClient was not instantiated.");
        				}
        		}
        		catch (Exception e)
        		{
        			mLogger.info("set:: Exception setting the Object in MemCached:: " + e.getMessage());
		
        			throw new BusinessException (e.toString(), e.getStackTrace());
        		}
   			 }

    /**
     * Deletes the key and returns the value that was stored, or null if none was found.
     */
    public Object remove(Object key) throws BusinessException
    {
        Object 			lRemovedObj 		= null;

        try
        {
            MemCachedClient c = getCacheRef();
            String strKey = (String)key;

        	if (c != null)
        	{
            		// The value is read before deleting so it can be returned and so the count
            		// drops only when something was actually there.
            		lRemovedObj 		= c.get(strKey);
            		c.delete(strKey);

	            	mLogger.info("remove:: Removing Object from Cache using key = " + strKey);
        		if (lRemovedObj != null)
        		{
        			mLogger.info("remove:: Object = " + lRemovedObj.toString());

                    // Skipped on a miss, so removing an absent key leaves the count unchanged.
                    decrementTotalCacheSize (c);
        		}
        		else
        			mLogger.info("remove:: Object NOT found in the cache.");
        	}
        	else
        	{
        		mLogger.error("remove:: Error in remove method.  The MemCachedClient was not instantiated.");
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("remove:: Exception removing the Object from MemCached:: " + e.getMessage());

        	throw new BusinessException (e.toString(), e.getStackTrace());
        }

        return lRemovedObj;
    }

    /**
     * Returns the local key count from getTotalCacheSize, not a figure read from the server.
     */
    public int size() throws BusinessException
    {
        // Returned as -1 only if no client is obtained.
        int cSize = -1;

        try
        {
        	MemCachedClient c = getCacheRef();

        	if (c != null)
        	{
        		// Narrowed from long to int.
        		cSize =  (int)this.getTotalCacheSize(c);

	        	mLogger.info("size:: Getting size of Cache = " + cSize);
        	}
        	else
        	{
        		mLogger.error("size:: Error in size method.  The MemCachedClient was not instantiated.");
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("size:: Exception getting the size of the cache in MemCached:: " + e.getMessage());

        	throw new BusinessException (e.toString(), e.getStackTrace());
        }

        return cSize;
    }


    /**
     * Flushes every server and resets the counters when the flush succeeds; a failed flush leaves
     * them unchanged.
     */
    public void clear() throws BusinessException
    {
        try
        {
        	MemCachedClient c = getCacheRef();

        	if (c != null)
        	{
   				// The boolean result is ignored, so a failed flush still reaches the log line
   				// below.
   				this.clearAllCache (c);

                // After a successful flush the counter was reset, so this logs size = 0.
                mLogger.info("clear:: Clearing the Cache on the MemCached server(s).  size = " + size());
        	}
        	else
        	{
        		mLogger.error("clear:: Error in clear method.  The MemCachedClient was not instantiated.");
        	}
        }
        catch (Exception e)
        {
        	mLogger.info("clearing:: Exception clearing the cache in MemCached:: " + e.getMessage());

        	throw new BusinessException (e.toString(), e.getStackTrace());
        }
    }

    /**
     * Builds a new client per call with compression and primitive-as-string settings; it relies on
     * the default SockIOPool the constructor initialized.
     */
    private MemCachedClient getCacheRef() throws BusinessException
    {
    	MemCachedClient c = new MemCachedClient();

    	if (c == null)
    	{
    		mLogger.error("getCacheRef:: MemCachedClient instance is null");

    		return null;
    	}

        // Values above 4096 bytes are sent compressed; smaller ones are stored as they are.
        c.setCompressEnable (true);
        c.setCompressThreshold(4096L);
    	// Primitive wrappers such as Integer are stored as their string form and not as serialized
    	// Java objects.
    	c.setPrimitiveAsString (true);

    	mLogger.info("getCacheRef:: Retrieved MemCachedClient instance...");

        return c;
    }

    /**
     * Converts the time in millis to a Date object to be used to set the time
     * to a cached object's expiration.
     *
     * @param lTime long time to convert to a Date
     * @return Date object representing the time passed to the method in long.
     */
    protected Date convertMillisToDate (long lTime)
    {
    	long lCurTime =  System.currentTimeMillis();

    	// Add this to the current time
    	long lFinalTime = lCurTime + lTime;

    	// lTime is an offset, not an absolute time: a call at time T with 300000 returns the Date
    	// T + 300000 ms, five minutes later.
    	return new Date(lFinalTime);
    }

    /**
     * Returns the in-process key count; lSize is only logged and the client argument is not used.
     */
    protected long getTotalCacheSize (MemCachedClient c)
    {
        long lSize = -1;

        try
        {
        	mLogger.info("getTotalCacheSize:: lSize = " + lSize);
        }
        catch(Exception ex)
        {
        	mLogger.error("getTotalCacheSize:: Exception calling getTotalCacheSize:: " + ex.getStackTrace());
        }

        // Returns the static counter widened to long, so callers get the count of keys this JVM
        // believes it stored.
        return Object_no;
    }

    /**
     * Lowers the local key count by one and returns -1; the client argument is not read.
     */
    protected long decrementTotalCacheSize (MemCachedClient c)
    {
        long lSize = -1;

        try
        {
	        	// Nothing stops the count from going below zero.
	        	Object_no--;
				 mLogger.info("Total Numeber of object in the Cache"+Object_no);

        	mLogger.info("decrementTotalCacheSize:: lSize = " + lSize);
        }
        catch(Exception ex)
        {
        	mLogger.error("decrementTotalCacheSize:: Exception calling decrementTotalCacheSize:: " + ex.getStackTrace());
        }

        return lSize;
    }

    /**
     * Only logs and returns -1; neither decr nor the static counter is used.
     */
    protected long decrementTotalCacheSize (MemCachedClient c, long decr)
    {
        long lSize = -1;

        try
        {
        	mLogger.info("decrementTotalCacheSize:: lSize = " + lSize);
        }
        catch(Exception ex)
        {
        	mLogger.error("decrementTotalCacheSize:: Exception calling decrementTotalCacheSize:: " + ex.getStackTrace());
        }

        return lSize;
    }

    /**
     * Only logs and returns -1; inc is ignored and the counter stays as it is.
     */
    protected long incrementTotalCacheSize (MemCachedClient c, long inc)
    {
        long lSize = -1;

        try
        {
				mLogger.info("******* inside MemCachedManager class ************");

        	mLogger.info("incrementTotalCacheSize:: lSize = " + lSize);
        }
        catch(Exception ex)
        {
        	mLogger.error("incrementTotalCacheSize:: Exception calling incrementTotalCacheSize:: " + ex.getStackTrace());
        }

        return lSize;
    }

    /**
     * Raises the local key count by one; the set methods call it when keyExists reports a new key.
     */
    protected long incrementTotalCacheSize (MemCachedClient c)
    {
        long lSize = -1;

        try
        {
				Object_no++;
				 mLogger.info("Total Numeber of object in the Cache"+Object_no);

        	mLogger.info("incrementTotalCacheSize:: lSize = " + lSize);
        }
        catch(Exception ex)
        {
        	mLogger.error("incrementTotalCacheSize:: Exception calling incrementTotalCacheSize:: " + ex.getStackTrace());
        }

        return lSize;
    }

    /**
     * Flushes every server in the pool and, only on success, resets all three counters; returns
     * whether the flush succeeded.
     */
    protected boolean clearAllCache (MemCachedClient c)
    {

		if (c.flushAll())
		{
			try
			{
			// Resetting only after flushAll reports success keeps the counters if the servers
			// still hold data.
			Object_no = 0;
			Null_value=0;
			Already_set = 0;
			 mLogger.info("Total Numeber of object in the Cache"+Object_no);
			}
   			catch(Exception ex)
			{
				mLogger.error("clearAllCache:: Exception while trying to clear the entire cache on the MemCached server(s):: " + ex.getStackTrace() + ":: " + ex.getMessage());
			}
			return true;
		}


		return false;
    }

    /**
     * Flushes only the listed servers, yet resets all three counters first, whatever the flush
     * returns.
     */
    protected boolean clearCache (MemCachedClient c, String [] listOfServers)
    {
		Object_no = 0;
		Null_value=0;
		Already_set=0;
        return (c.flushAll(listOfServers));
    }
}
