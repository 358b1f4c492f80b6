/*
 * Collects one contact's details into a single serializable record. Repeatable details such as
 * phones, emails and addresses build up in lists, while name, organization, photo and note hold
 * one value each. The add methods return the same instance so calls can be chained, e.g. new
 * CrmContact().addName(n).addPhone(p). Getters hand out the record's own lists rather than copies.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmContact implements Serializable {

    private Organization organization;
    /**
     * Each list field is final and created here, so its getter never returns null; a list nobody
     * added to is simply empty.
     */
    private final List<Phone> phones = new ArrayList<>();
    private final List<Email> emails = new ArrayList<>();
    private final List<Im> ims = new ArrayList<>();
    private final List<PostalAddress> postalAddresses = new ArrayList<>();
    private Name name;
    private final List<Event> events = new ArrayList<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<Website> websites = new ArrayList<>();
    private Photo photo;
    private Note note;
    private final List<CustomField> customFields = new ArrayList<>();

    public CrmContact() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends without checks, so duplicates and null entries are kept in insertion order.
     */
    public CrmContact addCustomField(CustomField customField) {
        customFields.add(customField);
        return this;
    }

    public CrmContact addEmail(Email email) {
        emails.add(email);
        return this;
    }

    public CrmContact addEvent(Event event) {
        events.add(event);
        return this;
    }

    public CrmContact addIm(Im im) {
        ims.add(im);
        return this;
    }

    /**
     * Despite the add prefix, this replaces any earlier name; addNote, addOrganization and
     * addPhoto likewise overwrite.
     */
    public CrmContact addName(Name name) {
        this.name = name;
        return this;
    }

    public CrmContact addNote(Note note) {
        this.note = note;
        return this;
    }

    public CrmContact addOrganization(Organization organization) {
        this.organization = organization;
        return this;
    }

    public CrmContact addPhone(Phone phone) {
        phones.add(phone);
        return this;
    }

    public CrmContact addPhoto(Photo photo) {
        this.photo = photo;
        return this;
    }

    public CrmContact addPostalAddress(PostalAddress postalAddress) {
        postalAddresses.add(postalAddress);
        return this;
    }

    public CrmContact addRelation(Relation relation) {
        relations.add(relation);
        return this;
    }

    public CrmContact addWebsite(Website website) {
        websites.add(website);
        return this;
    }

    /**
     * Returns the live list, so adding to or clearing it changes this contact directly.
     */
    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Im> getIms() {
        return ims;
    }

    /**
     * Null until addName has been called.
     */
    public Name getName() {
        return name;
    }

    public Note getNote() {
        return note;
    }

    public Organization getOrganization() {
        return organization;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public Photo getPhoto() {
        return photo;
    }

    public List<PostalAddress> getPostalAddresses() {
        return postalAddresses;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public List<Website> getWebsites() {
        return websites;
    }
}
