package stubs.host;

import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * Stand-in for the host workbench's Remote Systems view: the tree of RemoteSystems' connections.
 * It provides its site's selection and registers its context menu, so that object contributions
 * show on its items.
 */
public class RemoteSystemsView extends ViewPart {

	public static final String ID = "stubs.host.remoteSystems";

	private TreeViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(null);
			}

			public Object[] getChildren(Object parent) {
				return RemoteSystems.getChildren(parent).toArray();
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				return !RemoteSystems.getChildren(element).isEmpty();
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object item) {
				if (item instanceof DataElement)
					return ((DataElement) item).getName() + " " + ((DataElement) item).getType();
				if (item instanceof IRemoteFile)
					return ((IRemoteFile) item).getAbsolutePath();
				return item.toString();
			}
		});
		viewer.setInput(RemoteSystems.class);
		viewer.expandAll();

		MenuManager menu = new MenuManager("#PopupMenu");
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(manager -> manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS)));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		getSite().setSelectionProvider(viewer);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
