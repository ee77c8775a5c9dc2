package com.velnodex.android.failover;

import android.util.Log;

import com.velnodex.android.streamswitch.StreamManager;
import com.velnodex.android.streamswitch.StreamSwitch;
import com.velnodex.util.event.Event;
import com.velnodex.util.event.EventListener;
import com.velnodex.util.event.EventSourceImpl;
import com.velnodex.util.net.TransferDetails;

import java.util.Map;

/**
 * Listens for network errors reported by the StreamSwitch which triggers the stream failover
 * algorithm.  The base class will notify interested listeners with instances of FailoverDetails 
 * (see EventSourceImpl for details).
 */
public abstract class AbstractFailoverManager extends EventSourceImpl<FailoverDetails>
	implements EventListener<TransferDetails>
{
	private final boolean mVerbose;
	private StreamSwitch mStreamSwitch = null;

	/**
	 * Constructor, takes an instance of FailoverManagerProperties.
	 * 
	 * @param properties specify enabling verbose logging here.
	 */
	public AbstractFailoverManager(FailoverManagerProperties properties)
	{
		// Null properties turn verbose logging off, even though FailoverManagerProperties defaults
		// to on.
		mVerbose = (properties == null) ? false : properties.mEnableVerboseLogging;
	}
	
	/**
	 * Called to allow derived classes to apply their programmed logic.
	 * 
	 * @param details transfer details, indicating a network error occurred.
	 * @return if not null then failover takes place using the supplied failover details.
	 */
	public abstract Map<String, String> handle(TransferDetails details);

	/**
	 * Gets the stream switch.
	 * @return the current stream switch.
	 * @see #setStreamSwitch(StreamSwitch)
	 */
	public StreamSwitch getStreamSwitch()
	{
		return mStreamSwitch;
	}

	/**
	 * Required to take an action when an error occurs with a stream download.
	 * 
	 * @param event the transfer event.
	 */
	@Override
	public void handle(Event<TransferDetails> event)
	{
		TransferDetails details = event.getPayload();

		log("received TransferDetails for: " + details.getType() +
				", status: " + details.getStatus() +
				", size: " + details.getSize() +
				", elapsed: " + details.getElapsed() +
				", bps: " + details.getBitsPerSecond() +
				", level: " + details.getLevel() +
				", mediaSequenceNumber: " + details.getMediaSequenceNumber() +
				", validation result: " + details.getValidationError());

		// The subclass decides whether to fail over. A null result means no failover.
		Map<String, String> failoverDetails = handle(details);

		// Without a stream switch, failover requests are dropped silently.
		if (failoverDetails != null && mStreamSwitch != null)
		{
			// Failover happens at most once, from primary to secondary. Later requests are only
			// logged.
			if (mStreamSwitch.getStream() == StreamManager.Stream.PRIMARY)
			{
				log("failover initiated");
				
				StreamManager.FailoverResult result = mStreamSwitch.failToSecondary();
				
				log("failover complete, result: " + result);
				
				// The map returned by handle must be mutable, because the result is added to it.
				// Any existing "result" key is overwritten.
				failoverDetails.put("result", result.name());
				
				// Listeners are notified whenever failover was attempted, whatever the result.
				notify(new FailoverDetails(failoverDetails));
			}
			else
			{
				log("already playing secondary, failover request ignored");
			}
		}
	}

	/**
	 * Sets the stream switch.
	 * 
	 * @param streamSwitch the stream switch.
	 * @see #getStreamSwitch()
	 */
	public void setStreamSwitch(StreamSwitch streamSwitch)
	{
		mStreamSwitch = streamSwitch;
	}
	
	void log(String message)
	{
		if (mVerbose)
		{
			Log.i("YoFailoverManager", getClass().getSimpleName() + " - " + message);
		}
	}
	
	/**
	 * Provides the properties necessary for configuring {@link AbstractFailoverManager}
	 */
	public static class FailoverManagerProperties
	{
		/**
		 * Verbose logging is on by default for a properties instance.
		 */
		boolean mEnableVerboseLogging = true;
		
		/**
		 * Enables/disables the output of verbose logging.
		 * 
		 * Initial state is <code>true</code>.
		 */
		public FailoverManagerProperties enableVerboseLogging(boolean enable)
		{
			mEnableVerboseLogging = enable;
			return this;
		}
	}
}
