/*
 * Runs one LoadRequest as an AsyncTask. The item's load runs in the background, its code is stored
 * on the item and passed to onResult there, and onPostExecute then passes the same code to
 * onResultCode.
 */
package com.cyvotia.app388023.cache.base;

import android.os.AsyncTask;

import com.cyvotia.app388023.error.ErrorLogger;

public final class LoadTask extends AsyncTask {
	private LoadRequest request;

	@Override
	protected final Object doInBackground(Object[] params) {
		return doLoad((LoadRequest[]) params);
	}

	private Integer doLoad(LoadRequest... requests) {
		Integer result;
		try {

			request = requests[0];

			result = request.getItem().load(request.getContext(), request.getCallback());

			request.getItem().setResult(result);

			if (request.getCallback() != null) {
				request.getCallback().onResult(request.getItem(), result);
			}

		} catch (Exception e) {
			// If load throws, the item's result is not updated and onResult is not called, but the
			// fixed code 268435712 still reaches onResultCode.
			ErrorLogger.report(e);
			// result code reported when loading failed with an exception
			result = 268435712;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object value) {
		Integer result = (Integer) value;

		if (request != null && request.getCallback() != null) {
			request.getCallback().onResultCode(request.getItem(), result);
		}
	}

}
