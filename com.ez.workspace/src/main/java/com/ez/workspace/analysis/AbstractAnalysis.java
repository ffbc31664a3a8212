package com.ez.workspace.analysis;

import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.mu.itf.RequestConstants;
import com.ez.workspace.analysis.audit.IAudit;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.internal.Messages;
import com.ez.workspace.model.EZProject;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.segments.EZProjectIDSg;
import com.ez.workspace.mu.client.Utils;
import com.ez.workspace.mu.client.commands.AbstractAnalysisCommand;
import com.ez.workspace.mu.client.commands.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * base class for all analysis implementations constructor is using an
 * incremental counter this means, that the order of EZAnalysisType must remain
 * unchanged for the correct display in the result view
 *
 */
public abstract class AbstractAnalysis extends AbstractSharedAnalysis implements IAudit {

  /**
   * The class Javadoc notes that the order of EZAnalysisType must stay unchanged, because ids come
   * from an incremental counter.
   */
  public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
      "Licensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
      "5737-B16\n" + //$NON-NLS-1$
      "\ufffd\ufffd Copyright Examplesoft Inc. 2003, 2018.\n" + //$NON-NLS-1$
      "US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$ 
      "restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n\n"; //$NON-NLS-1$

  private static final Logger L = LoggerFactory.getLogger(AbstractAnalysis.class);

  public final static String INPUT_LIST = "input_list"; //$NON-NLS-1$
  public final static String INPUT_NAMES = "inputs name string"; //$NON-NLS-1$
  public final static String INPUT_PROJECT_NAMES = "input_project_names"; //$NON-NLS-1$

  public final static String INPUT_SET = "input_set"; //$NON-NLS-1$

  public final static String PROJECT_INFO = "PROJECT_INFO"; //$NON-NLS-1$
  public final static String ALL_RESOURCES = "all resources selected"; //$NON-NLS-1$
  public final static String AVAILABLE_RESOURCES = "available resources"; //$NON-NLS-1$
  public final static String SELECTED_PATH = "selected path"; //$NON-NLS-1$

  public final static String separatorForWizardTitle = "  -  "; //$NON-NLS-1$

  public final static String ANALYSIS_TYPE_INPUTS = "ANALYSIS_TYPE_INPUTS"; //$NON-NLS-1$

  protected final static String JOB_BELONGS_TO_KEY = "JOB_BELONGS_TO";

  /**
   * Used to mark the type of scope.
   */
  public static final String SCOPE = "SCOPE"; //$NON-NLS-1$

  public static final String SOURCE_VIEW_ID_KEY = "sourceView"; //$NON-NLS-1$

  public static final String PROJECTS_KEY = "projects"; //$NON-NLS-1$

  public static final String NOT_COMPUTE_USAGE_RESULTS = "NOT_COMPUTE_USAGE_RESULTS"; //$NON-NLS-1$

  public static final String SHOW_RESULTS = "showResults"; //$NON-NLS-1$
  public static final String EXPORT_PATH = "exportPath"; //$NON-NLS-1$
  public static final String EXPORT_FILENAME = "exportFileName"; //$NON-NLS-1$

  @Deprecated
  protected List inputs;

  /**
   * UNKNOWN_SCOPE means no valid scope; setScope takes WORKSPACE_SCOPE for all projects,
   * ENCLOSING_SCOPE for a set of adaptables and WORKINGSET_SCOPE for working sets.
   */
  private int scopeType = EZAnalysisType.UNKNOWN_SCOPE;

  protected IWorkingSet[] scope;

  private IWorkingSet[] workingSetsScope;

  protected EZAnalysisType type;

  protected final boolean DIALOG_IS_CANCELED = true;

  /**
   * contains all the project names (one or more) of the inputs
   */
  @Deprecated
  protected Set inpProjNameSet = new HashSet();

  /**
   * contains the inputs (one or more) of the selected resources
   */
  @Deprecated
  protected Set inpSet = new HashSet();

  private String labelType;

  ViewExec viewExec;

  BringToTopView bringToTopView;

  /**
   * Each new instance gets the next value from makeID(), so ids follow creation order.
   */
  public AbstractAnalysis() {
    // incremental counter
    id = makeID();
  }

  @Override
  protected void addCommandInputs(final Command command) {
    // set the project names
    if (inpProjNameSet != null) {
      command.addInput(RequestConstants.AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, inpProjNameSet);
    }
  }

  @Override
  protected void executeWaitAnalysis(final Integer requestID) {
    AbstractAnalysisJob job = getJob(requestID);
    // A fresh wait object is made on every call and shared with the job, so a caller waiting on it
    // is tied to this scheduled run.
    waitObj = new Object();
    job.setWaitObj(waitObj);
    auditAnalysis();
    job.schedule();
  }

