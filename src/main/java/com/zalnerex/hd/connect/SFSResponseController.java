package com.zalnerex.hd.connect;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The replies waiting for the screens, oldest first. The connector adds from its own thread; the
 * current state takes one a frame on the GL thread: obtain() reads the head, remove() drops it.
 */
public class SFSResponseController {
	private final ConcurrentLinkedQueue<SFSResponse> queue = new ConcurrentLinkedQueue<SFSResponse>();

	/** Casino builds it in create(), where the connector may still be null; it is not needed. */
	public SFSResponseController(SFSConnector connector) {
	}

	public void add(SFSResponse response) {
		queue.add(response);
	}

	public boolean hasNext() {
		return !queue.isEmpty();
	}

	public SFSResponse obtain() {
		return queue.peek();
	}

	public void remove() {
		queue.poll();
	}
}
