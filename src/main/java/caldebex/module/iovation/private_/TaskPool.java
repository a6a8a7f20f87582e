package caldebex.module.iovation.private_;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

class TaskPool implements Scheduler
{
	private final LinkedList<TaskRequest> queue = new LinkedList<>();
	/** Idle workers. Mutable. */
	private final Set<Task> idle = new HashSet<>();
	/**
	 *
	 * Active workers. Mutable.
	 */
	private final Set<Task> active = new HashSet<>();
	/** Active worker bindings. Mutable. */
	private final Map<Integer, Task> taskByKey = new HashMap<>();
	final int size;
	final int timeout;

	final String namePrefix;

	TaskPool(String namePrefix, int size, int timeout)
	{
		this.namePrefix = namePrefix;
		this.size = size;
		this.timeout = timeout;
	}

	/**
	 * Scans in queue order. A request without a key goes to any task. A keyed request goes to the
	 * task bound to that key, or to this task if the key is unbound. Requests bound to another
	 * task are skipped and stay queued.
	 */
	private synchronized TaskRequest pollFor(Task task)
	{
		ListIterator<TaskRequest> i = queue.listIterator();
		while (i.hasNext())
		{
			TaskRequest request = i.next();

			// Pick any if no binding key specifier requested.
			if (request.getBindingKey() == null)
			{
				i.remove();
				return request;
			}

			// Pick task matching specified binding key otherwise.
			Task bound = taskByKey.get(request.getBindingKey());
			if (bound == null || bound == task)
			{
				i.remove();
				return request;
			}
		}

		return null;
	}

	private synchronized void recycle(Task task)
	{
		// Snapshot taken before this task is added, so the loop below skips it, and dispatch can
		// remove entries from idle without disturbing the loop.
		Set<Task> idle0 = new HashSet<>(idle);
		active.remove(task);
		idle.add(task);
		// A kept binding keeps routing later requests with the same key to this task.
		if (!task.keepsBinding())
		{
			if (task.getBindingKey() != null) taskByKey.remove(task.getBindingKey());
		}

		// Dispatch current task first.
		dispatch(task);

		// Scan idle list for other tasks that can handle pending requests.
		for (Task t : idle0)
		{
			dispatch(t);
		}
	}

	/**
	 *
	 * Make chosen task immediately start processing the first suitable request.
	 * If there are no requests available, do nothing. If specified task cannot
	 * process any pending requests, does nothing.
	 */
	private synchronized void dispatch(Task task)
	{
		TaskRequest request = pollFor(task);
		if (request == null) return;
		active.add(task);
		idle.remove(task);
		if (request.getBindingKey() != null)
		{
			// Later requests with this key now wait for this task until the binding is released.
			taskByKey.put(request.getBindingKey(), task);
		}

		// request != null ensured.
		task.execute(request);
	}

	@Override
	public synchronized void submit(TaskRequest request)
	{
		queue.add(request);

		// Dispatch on a temporary set, so removals from the idle set do not
		// trigger ConcurrentModificationException.
		for (Task task : new HashSet<>(idle))
		{
			dispatch(task);
		}
	}

	@Override
	public synchronized void shutdown()
	{
		for (Task task : idle)
		{
			task.shutdown();
		}
		for (Task task : active)
		{
			task.shutdown();
		}
	}

	@Override
	public synchronized void start()
	{
		for (int i = 0; i < size; i++)
		{
			// Names run from namePrefix + "0" to namePrefix + (size - 1). A size of 0 creates no
			// tasks, so submitted requests stay queued.
			final Task task = createTask(namePrefix + i, timeout);
			task.setOnDone(() -> onTaskDone(task));
			idle.add(task);
		}
	}

	/**
	 * Not synchronized itself; the lock is taken in recycle.
	 */
	private void onTaskDone(Task task)
	{
		recycle(task);
	}

	@Override
	public void post(SerialExecutor executor, Runnable task)
	{
		SerialDispatcher.post(this, executor, task);
	}

	protected Task createTask(String name, int timeout)
	{
		return new Task(name, timeout);
	}
}