  /**
   * @param requestID
   * @return the {@link AbstractAnalysisJob} of this analysis
   */
  protected AbstractAnalysisJob getJob(final Integer requestID) {
    // TODO no need to pass requestID
    return getJob(id);
  }

  /**
   * Allows sub-classes to filter the inputs. Called by
   * {@link #checkBeforeExecuteCommand()} before the analysis is started. Default
   * implementation does nothing.
   * 
   * @return # true if the dialog applies some filter to filter out the inputs,
   *         false if there are no modifications
   */
  protected boolean filterInputs() {
    return false;
  }

  @Override
  @Deprecated
  public void setInputs(List inputs) {
    this.inputs = inputs;
    addContextValue(INPUT_LIST, inputs);
  }

  @Override
  @Deprecated
  public List getInputs() {
    return inputs;
  }

  @Override
  public void setScope(int scopeType, Object scope) {
    this.scopeType = scopeType;
    // Earlier scope data is cleared first, so an unknown type or empty input leaves scope null
    // instead of keeping old values.
    this.scope = null;
    workingSetsScope = null;
    IWorkingSet ws = null;

    switch (scopeType) {
    // WORKSPACE_SCOPE wraps every workspace project in one unnamed working set; if there are no
    // project ids, scope stays null.
    case EZAnalysisType.WORKSPACE_SCOPE:
      EZProjectIDSg[] projs = EZWorkspace.getInstance().getProjectIDs();
      if (projs != null) {
        ws = PlatformUI.getWorkbench().getWorkingSetManager().createWorkingSet("", projs); //$NON-NLS-1$
        this.scope = new IWorkingSet[1];
        this.scope[0] = ws;
      }
      break;
    case EZAnalysisType.ENCLOSING_SCOPE:
      // ENCLOSING_SCOPE expects a Set whose elements are IAdaptable; an empty or null set leaves
      // scope null.
      Set setProj = (Set) scope;
      if (setProj != null && !setProj.isEmpty()) {
        ws = PlatformUI.getWorkbench().getWorkingSetManager().createWorkingSet("", //$NON-NLS-1$
            (IAdaptable[]) setProj.toArray(new IAdaptable[setProj.size()]));
        this.scope = new IWorkingSet[1];
        this.scope[0] = ws;
      }
      break;
    case EZAnalysisType.WORKINGSET_SCOPE:
      // WORKINGSET_SCOPE uses the caller's working sets array directly, not a copy.
      workingSetsScope = (IWorkingSet[]) scope;
      this.scope = workingSetsScope;
      break;
    default:
      // An unrecognised type is recorded as unknown.
      this.scopeType = EZAnalysisType.UNKNOWN_SCOPE;
    }
  }

  @Override
  public void setType(final EZAnalysisType type) {
    this.type = type;
  }

  @Override
  public EZAnalysisType getType() {
    return type;
  }

  /**
   * check the scope status
   * 
   * @param monitor the monitor
   */
  public void checkScopeStatus(final IProgressMonitor monitor) {
    // Only ENCLOSING_SCOPE does any work here; it names each project on the monitor and does not
    // check anything else.
    switch (scopeType) {
    case EZAnalysisType.ENCLOSING_SCOPE:
      if (scope != null) {
        for (int i = 0; i < scope.length; i++) {
          IWorkingSet ws = scope[i];
          IAdaptable[] adapts = ws.getElements();

          if (adapts != null) {
            for (int j = 0; j < adapts.length; j++) {
              IAdaptable adaptable = adapts[j];

              EZProjectIDSg prjSg = null;
              EZEntityID id = adaptable.getAdapter(EZEntityID.class);

              if (id != null) {
                prjSg = id.getSegment(EZProjectIDSg.class);
                if (prjSg != null) {
                  EZProject prj = prjSg.getEzProject();
                  IProject prjRes = prj.getProject();

                  monitor.setTaskName(
                      Messages.getString(AbstractAnalysis.class, "checkProject.task.name", new String[] { prjRes.getName() })); //$NON-NLS-1$
                }
              }
            }
          }
        }
      }
      break;
    case EZAnalysisType.WORKSPACE_SCOPE:
      break;
    default:
      break;
    }
  }

  /**
   * @return the inputs set
   */
  @Deprecated
  public Set getInputSet() {
    return inpSet;
  }

  /**
   * set the set of inputs
   * 
   * @param inpSet the set of inputs
   */
  @Deprecated
  public void setInputSet(final Set inpSet) {
    // Copies into the existing set instead of keeping the caller's reference, so later changes to
    // the argument do not show up here.
    this.inpSet.clear();
    this.inpSet.addAll(inpSet);
  }

