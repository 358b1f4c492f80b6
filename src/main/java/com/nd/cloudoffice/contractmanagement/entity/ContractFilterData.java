/*
 * Holds the choices for filtering contracts: a list of status dimensions, a list of type
 * dimensions and a list of persons, each element being a static nested class. The nested classes
 * need no enclosing ContractFilterData instance, so each can be built alone with its no-argument
 * constructor and filled through its setters.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ContractFilterData {
    private List<ContrStatusDims> contrStatusDims;
    private List<ContrTypeDims> contrTypeDims;
    private List<Persons> persons;

    public ContractFilterData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each list stays null until its setter runs. This getter hands out the stored list itself, so
     * changes a caller makes to it are seen by every other holder of this object.
     */
    public List<ContrStatusDims> getContrStatusDims() {
        return contrStatusDims;
    }

    public List<ContrTypeDims> getContrTypeDims() {
        return contrTypeDims;
    }

    public List<Persons> getPersons() {
        return persons;
    }

    public void setContrStatusDims(List<ContrStatusDims> contrStatusDims) {
        this.contrStatusDims = contrStatusDims;
    }

    public void setContrTypeDims(List<ContrTypeDims> contrTypeDims) {
        this.contrTypeDims = contrTypeDims;
    }

    public void setPersons(List<Persons> persons) {
        this.persons = persons;
    }

    /**
     * Carries one status choice as dimId, sdimName and ltype. Its fields and accessors match
     * ContrTypeDims one for one, but the two remain separate types, so a list of one cannot be
     * passed where the other is expected.
     */
    public static class ContrStatusDims{
        private int dimId;
        private String sdimName;
        private int ltype;

        public ContrStatusDims() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getDimId() {
            return dimId;
        }

        public int getLtype() {
            return ltype;
        }

        public String getSdimName() {
            return sdimName;
        }

        public void setDimId(int dimId) {
            this.dimId = dimId;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public void setSdimName(String sdimName) {
            this.sdimName = sdimName;
        }
    }

    public static class ContrTypeDims{
        private int dimId;
        private String sdimName;
        private int ltype;

        public ContrTypeDims() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getDimId() {
            return dimId;
        }

        public int getLtype() {
            return ltype;
        }

        public String getSdimName() {
            return sdimName;
        }

        public void setDimId(int dimId) {
            this.dimId = dimId;
        }

        public void setLtype(int ltype) {
            this.ltype = ltype;
        }

        public void setSdimName(String sdimName) {
            this.sdimName = sdimName;
        }
    }

    /**
     * personId is an int here, while ContractFile keeps its personId as a String, so ids moving
     * between the two need converting.
     */
    public static class Persons {
        private int personId;
        private String personName;

        public Persons() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getPersonId() {
            return personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonId(int personId) {
            this.personId = personId;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }
    }

}
