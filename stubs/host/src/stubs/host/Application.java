package stubs.host;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Stand-in for the host workbench's application: a plain workbench that opens the "Remote System
 * Explorer" perspective, with File > Exit, Window > Preferences and the menu bar's additions group.
 * Its page input bears the label "Remote System Explorer", as the host's workbench page did.
 */
public class Application implements IApplication {

	public static final String PAGE_LABEL = "Remote System Explorer";

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() {
					return "stubs.host.perspective";
				}

				public IAdaptable getDefaultPageInput() {
					return new PageInput();
				}

				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return new WindowAdvisor(configurer);
				}
			});
			return EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
	}

	private static class PageInput extends WorkbenchAdapter implements IAdaptable {
		public String getLabel(Object object) {
			return PAGE_LABEL;
		}

		public <T> T getAdapter(Class<T> adapter) {
			return adapter.isInstance(this) ? adapter.cast(this) : null;
		}
	}

	private static class WindowAdvisor extends WorkbenchWindowAdvisor {
		WindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			super(configurer);
		}

		public void preWindowOpen() {
			getWindowConfigurer().setShowCoolBar(true);
		}

		public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
			return new ActionBarAdvisor(configurer) {
				private IAction exit;
				private IAction preferences;

				protected void makeActions(IWorkbenchWindow window) {
					exit = ActionFactory.QUIT.create(window);
					register(exit);
					preferences = ActionFactory.PREFERENCES.create(window);
					register(preferences);
				}

				protected void fillMenuBar(IMenuManager menuBar) {
					MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
					file.add(exit);
					menuBar.add(file);
					menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
					MenuManager window = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
					window.add(preferences);
					menuBar.add(window);
				}
			};
		}
	}
}