  // API added for keeping the information about the label type
  public String getLabelType() {
    return labelType;
  }

  public void setLabelType(final String labelType) {
    this.labelType = labelType;
  }

  /**
   * Compares other analyses with this analysis<br>
   * An analysis is considered equals to another one if the following conditions
   * are met:
   * <ul>
   * <li>type - are equal</li>
   * <li>inputs - are equal</li>
   * <li>scope - are equal</li>
   * </ul>
   * 
   * Note that the order of the inputs must be the same in order to consider the
   * analyses equals<br>
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      // short circuit
      return true;
    }

    if (!(obj instanceof AbstractAnalysis)) {
      return false;
    }

    AbstractAnalysis other = (AbstractAnalysis) obj;
    // This throws a NullPointerException when type or inputs is null, because neither is checked
    // first.
    boolean ret = type.equals(other.type) && inputs.equals(other.inputs);

    if (ret) {
      IWorkingSet[] scope2 = other.scope;

      // Scopes are compared only when both are non-null and have the same length; otherwise the
      // result depends on type and inputs alone.
      if (scope2 != null && scope != null && scope.length == scope2.length) {
        List prj1 = new ArrayList();
        for (int i = 0; i < scope.length; i++) {
          IWorkingSet ws = scope[i];
          IAdaptable[] adapts = ws.getElements();

          if (adapts != null) {
            prj1.addAll(Arrays.asList(adapts));
          }
        }

        List prj2 = new ArrayList();
        for (int i = 0; i < scope2.length; i++) {
          IWorkingSet ws = scope2[i];
          IAdaptable[] adapts = ws.getElements();

          if (adapts != null) {
            prj2.addAll(Arrays.asList(adapts));
          }

        }

        // Elements are flattened in order from all working sets, so the same projects in a
        // different order do not count as equal.
        ret = prj1.equals(prj2);
      }
    }

    return ret;

  }

  @Override
  public IWorkingSet[] getScope() {
    return scope;
  }

  /**
   * Runnable class for running into UI-thread the code to open the analysis view.
   * 
   */
  class ViewExec implements Runnable {
    /**
     * The default target is the graphs view; checkBeforeExecuteCommand replaces it with the source
     * view or the reports view.
     */
    String idAnalysisView = "com.ez.analysis.display.view.GraphsView";

    IWorkbenchPage page = null;
    IWorkbenchPart analysisPart = null;
    String secondaryId = null;

    @Override
    public void run() {

      // Looks for an open view first, so an already open view is reused and not opened a second
      // time.
      IViewReference view = page.findViewReference(idAnalysisView, secondaryId);

      if (view == null) { // view is closed
        try {
          L.debug("show analysis view"); //$NON-NLS-1$
          analysisPart = page.showView(idAnalysisView, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
        } catch (PartInitException pie) {
          L.error("could not show ", pie);
        }
      } else { // already opened
        // Passing true restores the part if it is only a reference, so analysisPart is not null
        // just because the view was never created.
        analysisPart = view.getPart(true);
      }

    }

  }

  /**
   * Runs on the UI thread and activates the result part only when it is not already visible.
   */
  class BringToTopView implements Runnable {
    IWorkbenchPage page = null;
    IWorkbenchPart analysisPart = null;
    @Override
    public void run() {

      boolean visible = page.isPartVisible(analysisPart);

      if (!visible) {
        L.debug("try to bring to top analysis view"); //$NON-NLS-1$
        page.activate(analysisPart);
      } else {
        L.debug(" analysis view is visible"); //$NON-NLS-1$
      }
    }
  }

  @Override
  public Map<EZAnalysisProperty, Object> getResults() {
    return null;
  }

  @Override
  public String getAnalysisTitle(final Integer reqID) {
    return this.getClass().getSimpleName();
  }

  /**
   * Get the audit related data from model elements.
   * 
   * @param element is the model element which should be used for building the
   *                ModelInfo
   * @param type
   * @return the modelInfo that is related to the input element; null in this
   *         default implementation
   */
  public ModelInfo getModelInfoForElement(final Object element, final int type) {
    return null;
  }

  /**
   * Perform prerequisites checks, to be overridden by subclasses. Default
   * implementation returns true.
   * 
   * @return true if analysis can continue or false otherwise
   */
  protected boolean prerequisitesCheck() {
    return true;
  }

