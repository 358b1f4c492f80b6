package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the account client's organisation node (a department) of a user.
 */
public class OrgNode {

    private long nodeId;
    private String nodeName;

    public OrgNode(long nodeId, String nodeName) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
    }

    private Organization organization;

    /** The organisation the node belongs to. */
    public Organization getOrgnization() {
        return organization;
    }

    public void setOrgnization(Organization organization) {
        this.organization = organization;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }
}
