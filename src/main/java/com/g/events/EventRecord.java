/*
 * Holds a player event, an optional boxed value and a repeat flag, all fixed at construction.
 */
package com.g.events;

public class EventRecord {
	
	/**
	 * Boxed Integer, so it may be null.
	 */
	private final Integer value;
	private final PlayerEvent event;
	
	private final boolean repeating;

	public EventRecord(PlayerEvent event, Integer value, boolean repeating) {
		this.value = value;
		this.event = event;
		this.repeating = repeating;
	}

	public Integer getValue() {
		return value;
	}
	
	
	public PlayerEvent getEvent() {
		return event;
	}

	public boolean isRepeating() {
		return repeating;
	}
}
