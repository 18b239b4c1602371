/*
 * Turns feed-load outcomes into Handler messages for a BaseActivity, carrying the URL, section,
 * view ids and result code in a Bundle. All outcome handling happens in onFinished, which picks
 * successWhat or a fallback what value from the result code and, on success, also posts a 10099
 * status text. cancel silences onFinished and onMessage, but onError still posts its message.
 */
package com.cyvotia.app370717.feed.display;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.cache.ResultCodes;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.util.StringUtils;
import com.cyvotia.app370717.callback.ResultCallback;

public final class FeedLoadCallback implements ResultCallback {

	private BaseActivity activity;
	private String url;
	private int view;
	private int sectionView;
	private String section;
	private boolean cancelled = false;
	private int successWhat;
	private int errorWhat;
	private boolean reportErrors;
	
	public FeedLoadCallback(
			BaseActivity activity, 
			String url, 
			String section, 
			int view,
			int successWhat,
			int errorWhat,
			boolean reportErrors) 
	{
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = view;
		// The section view id is fixed to R.id.slider rather than taken from the caller.
		this.sectionView = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.reportErrors = reportErrors;
	}
	
	public final void cancel() {
		cancelled = true;
	}
	
	@Override
	public final void onSuccess(Object output, Integer result) {
	}

	@Override
	public final void onFinished(Object output, Integer result) {
		Feed feed = (Feed) output;
		if (!cancelled) {
			int message = 10006;
			// Example: 268439824 is 0x10001110; its 0x10000000 bit fails the success mask below,
			// so it keeps the 10008 what value, while other failures keep 10006.
			if (result == 268439824) {
				message = 10008;
			}

			// Success codes have bit 0x01000000 set and bit 0x10000000 clear
			if ((result & 0x11000000) == 0x01000000) {
				message = successWhat;
			} else {
				EventModule.getEventLogger().error("Feed load failed with error [" 
						+ ResultCodes.lookupName(result) + "]");
				if (reportErrors) {
					ErrorReporter.report(new Exception("Feed load failed with error [" + ResultCodes.lookupName(result) + "]"));
				}
			}
			
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putString("section", section);
			b.putInt("view", view);
			b.putInt("section_view", sectionView);
			b.putInt("result", result);
			Message m = new Message();
			m.setData(b);
			m.what = message;
			activity.getMessageHandler().sendMessage(m);
			// On success the status text falls back to the feed's title when no section is given,
			// so a success result must come with a non-null feed.
			if ((result & 0x11000000) == 0x01000000) {
				Bundle b2 = new Bundle();
				b2.putString("text", 
					(!StringUtils.isBlank(section))?section:feed.getTitle());
				Message msg = new Message();
				msg.setData(b2);
				msg.what = 10099;
				activity.getMessageHandler().sendMessage(msg);
			}
		}
	}

	@Override
	public final void onMessage(String text) {
		if (!cancelled) {
			Bundle b = new Bundle();
			b.putString("text", text);
			Message m = new Message();
			m.setData(b);
			m.what = 10099;
			activity.getMessageHandler().sendMessage(m);
		}
	}

	@Override
	public final void onError(Exception e, Integer result) {
		// onMessage checks cancelled, so after cancel only the errorWhat message below is posted.
		onMessage("Error");
		ErrorReporter.report(e);
		Message m = new Message();
		m.what = errorWhat;
		Bundle b = new Bundle();
		b.putString("text", ResultCodes.getMessage(activity, result));
		b.putInt("result", result);
		m.setData(b);
		activity.getMessageHandler().sendMessage(m);
	}

}
