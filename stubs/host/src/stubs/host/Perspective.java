package stubs.host;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Stand-in for the host workbench's "Remote System Explorer" perspective: the Remote Systems view.
 */
public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addView(RemoteSystemsView.ID, IPageLayout.LEFT, 0.5f, layout.getEditorArea());
	}
}
