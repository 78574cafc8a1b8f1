// Stand-in for Eclipse: the progress service, printing a job's result.
package org.eclipse.ui.internal.progress;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Shell;

public class ProgressManager {

	private static final ProgressManager instance = new ProgressManager();

	public boolean failed;

	public static ProgressManager getInstance() {
		return instance;
	}

	/**
	 * Prints the result, where Eclipse shows a progress dialog.
	 */
	public void showInDialog(Shell shell, Job job) {
		// Told before those who join the job
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				if (event.getJob() == job) {
					System.out.println(job.getName() + " " + event.getResult());
					failed |= !event.getResult().isOK();
				}
			}
		});
	}
}
