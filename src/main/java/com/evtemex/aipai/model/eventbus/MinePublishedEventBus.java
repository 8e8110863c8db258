package com.evtemex.aipai.model.eventbus;

/**
 * Event carrying one flag: a published date changed (e.g. checked in) and the list should reload.
 * The accessor is named isIspublished because of the field name.
 */
public class MinePublishedEventBus {
	private boolean ispublished;

	public MinePublishedEventBus(boolean ispublished) {
		this.ispublished = ispublished;
	}

	public boolean isIspublished() {
		return ispublished;
	}

	public void setIspublished(boolean ispublished) {
		this.ispublished = ispublished;
	}
}
