/*
 * Renders a Velocity template from a file, a URL or a string, using the values in a Hashtable.
 * Each constructor does all the work at once: it opens a reader on the template, initializes a
 * private VelocityEngine, copies the Hashtable entries into a VelocityContext and evaluates the
 * template into a String. getRenderedText only returns that stored result, so one instance renders
 * one template once. Every failure reaches the caller as a BusinessException carrying the message
 * of the original exception.
 */
package common.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class VelocityUtil
{

	private static Logger mLogger = Logger.getLogger(VelocityUtil.class.getPackage().getName());

    /*
		* private members:
		*/
	  private VelocityEngine 	mVelocityEngine 		= new VelocityEngine( );
	  /**
	   * Built from the Hashtable entries during construction, then used once by buildRenderedText.
	   */
	  private VelocityContext mContext 						= null;
	  /**
	   * Collects output only during evaluation and is set back to null once the text is copied
	   * out.
	   */
	  private StringWriter 		mWriter 						= null;
		/**
		 * Consumed and closed by a single evaluation, so it cannot be rendered again.
		 */
		private Reader 					mTemplateReader 			= null;

	  /**
	   * Keys must be Strings; buildContext casts each one.
	   */
	  private Hashtable 			mVelocityReferences = null;
	  /**
	   * Holds the merged output; stays null only if construction failed.
	   */
	  private String 					mRenderedText = null;


 		/**
			* Used when the mTemplateFile passes a file.
			*
			* @param pTemplateFile
			* @param pVelocityReferences
			*/
    public VelocityUtil(File pTemplateFile, Hashtable pVelocityReferences) throws BusinessException
    {
        // Opens the file and initializes the engine; a missing file or an engine failure is
        // rethrown as a BusinessException with only the message.
        try
        {
					mTemplateReader = new FileReader( pTemplateFile );

					mLogger.info("************** VelocityUtil before initialize the velocity engine ******************");
				
					// Each instance initializes its own engine with default settings.
					mVelocityEngine.init( );

					mLogger.info("************** VelocityUtil after initialize the velocity engine ****************** ");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					mLogger.info("e.getMessage(): " + e.getMessage());
					// Closes the reader if it was already opened before the engine failed; if
					// opening failed it is still null and nothing happens.
					closeTemplateReader( );
					throw new BusinessException(e.getMessage());
				}
				
        // Must be set before buildContext, which reads it; a null table fails there with a
        // NullPointerException.
        mVelocityReferences = pVelocityReferences;

        mLogger.info("************** VelocityUtil:: now buildContext ****************** ");
        // Context first, then rendering: buildRenderedText evaluates against mContext.
        buildContext( );
        mLogger.info("************** VelocityUtil:: after buildContext ****************** ");

        buildRenderedText( );
        mLogger.info("************** VelocityUtil :: after buildRenderedText ****************** ");
    }
		
    /**
     * Same flow as the File constructor, reading the template from the URL's stream with the
     * platform default charset.
     */
    public VelocityUtil(URL pTemplateFileUrl, Hashtable pVelocityReferences) throws BusinessException
    {
        try
        {
							// The stream is opened immediately; a network or resource error ends
							// construction here.
							mTemplateReader = new InputStreamReader( pTemplateFileUrl.openStream() );

							mLogger.info("************** VelocityUtil before initialize the velocity engine ******************");
						
							mVelocityEngine.init( );

							mLogger.info("************** VelocityUtil after initialize the velocity engine ****************** ");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					mLogger.info("e.getMessage(): " + e.getMessage());
					closeTemplateReader( );
					throw new BusinessException(e.getMessage());
				}
				
        mVelocityReferences = pVelocityReferences;

        mLogger.info("************** VelocityUtil:: now buildContext ****************** ");
        buildContext( );
        mLogger.info("************** VelocityUtil:: after buildContext ****************** ");

        buildRenderedText( );
        mLogger.info("************** VelocityUtil :: after buildRenderedText ****************** ");
    }
		
    /**
     * Same flow, with the template text passed directly.
     */
    public VelocityUtil(String pTemplateFileAsString, Hashtable pVelocityReferences) throws BusinessException
    {
        try
        {
		mTemplateReader = new StringReader( pTemplateFileAsString );

			mLogger.info("************** VelocityUtil before initialize the velocity engine ******************");
		
				mVelocityEngine.init( );

				mLogger.info("************** VelocityUtil after initialize the velocity engine ****************** ");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mLogger.info("e.getMessage(): " + e.getMessage());
			// No reader is closed on this path; a StringReader holds no outside resource.
			throw new BusinessException(e.getMessage());
		}

        mVelocityReferences = pVelocityReferences;

        mLogger.info("************** VelocityUtil:: now buildContext ****************** ");
        buildContext( );
        mLogger.info("************** VelocityUtil:: after buildContext ****************** ");

        buildRenderedText( );
        mLogger.info("************** VelocityUtil :: after buildRenderedText ****************** ");
    }

    /**
     * Copies every Hashtable entry into a new context under the same name, so a template reference
     * $name resolves to the value stored under "name".
     */
    private void buildContext( )  throws BusinessException
    {
        mContext = new VelocityContext();

        // collect the appropriate references and put them onto the context
        String tempkey = null;
        Object tempobject = null;
        // Hashtable forbids null keys and values, so every entry copied has a real value.
        Enumeration e = mVelocityReferences.keys();
        while ( e.hasMoreElements() )
        {
            // A non-String key throws ClassCastException, which is not caught here and leaves the
            // constructor unchecked.
            tempkey = (String) e.nextElement();
            tempobject = mVelocityReferences.get( tempkey );
            mContext.put(tempkey, tempobject);
        }

    }

    /**
     * Evaluates the template once, closes the reader whatever happens, and stores the output for
     * getRenderedText.
     */
    private void buildRenderedText( ) throws BusinessException
    {
        mLogger.info("************** buildRenderedText ******************");

        try
        {
            mWriter = new StringWriter( );

            mLogger.info("************** mTemplateFile :: now mergerTemplate");
            // "velocity.log" is the log tag Velocity uses to name this template in its error
            // messages.
            mVelocityEngine.evaluate( mContext, mWriter, "velocity.log", mTemplateReader );
           	mLogger.info("************** buildRenderedText :: after evaluate ******************");
        }
        catch(ResourceNotFoundException re)  // mergering failed
        {
           	mLogger.error(re.getMessage());
            throw new BusinessException( re.getMessage() );
        }
        catch(ParseErrorException pe) // mergering failed
        {
           	mLogger.error(pe.getMessage());
            throw new BusinessException( pe.getMessage() );
        }
        catch(MethodInvocationException me) // mergering failed
        {
       		mLogger.error(me.getMessage());
            throw new BusinessException( me.getMessage() );
        }
				catch(Exception e) // mergering failed
        {
       		mLogger.error(e.getMessage());
            throw new BusinessException( e.getMessage() );
        }
        finally
        {
            // Runs on success and on every failure path, so the template reader is always
            // released.
            closeTemplateReader( );
        }
        
        // Reached only when evaluation did not throw.
        mRenderedText = mWriter.toString();
        mWriter = null;
    }

    private void closeTemplateReader( )
    {
        try
        {
            if ( mTemplateReader != null )
                mTemplateReader.close( );
        }
        catch(IOException e)
        {
            mLogger.error(e.getMessage());
        }
    }

    /**
     * Returns the text rendered during construction; no rendering happens here.
     */
    public String getRenderedText() throws BusinessException
    {
        return mRenderedText;
    }


}
