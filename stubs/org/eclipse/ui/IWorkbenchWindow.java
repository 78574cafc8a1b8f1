// Stand-in for Eclipse: a workbench window.
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {

	ISelectionService getSelectionService();

	Shell getShell();
}
