// Stand-in for Eclipse: the entry to the running workbench.
package org.eclipse.ui;

import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {

	public static Workbench getWorkbench() {
		return Workbench.getInstance();
	}
}
