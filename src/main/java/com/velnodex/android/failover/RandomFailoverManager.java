package com.velnodex.android.failover;

import android.util.Log;

import com.velnodex.util.net.TransferDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This is an offline device test tool.  A configurable probability is used to test
 * failover of stream url to alternative stream url.
 */
public class RandomFailoverManager extends AbstractFailoverManager
{
	/**
	 * One Random instance is shared by all instances.
	 */
	private static final Random RANDOM = new Random();
	private final double mProbability;
	private int mDelay;
	
	/**
	 * Constructor, takes a delay (the number of times of notifications not to act upon before
	 * acting) and a probability specifying the likelihood of failover.
	 */
	public RandomFailoverManager(int delay, double probability)
	{
		// Null properties mean verbose base-class logging is off.
		super(null);
		
		mDelay = delay;
		mProbability = probability;

		Log.i("YoFailoverManager", "RandomFailoverManager - version: 2.0.2");
	}

	/**
	 * Implementation of AbstractFailoverManager#handle method.
	 * 
	 * Will optionally perform failover based on the probability provided
	 * on construction.
	 */
	@Override
	public Map<String, String> handle(TransferDetails details)
	{
		// The first delay notifications are ignored. With delay 3, the fourth notification is the
		// first that can trigger failover. A zero or negative delay skips nothing.
		if (mDelay > 0)
		{
			mDelay--;
			return null;
		}
		
		double random = RANDOM.nextDouble();

		// nextDouble is in [0, 1). Probability 0 never fails over, 1 or more always does, and 0.25
		// does on about one call in four.
		if (random < mProbability)
		{
			// A mutable map is needed because the base class adds the failover result to it.
			Map<String, String> map = new HashMap<String, String>();
			map.put("reason", "RANDOM=" + random);
			return map;
		}

		return null;
	}
}
