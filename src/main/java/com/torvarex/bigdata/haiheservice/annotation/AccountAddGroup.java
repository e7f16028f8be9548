/*
 * Declares only the empty nested marker interfaces ParentAdd and ChildAdd.
 */
package com.torvarex.bigdata.haiheservice.annotation;

public interface AccountAddGroup {
    public interface ParentAdd {
    }
    
    public interface ChildAdd {
    }
}
