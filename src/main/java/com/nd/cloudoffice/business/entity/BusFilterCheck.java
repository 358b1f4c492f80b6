/*
 * Carries the server's answer to a filter check as two lists of ids: departments that no longer
 * exist and people who have left. The lists are plain fields that stay null when the answer lacks
 * them, and every class here is Serializable.
 */
package com.nd.cloudoffice.business.entity;

import java.io.Serializable;
import java.util.List;

/** Which of the filter's departments and people have left the company. */
public class BusFilterCheck implements Serializable {

    private List<ExitDepts> exitDepts;
    private List<ExitPersons> exitPersons;

    public List<ExitDepts> getExitDepts() {
        return exitDepts;
    }

    public void setExitDepts(List<ExitDepts> exitDepts) {
        this.exitDepts = exitDepts;
    }

    public List<ExitPersons> getExitPersons() {
        return exitPersons;
    }

    public void setExitPersons(List<ExitPersons> exitPersons) {
        this.exitPersons = exitPersons;
    }

    /** A department that is gone. */
    public static class ExitDepts implements Serializable {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    /** A person who left. */
    public static class ExitPersons implements Serializable {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
