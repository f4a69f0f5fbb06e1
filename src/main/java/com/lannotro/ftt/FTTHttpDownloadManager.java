/*
 * Keeps a table of HTTP download slots keyed by integer id, each holding a request to fill in and
 * a result to poll. A caller gets an id from Init, sets headers, post data, redirects and timeout,
 * then calls StartDownload, which copies the request into a DownloadTask run on the AsyncTask
 * thread pool. That task starts a separate thread running DownloadRunnable, waits up to the
 * timeout, and onPostExecute stores the returned result in the entry if it can still be reached.
 * Body bytes are not kept; each chunk goes to FTTJNI.OnHttpDownloadProgress as it is read, and the
 * Get methods read the stored result fields.
 */
package com.lannotro.ftt;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FTTHttpDownloadManager
{
	/**
	 * Each constant carries a fixed integer that GetState hands back instead of the enum, so
	 * changing a value changes what the caller sees.
	 */
	public enum DownloadState
	{
		EHTTP_DOWNLOAD_STATE_NOT_STARTED(0),
		EHTTP_DOWNLOAD_STATE_IN_PROGRESS(1),
		EHTTP_DOWNLOAD_STATE_SUCCESS(2),
		EHTTP_DOWNLOAD_STATE_FAIL(3),
		EHTTP_DOWNLOAD_STATE_HTTP_ERROR(4),
		EHTTP_DOWNLOAD_STATE_REDIRECT(5),
		;
		
		private final int mValue;
	    DownloadState(int value)
	    {
	        mValue = value;
	    }
	    
	    public int getValue() { return mValue; }
	};
	
	
	//------------------------------------------------------------------
	// DownloadResult
	//------------------------------------------------------------------	
	public final class DownloadResult
	{
		/**
		 * A new result reads as not started, with no response code, date or error, until
		 * StartDownload or onPostExecute replaces it.
		 */
		public DownloadState state = DownloadState.EHTTP_DOWNLOAD_STATE_NOT_STARTED;
		public int responseCode = 0;
		public String date = null;
		public String error = null;
	}
	
	//------------------------------------------------------------------
	// DownloadRequest
	//------------------------------------------------------------------	
	public final class DownloadRequest
	{
		/**
		 * Weak so a running task does not keep a freed entry alive; StartDownload points it at the
		 * entry that owns the request.
		 */
		public WeakReference<DownloadEntry> owner = null;
		public String url = null;
		public boolean followRedirects = false;
		/**
		 * In seconds, and used three times: connect timeout, read timeout and the wait in
		 * doInBackground, each times 1000 (30 gives 30000 ms).
		 */
		public int timeoutSeconds = 30;
		public int callbackId = -1;
		/**
		 * Empty means a GET; any non-empty body turns the request into a POST.
		 */
		public String postData = new String();
		public HashMap<String, String> headers = new HashMap<>();
		
		public DownloadRequest() {}
		
		/**
		 * The header map is cloned so later SetRequestProperty calls on the entry cannot change a
		 * download already running; the other fields are strings or primitives and are shared as
		 * they are.
		 */
		public DownloadRequest(final DownloadRequest source) 
		{
			owner = source.owner;
			url = source.url;
			followRedirects = source.followRedirects;
			timeoutSeconds = source.timeoutSeconds;
			callbackId = source.callbackId;
			postData = source.postData;
			headers = (HashMap<String, String>)source.headers.clone();
		}
	}
	
	
	//----------------------------------------------------------------------
	// DownloadEntry
	//----------------------------------------------------------------------	
	public final class DownloadEntry
	{
		public int id = 0;

		public DownloadEntry(int in_id)
		{
			id = in_id;
		}

		/**
		 * StartDownload resets this object in place, but onPostExecute swaps in a whole new
		 * object, so callers should not hold on to it.
		 */
		public DownloadResult result = new DownloadResult();
		
		/**
		 * Setters change this request in place; each download works on a copy taken when it
		 * starts.
		 */
		final public DownloadRequest request = new DownloadRequest();
		
		
		
		//----------------------------------------------------------------------
		// DownloadRunnable
		//----------------------------------------------------------------------	
		public final class DownloadRunnable implements Runnable 
		{		
			/**
			 * Written by the download thread and read by DownloadTask, both under a lock on this
			 * runnable.
			 */
			public final DownloadResult result = new DownloadResult();
			public final DownloadRequest request;
			
			public DownloadRunnable(final DownloadRequest source) 
			{
				request = new DownloadRequest(source);
			}
			
		    @Override
		    final public void run()
		    {
		    	//update state
		    	synchronized(this)
		        {
		            // The state ends as fail here, so it stays fail unless a later branch records
		            // success or an HTTP error.
		            result.date = null;
		            result.responseCode = 0;
		            result.error = null;
		            result.state = DownloadState.EHTTP_DOWNLOAD_STATE_IN_PROGRESS;
		            
		            //init result
		            result.state = DownloadState.EHTTP_DOWNLOAD_STATE_FAIL;
		        }
		    	
		    	
		    	HttpURLConnection con = null;
		    	InputStream inputStr = null;
		    	try
		    	{
		    		//get connection
		    		final URL url = new URL(request.url);
		    		con = (HttpURLConnection) url.openConnection();
		    		
		    		//setup connection
		    		con.setRequestProperty("Accept-Encoding", "identity");
		    		// The method is chosen from postData alone: any non-empty body means POST.
		    		con.setRequestMethod(request.postData.isEmpty() == false ? "POST" : "GET");
		    		con.setConnectTimeout(request.timeoutSeconds * 1000);
		    		con.setReadTimeout(request.timeoutSeconds * 1000);
		    		// Caller headers are applied after Accept-Encoding, so a caller value for that
		    		// header replaces it.
		    		for(final String prop : request.headers.keySet())
					{
						final String val = request.headers.get(prop);
						con.setRequestProperty(prop, val);
					}
		    		if (request.postData.isEmpty() == false)
		    		{
		    			con.setRequestProperty("Content-length", "" + request.postData.getBytes().length);
		    			con.setDoInput(true);
		    			con.setDoOutput(true);
		    			con.setUseCaches(false);
		    			
				        // Getting the output stream connects and sends the headers, so all header
				        // setup has to come before it; the body is sent as UTF-8 bytes.
				        final OutputStream output = con.getOutputStream();
				        final byte[] outputBytes = request.postData.getBytes("UTF-8");
				        output.write(outputBytes);
				        output.close();
			        }
		        	// With false, a 3xx reply is not followed and lands in the error branch as an
		        	// HTTP error.
		        	con.setInstanceFollowRedirects(request.followRedirects);
		        	
		        	//start request
		        	final int responseCode = con.getResponseCode();
		        	// Only 200 counts as success; 204, 206, 3xx and every other code take the
		        	// error branch.
		        	if (responseCode == HttpURLConnection.HTTP_OK) // success
		        	{
		        		// Falls back to 0 when the server sends no Content-length, and this total
		        		// is passed with every progress chunk.
		        		final int contentLength = con.getHeaderFieldInt("Content-length", 0);
		                
						//read input stream
		        		inputStr = new BufferedInputStream(con.getInputStream());
		                // The same 4096-byte array is reused, so each callback gets read as the
		                // count of valid bytes, and the next read overwrites the contents.
		                byte[] data = new byte[4096];
		                int read;
		                while ((read = inputStr.read(data)) != -1)
		                {
		                	// id is the owning entry's id, so the receiver can match chunks to the
		                	// slot and to callbackId.
		                	FTTJNI.OnHttpDownloadProgress(id, request.callbackId, data, read, contentLength);
		                }
		        		
		        		//get results
		        		synchronized(this)
		        		{
		        			result.responseCode = responseCode;
	                		// Null when the response has no Date header.
	                		result.date  = con.getHeaderField("Date");
	                		
							result.state = DownloadState.EHTTP_DOWNLOAD_STATE_SUCCESS;
						}
		        	}
		        	else //failure
		        	{
	                	//get error stream
	                	inputStr = con.getErrorStream();
		        		
		        		//read input stream
		        		String responseString = "";
		        		// getErrorStream gives null when there is no error body, and the message
		        		// then keeps an empty errorString.
		        		if(inputStr != null)
		        		{
		        			final StringBuilder sb = new StringBuilder();
		        			
		        			final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStr));
		  				    String line;
		  				    // readLine drops line breaks, so a body of "a" and "b" on two lines is
		  				    // stored as "ab".
		  				    while((line = reader.readLine()) != null)
		  				    {
		  				    	sb.append(line);
		  				    }
		  				    
		  				    reader.close();
		        			responseString = sb.toString();
		        		}
		        		
		        		//get results
						synchronized(this)
		        		{
		        			// For a 404 with body "Not Found" this gives "mResponseCode=404
		        			// errorString=Not Found".
		        			result.error = "mResponseCode=" + Integer.toString(responseCode) + " errorString=" + responseString;
		        			result.responseCode = responseCode;
							result.state = DownloadState.EHTTP_DOWNLOAD_STATE_HTTP_ERROR;
		        		}
					}
		    	}
		    	catch (final Exception ex)
		    	{
		    		// A bad URL, a failed connection or a socket timeout all end here as fail with
		    		// the exception message.
		    		ex.printStackTrace();
		    		synchronized(this)
		    		{
			    		result.error =  "Download Thread Exception:" + ex.getMessage();
			    		result.state = DownloadState.EHTTP_DOWNLOAD_STATE_FAIL;
					}
		    	}
		    	finally
		    	{
		    		//close and disconnect
		    		try
		    		{
		    			// A failed close is only printed, so disconnect below still runs.
		    			if (inputStr != null)
		    				inputStr.close();
		    		}
		    		catch (final Exception ex)
		    		{
		    			ex.printStackTrace();
		    		}
		    		if (con != null)
		    			con.disconnect();
		    	}
		    }
		}
				
		//----------------------------------------------------------------------
		// DownloadTask
		//----------------------------------------------------------------------	
		public final class DownloadTask extends AsyncTask<Void, Void, DownloadResult>
		{
			/**
			 * A copy, so changes to the entry's request after StartDownload do not reach this
			 * task.
			 */
			public final DownloadRequest request;
			public long startTime = 0;
			
			public DownloadTask(final DownloadRequest source)
			{
				request = new DownloadRequest(source);
				startTime = System.currentTimeMillis();
			}
			
			
			/**
			 * Runs on a pool thread and does the download on one more thread so it can stop
			 * waiting after the timeout.
			 */
			@Override
			final public DownloadResult doInBackground(final Void... params)
			{
				//start thread
				final DownloadRunnable runnable = new DownloadRunnable(request);
				final Thread thread = new Thread(runnable);
				thread.start();             
			    
				//wait for the thread to complete to the given length of time 
				try 
				{
				     // A timeoutSeconds of 0 makes join wait with no limit, matching the unlimited
				     // connect and read timeouts that 0 gives. An interrupt ends the wait early
				     // and falls through to the isAlive check.
				     thread.join(request.timeoutSeconds * 1000);
				} 
				catch (InterruptedException e)
				{
				}
			    
				//check for timeout
				if (thread.isAlive() == true)
				{
			    	 
					//get results
					final DownloadResult timeoutResult = new DownloadResult();
					// The download thread is not stopped; it can keep sending progress callbacks,
					// but its own result is dropped.
					timeoutResult.date = null;
					timeoutResult.responseCode = 0;
					timeoutResult.error = null;
					timeoutResult.state = DownloadState.EHTTP_DOWNLOAD_STATE_IN_PROGRESS;
					timeoutResult.state = DownloadState.EHTTP_DOWNLOAD_STATE_FAIL;
					timeoutResult.error = "Thread Timeout";
					return timeoutResult;
				}
			    else
			    {
	        		
					//get results
			        synchronized(runnable)
			        {
			        	// Reads the finished runnable's result under the same lock its writer
			        	// used.
			        	return runnable.result;
					}
			    }				
			}
			
			
		    @Override
		    final public void onPostExecute(final DownloadResult result)
		    {
		    	// Runs on the main thread; if the entry was freed and collected, the result is
		    	// dropped.
		    	final DownloadEntry entry = request.owner.get();
		    	if(entry != null)
			    	entry.result = result;
		    }
		}
	}
	
	
	
	//----------------------------------------------------------------------
	// FTTHttpDownloadManager
	//----------------------------------------------------------------------	
	final public HashMap<Integer, DownloadEntry> downloads = new HashMap<>();
	/**
	 * Ids count up and are never reused after Free; past Integer.MAX_VALUE they wrap to negative.
	 */
	public int nextId = 0;
	
	
	//----------------------------------------------------------------------
	// Accessors
	//----------------------------------------------------------------------	
	final public DownloadEntry getEntry(final int id)
	{
		// Null for an unknown or freed id, and every method below then does nothing or returns a
		// default.
		return downloads.get(id);
	}
	
	public int Init()
	{
		final int id = nextId++;
		downloads.put(id,  new DownloadEntry(id));
		return id;
	}
	public void Free(final int id)
	{
		// Does not cancel a running task; its result is stored only if the entry can still be
		// reached.
		downloads.remove(id);
	}
	
	//----------------------------------------------------------------------
	// Download Setup
	//----------------------------------------------------------------------	
	public void SetRequestProperty(final int id, final String prop, final String val)
	{
		final DownloadEntry entry = getEntry(id);
		// Setting an existing header name replaces its value.
		if(entry != null)
			entry.request.headers.put(prop, val);
	}
	public void SetPostData(final int id, final String postData)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			entry.request.postData = postData;
	}
	public void SetFollowRedirects(final int id, final boolean follow)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			entry.request.followRedirects = follow;
	}
	public void SetTimeout(final int id, final int seconds)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			entry.request.timeoutSeconds = seconds;
	}
	
	//----------------------------------------------------------------------
	// Download Start
	//----------------------------------------------------------------------	
	public void StartDownload(final int id, final String url, final int callbackId)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
		{
			// The entry points to itself weakly through its request, so the map alone keeps it
			// alive.
			final WeakReference<DownloadEntry> ref = new WeakReference<>(entry);
			entry.request.owner = ref;
			entry.request.url = url;
			entry.request.callbackId = callbackId;
			
			//reset result
			final DownloadResult result = entry.result;
			// The result is set to in progress before the task starts, so GetState reports 1 at
			// once, and it stays so until onPostExecute swaps in the final result.
			result.date = null;
			result.responseCode = 0;
			result.error = null;
			result.state = DownloadState.EHTTP_DOWNLOAD_STATE_IN_PROGRESS;
			
			//start download
			final DownloadEntry.DownloadTask downloadTask = entry.new DownloadTask(entry.request);
			// The thread pool executor lets several downloads run at once, unlike AsyncTask's
			// default serial executor.
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	//----------------------------------------------------------------------
	// Download Results
	//----------------------------------------------------------------------	
	public int GetState(final int id)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			return entry.result.state.getValue();
		// An unknown or freed id reads as not started, 0.
		return DownloadState.EHTTP_DOWNLOAD_STATE_NOT_STARTED.getValue();
	}
	public int GetResponseCode(final int id)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			return entry.result.responseCode;
		return 0;	
	}
	public String GetDate(final int id)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			return entry.result.date;
		return null;
	}
	public String GetError(final int id)
	{
		final DownloadEntry entry = getEntry(id);
		if(entry != null)
			return entry.result.error;
		return null;
	}
}
