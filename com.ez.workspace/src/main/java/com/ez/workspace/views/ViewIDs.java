/*
 * Collects the string identifiers of the analysis, graph, report, navigator and SAP link views as
 * public constants, next to a license notice string; the class holds no other state or behavior.
 */
package com.ez.workspace.views;

@SuppressWarnings("restriction")
public class ViewIDs {

   /**
    * Notice text kept as a single constant, padded with two newlines at its start and two at its
    * end.
    */
   public static final String COPYRIGHT = "\n"+
   "\n" +
   "Licensed Materials - Property of IBM\n" +
   "5737-B16\n" +
   "\ufffd\ufffd Copyright IBM Corp. 2003, 2018.\n" +
   "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
   "restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
   "\n";
    /**
     * Each value is a fixed identifier, so editing one changes which view it names wherever the
     * constant is read.
     */
    public static final String EXPLORE_VIEW_ID ="com.ez.analysisbrowser.views.AnalysisBrowserView";
    /**
     * The prefix of this identifier differs from its neighbours, so it must be kept exactly as
     * written.
     */
    public static final String EXPLORE_APIS_VIEW_ID ="com.ibm.ez.analysis.api.view.APIBrowserView"; 
    public static final String GRAPHS_VIEW_ID ="com.ez.analysis.display.view.GraphsView";
    public static final String REPORTS_VIEW_ID ="com.ez.analysis.display.view.ReportsView";
    public static final String USAGE_VIEW_ID ="com.ez.analysisbrowser.views.UsagesView";
    public static final String GRAPH_OVERVIEW_VIEW_ID ="com.ez.analysis.display.view.GraphOverview";
    public static final String GRAPH_INVENTORY_VIEW_ID ="com.ez.analysis.display.view.GraphInnerStructureView";
	public static final String NAVIGATOR_VIEW_ID ="com.ez.navigator.view";
	
	/* SAP link views */
	public static final String SAP_LINK_CONF_MANAGER_VIEW_ID ="com.ez.saplink.views.SAPLinkManagerView";
	public static final String SAP_LINK_REQUEST_VIEW_ID ="com.ez.saplink.views.SAPRequestView";
	public static final String SAP_LINK_MSG_BOARD_VIEW_ID ="com.ez.saplink.views.LogView";
	
}
