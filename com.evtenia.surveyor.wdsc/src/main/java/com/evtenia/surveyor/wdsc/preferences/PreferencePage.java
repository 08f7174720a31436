package com.evtenia.surveyor.wdsc.preferences;

import com.evtenia.surveyor.wdsc.SurveyorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. It lets the user set the Surveyor install folder.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 * </p>
 */

public final class PreferencePage extends
        org.eclipse.jface.preference.PreferencePage implements
        IWorkbenchPreferencePage, MouseListener {

  // ---------------------------------------------------------------------------------------------------------------
  private Text                installFolderTxt;

  // Workbench passed in init
  private IWorkbench workbench;

  // Buttons
  private Button browseBtn;

  // --------------------------------------------------------------------------------
  /**
   * Default constructor.
   */
  public PreferencePage() {
    super();
  }

  /**
   * Creates the page with a title.
   * 
   * @param title
   */
  public PreferencePage(String title) {
    super(title);
  }

  /**
   * Creates the page with a title and an image.
   * 
   * @param title
   * @param image
   */
  public PreferencePage(String title, ImageDescriptor image) {
    super(title, image);
  }

  /*
   * @see PreferencePage.createContents(Composite)
   */
  protected Control createContents(Composite parent) {

    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());
    GridData data = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(data);

    TabFolder folder = new TabFolder(composite, SWT.NONE);
    data = new GridData(GridData.FILL_BOTH);
    folder.setLayoutData(data);

    // Create the first item
    TabItem item = new TabItem(folder, SWT.NONE);
    item.setText("General");
    // createGeneralSettings already fills the text field, so the initializeValues() call below
    // repeats that and reloads the same stored value.
    item.setControl(createGeneralSettings(folder));

    // Initialize values.
    initializeValues();

    composite.pack();

    return composite;

  }

  /**
   * General Settings Tab
   * 
   * @param parent
   * @return
   */
  protected Composite createGeneralSettings(Composite parent) {

    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    Group group = new Group(composite, SWT.NONE);

    group.setText("General Settings for Surveyor Plugin");

    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 20;
    group.setLayout(layout);

    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.verticalAlignment = GridData.BEGINNING;
    group.setLayoutData(data);

    Label installFolderLbl = new Label(group, SWT.H_SCROLL);
    installFolderLbl.setText("Surveyor Install Folder : ");

    installFolderTxt = new Text(group, SWT.SINGLE | SWT.BORDER | SWT.LEFT);

    data = new GridData(GridData.FILL_HORIZONTAL);
    // Sets the text field's height to one character line in the dialog font, whatever the font
    // size.
    data.heightHint = convertHeightInCharsToPixels(1);
    installFolderTxt.setLayoutData(data);

    // Browse button
    browseBtn = new Button(group, SWT.PUSH);
    browseBtn.setText("Browse...");
    // A mouse listener is used instead of a selection listener, so pressing the button from the
    // keyboard does not open the dialog.
    browseBtn.addMouseListener(this);

    initializeValues();

    return composite;

  }

  // ---------------------------------------------------------------------------------------------------------------
  // Allow the contribution to the preference store.
  protected void performDefaults() {
    // Only the text field is reset; the store keeps its old value until OK is pressed.
    super.performDefaults();
    // Get the preference store of the Plugin
    IPreferenceStore store = getPreferenceStore();
    // Set the default values
    installFolderTxt.setText(store
        .getDefaultString("svrInstallDirectory"));

  }

  // ---------------------------------------------------------------------------------------------------------------
  // Allow the contribution to the preference store.
  public boolean performOk() {
    // Get the preference store of the Plugin
    IPreferenceStore store = getPreferenceStore();
    // Set the values
    store.setValue("svrInstallDirectory", installFolderTxt
        .getText());

    // Always accepts the page. The folder text is stored unchecked, so a wrong or empty path only
    // shows up when Surveyor is launched.
    return true;
  }

  // ---------------------------------------------------------------------------------------------------------------
  /**
   * Get the preference store for the preference page. This overrides the
   * default preference store. The preference will be used in the dialog, rather
   * than one in a workbench editor.
   * 
   * @return
   */
  protected IPreferenceStore doGetPreferenceStore() {
    // Binds the page to the plug-in's store, so the value saved here is the same
    // "svrInstallDirectory" that SurveyorServer reads when it launches.
    return SurveyorPlugin.getDefault().getPreferenceStore();
  }

  // ---------------------------------------------------------------------------------------------------------------
  /**
   * Initialize the values of controls with those in the preference store.
   */
  private void initializeValues() {

    // Get the preference store of the Plugin
    IPreferenceStore store = getPreferenceStore();
    // Initialize the values
    installFolderTxt.setText(store
        .getString("svrInstallDirectory"));

  }

  // ---------------------------------------------------------------------------------------------------------------
  /**
   * @see IWorkbenchPreferencePage.init(IWorkbench)
   */
  public void init(IWorkbench value) {
    // The workbench is kept but not otherwise used on this page.
    workbench = value;
  }

  // ---------------------------------------------------------------------------------------------------------------
  public void mouseUp(MouseEvent me) {
    // The dialog opens on mouse release; mouseDown and mouseDoubleClick do nothing, so a double
    // click opens it once per release.
    DirectoryDialog dirDialog = new DirectoryDialog(getShell(), SWT.OPEN);
    dirDialog.setMessage("Select Surveyor Directory");

    String path = dirDialog.open();
    // open() returns null when the dialog is cancelled
    if (path != null)
      installFolderTxt.setText(path);
  }

  // ---------------------------------------------------------------------------------------------------------------
  public void mouseDoubleClick(MouseEvent me) {
  }

  // ---------------------------------------------------------------------------------------------------------------
  public void mouseDown(MouseEvent me) {
  }

}// End PreferencePage class
