/*
 * Supplies CompanyInfoAdapter's data: group headers, child lists per group, child counts and child
 * view building, all indexed by group and child position.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.model.CompanyExtraInfo;

public interface CompanyInfoFactory {

    public List<List<ICompanyInfoDate>> getChildList();
    
    public List<CompanyExtraInfo> getGroupList();
    
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
    
    public int getChildrenCount(int groupPosition);
}
