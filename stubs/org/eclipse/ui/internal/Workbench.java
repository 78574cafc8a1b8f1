// Stand-in for Eclipse: the workbench, of one window and one selection; main is the start.
package org.eclipse.ui.internal;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.progress.ProgressManager;

public class Workbench implements IWorkbenchWindow, ISelectionService {

	private static Workbench instance;

	private final Shell shell;

	private final ISelection selection;

	public Workbench(Shell shell, ISelection selection) {
		this.shell = shell;
		this.selection = selection;
		// Each new Workbench replaces the shared instance, unlike Eclipse, which has one running
		// workbench.
		instance = this;
	}

	public static Workbench getInstance() {
		return instance;
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	@Override
	public ISelectionService getSelectionService() {
		return this;
	}

	@Override
	public Shell getShell() {
		return shell;
	}

	@Override
	public ISelection getSelection() {
		return selection;
	}

	public static void main(String[] args) throws Exception {
		Shell shell = new Shell(new Display());
		new Workbench(shell, new StructuredSelection(new Project(new File(args[0]))));
		((IHandler) Class.forName(args[1]).getDeclaredConstructor().newInstance()).execute(new ExecutionEvent());
		Job.getJobManager().join(null, null);
		System.exit(ProgressManager.getInstance().failed ? 1 : 0);
	}
}
