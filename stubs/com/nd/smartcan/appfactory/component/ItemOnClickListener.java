// Stand-in for the host framework: a tab page told that its tab item was clicked (true when the
// tab was already the current one).
package com.nd.smartcan.appfactory.component;

public interface ItemOnClickListener {
    void itemOnClick(boolean isCurrent);
}
