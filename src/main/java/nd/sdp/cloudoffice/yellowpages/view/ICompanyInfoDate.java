/*
 * Empty interface with no members, implemented elsewhere as a marker type.
 */
package nd.sdp.cloudoffice.yellowpages.view;

public interface ICompanyInfoDate {}
