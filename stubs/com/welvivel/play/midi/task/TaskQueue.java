/* Stands in for the ad-wall SDK: a part that AdWall and MyWallActivity call. */
package com.welvivel.play.midi.task;

import java.util.LinkedList;

/** The calls made while the SDK is off, run in the order they came once it is on. */
public class TaskQueue {

	private static final TaskQueue INSTANCE = new TaskQueue();

	private final LinkedList<PendingTask> tasks = new LinkedList<PendingTask>();

	public static TaskQueue getInstance() {
		return INSTANCE;
	}

	public synchronized void add(PendingTask task) {
		tasks.add(task);
	}

	public void flush() {
		PendingTask task;
		while ((task = poll()) != null) {
			task.run();
		}
	}

	private synchronized PendingTask poll() {
		return tasks.poll();
	}
}