  @Override
  protected boolean checkBeforeExecuteCommand() {

    // check any prerequisit for this analysis -- if false, then analysis is
    // terminated
    if (!prerequisitesCheck()) {
      return false;
    }

    boolean checkOk = false;

    boolean enabled = true;

    // enabled is always true, so this event always fires and the block below always runs.
    PlatformUI.getPreferenceStore().firePropertyChangeEvent("action", new Boolean(false), new Boolean(enabled)); //$NON-NLS-1$

    if (enabled) {
      IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
      // Assumes at least one window, one page and an active part; any of these missing throws an
      // exception here.
      IWorkbenchWindow firstWindow = windows[0];

      IWorkbenchPage[] pages = firstWindow.getPages();
      IWorkbenchPage firstPage = pages[0];
      IWorkbenchPart activePart = firstPage.getActivePart();
      IWorkbenchPartSite site = activePart.getSite();
      IWorkbenchPage page = site.getPage();

      IWorkbenchPart analysisPart = null;

      // open the part which initiated this analysis
      if (viewExec == null) viewExec = new ViewExec();

      viewExec.page = page;

      // A job owner marker decides the target: none means the view that started the analysis, and
      // REPORT_JOB means the reports view.
      String jobBelongTo = (String) getContextValue(JOB_BELONGS_TO_KEY);

      if (jobBelongTo == null) {
        String viewId = null;
        String secondaryId = null;
        Object startView = getContextValue(SOURCE_VIEW_ID_KEY);

        if (startView instanceof Pair) {
          viewId = (String) ((Pair) startView).getFirst();
          secondaryId = (String) ((Pair) startView).getSecond();
          // An empty secondary id is turned into null so that the primary view instance is found
          // and not a blank secondary one.
          if (secondaryId != null && secondaryId.isEmpty()) secondaryId = null;
        } else {
          viewId = (String) startView;
        }

        if (viewId != null) {
          viewExec.idAnalysisView = viewId;
          viewExec.secondaryId = secondaryId;
        }
      } else if ("REPORT_JOB".equals(jobBelongTo)) {
        // force it to be the Reports View
        viewExec.idAnalysisView = "com.ez.analysis.display.view.ReportsView";
      }

      // syncExec blocks until the view is shown, so analysisPart is filled in when the next line
      // reads it.
      Display.getDefault().syncExec(viewExec);
      analysisPart = viewExec.analysisPart;

      // filter the inputs
      boolean result = filterInputs();

      // filterInputs returns true when the user cancelled, so checkOk is true only when nothing
      // was filtered out.
      if (!result) { // analysis is not canceled
        checkOk = true;
        // select the result's view
        if (analysisPart instanceof ViewPart) {
          if (bringToTopView == null) {
            bringToTopView = new BringToTopView();
          }

          bringToTopView.page = page;
          bringToTopView.analysisPart = analysisPart;

          Display.getDefault().syncExec(bringToTopView);
        }

      } else {
        checkOk = false;
      }
    }

    return checkOk;
  }

  @Override
  public Command getCommandToExec() {

    // Falls back to the default server only for values that are still unset; null host and port -1
    // mean unset.
    if (serverHost == null) {
      serverHost = Utils.getDefaultServerHost();
    }

    if (serverPort == -1) {
      serverPort = Utils.getDefaultServerPort();
    }

    if (serverHost == null || serverPort == -1) {
      L.debug("serverHost and serverPort were not set before getting the command.");
    }

    Command command = new AbstractAnalysisCommand(serverHost, serverPort, client.getClientStub(), getAnalysisType());

    addCommandInputs(command);

    return command;
  }

  @Override
  protected void continueAnalysisForShared() {
    continueAnalysis();
  }

  @Override
  protected void continueAnalysisForLocal() {
    continueAnalysis();
  }

  private void continueAnalysis() {
    // The audit is recorded before the job is scheduled, for both shared and local runs.
    auditAnalysis();
    AbstractAnalysisJob job = getJob(requestID);
    job.schedule();
  }

  /*
   * (non-Javadoc)
   * @see com.ez.workspace.analysis.audit.IAudit#getProjectNames4Audit()
   */
  @Override
  public String getProjectNames4Audit() {
    // Prefers the explicit project names and falls back to the project info; if neither is set,
    // the result is an empty string.
    String projectName = "";
    if (getContextValue(INPUT_PROJECT_NAMES) != null)
      projectName = getContextValue(INPUT_PROJECT_NAMES).toString();
    else if (getContextValue(PROJECT_INFO) != null)
      projectName = getContextValue(PROJECT_INFO).toString();
    return projectName;
  }

  /*
   * (non-Javadoc)
   * @see com.ez.workspace.analysis.audit.IAudit#getOperationName()
   */
  @Override
  public String getOperationName() {
    return this.getAnalysisType().toString();
  }

  /*
   * (non-Javadoc)
   * @see com.ez.workspace.analysis.audit.IAudit#getOperationCode()
   */
  @Override
  public Integer getOperationCode() {
    return this.getAnalysisType().getOperationCode();
  }

}
