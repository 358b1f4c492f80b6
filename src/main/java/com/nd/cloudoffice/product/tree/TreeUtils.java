package com.nd.cloudoffice.product.tree;

import com.nd.cloudoffice.product.entity.ProTypeBean;

import java.util.List;

/**
 * The product type tree shown as a flat list of rows: opening and closing a type, and the depth of
 * a type's branch.
 */
public class TreeUtils {

    /**
     * Opens the type (its children are listed right below it) or closes it (its open descendants
     * leave the list and close too).
     */
    public static void filterNodeList(List<ProTypeBean> list, ProTypeBean node) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == node) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        if (node.isExpand()) {
            close(list, node);
        } else if (node.getChildCount() > 0) {
            list.addAll(index + 1, node.getChildList());
            node.setExpand(true);
        }
    }

    private static void close(List<ProTypeBean> list, ProTypeBean node) {
        if (node.isExpand() && node.getChildCount() > 0) {
            for (ProTypeBean child : node.getChildList()) {
                close(list, child);
                list.remove(child);
            }
        }
        node.setExpand(false);
    }

    /**
     * The number of levels the type's branch spans, the type itself included (1 for a type without
     * children): the server lists the types under which a branch that deep still fits.
     */
    public static int getMaxLevel(ProTypeBean node) {
        int depth = 0;
        if (node.getChildCount() > 0) {
            for (ProTypeBean child : node.getChildList()) {
                depth = Math.max(depth, getMaxLevel(child));
            }
        }
        return depth + 1;
    }
}
