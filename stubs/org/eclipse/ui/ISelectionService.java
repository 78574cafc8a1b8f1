// Stand-in for Eclipse: the selection of a workbench window.
package org.eclipse.ui;

import org.eclipse.jface.viewers.ISelection;

public interface ISelectionService {

	ISelection getSelection();
}
