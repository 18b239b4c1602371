/*
 * Runs one LoadRequest through AsyncTask. doInBackground loads the item, stores the result code on
 * it and calls onFinished, then onPostExecute passes the same code to onSuccess.
 */
package com.cyvotia.app370717.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app370717.error.ErrorReporter;

public final class LoadTask extends AsyncTask {

	private LoadRequest request;
	
	protected final Object doInBackground(Object[] params) {
		return doLoad((LoadRequest[]) params);
	}
	protected final void onPostExecute(Object result) {
	    Integer res = (Integer) result;
	    if (request != null && request.getListener() != null) {
	    	request.getListener().onSuccess(request.getPersistable(), res);
	    }
	    
	}
	
	private Integer doLoad(LoadRequest... loadRequests) {
		Integer result;
		
	    try {
	        // Only the first request is used, and it is kept in a field so that onPostExecute can
	        // reach its listener.
	        this.request = loadRequests[0];
	        int res = request.getPersistable().load(request.getContext(), request.getListener());
	        
	        request.getPersistable().setResult(res);
	        
	        if (request.getListener() != null) {
	            request.getListener().onFinished(request.getPersistable(), res);
	        }
	        result = res;
	    } catch (Exception e) {
	        ErrorReporter.report(e);
	        // Any exception from load, setResult or onFinished is reported and replaced by this
	        // fixed code, which onPostExecute then hands to onSuccess.
	        result = 268435712;
	    }
	    return result;
	}

}
