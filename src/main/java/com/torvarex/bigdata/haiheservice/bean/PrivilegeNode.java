/*
 * Builds a privilege tree in which each node wraps a Privilege and keeps its children sorted by
 * privilege code. The comparator, equals and hashCode all identify a node by code alone, so adding
 * a child whose code is already present leaves the first one in place.
 */
package com.torvarex.bigdata.haiheservice.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.Comparator;
import java.util.TreeSet;

public class PrivilegeNode {
    @JsonUnwrapped
    private final Privilege privilege;

    public Privilege getPrivilege() {
        return privilege;
    }

    public PrivilegeNode(Privilege privilege) {
        this.privilege = privilege;
    }

    /**
     * Written to JSON as children. The comparator reads each code, so every child's privilege and
     * code must be non-null.
     */
    @JsonProperty("children")
    public TreeSet<PrivilegeNode> treeSet = new TreeSet<>(new Comparator<PrivilegeNode>() {
        @Override
        public int compare(PrivilegeNode o1, PrivilegeNode o2) {
            return o1.getPrivilege().getCode().compareTo(o2.getPrivilege().getCode());
        }
    });

    public void addChildren(PrivilegeNode node) {
        treeSet.add(node);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PrivilegeNode) {
            PrivilegeNode node = (PrivilegeNode) obj;
            return node.getPrivilege().getCode().equals(privilege.getCode());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return privilege.getCode().hashCode();
    }
}
