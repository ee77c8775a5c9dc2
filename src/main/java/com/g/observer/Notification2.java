/*
 * Carries a value to listeners, optionally with the observable it came from.
 */
package com.g.observer;

public class Notification2<P> {

    private final P value;

    private Observable2<P> source;

	public Notification2(P p, Observable2<P> source) {
		this.value = p;
		this.source = source;
	}

	/**
	 * Leaves source null.
	 */
	public Notification2(P p) {
		this.value = p;
	}

    public P getValue() {
        return value;
    }
}
