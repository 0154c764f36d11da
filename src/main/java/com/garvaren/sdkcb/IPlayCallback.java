/*
 * Listener that UniCallback notifies when file playback finishes.
 */
package com.garvaren.sdkcb;

public interface IPlayCallback {
	public void uni_playfile_done();
}
