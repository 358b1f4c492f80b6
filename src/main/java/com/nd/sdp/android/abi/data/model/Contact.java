/*
 * Holds one address-book entry built from many ContactsContract data rows. The parsers in this
 * package each look at one row and then either replace a single-valued part (name, note,
 * organization, photo) or append to one of the list-valued parts. Every add method returns this,
 * so calls can be chained. The getters hand out the very lists the object holds, so edits made
 * through them change the contact; the single-valued parts stay null until a parser sets them.
 */
package com.nd.sdp.android.abi.data.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户通信录信息
 */
public class Contact implements Serializable {

    /**
     * These four parts start null and their add methods overwrite them. NameParser, NoteParser,
     * OrganizationParser and PhotoParser therefore read the current value first and write it back,
     * so that several rows merge into one object.
     */
    private Name name;
    private Note note;
    private Organization organization;
    private Photo photo;

    /**
     * Each list is created once and is final, so it is never null; the add methods append with no
     * check for duplicates or null entries.
     */
    private final List<Phone> phones = new ArrayList<>();
    private final List<Email> emails = new ArrayList<>();
    private final List<Im> ims = new ArrayList<>();
    private final List<PostalAddress> postalAddresses = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<Website> websites = new ArrayList<>();
    private final List<CustomField> customFields = new ArrayList<>();

    public Contact() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Contact addCustomField(CustomField customField) {
        customFields.add(customField);
        return this;
    }

    public Contact addEmail(Email email) {
        emails.add(email);
        return this;
    }

    public Contact addEvent(Event event) {
        events.add(event);
        return this;
    }

    public Contact addIm(Im im) {
        ims.add(im);
        return this;
    }

    /**
     * Despite its name, this replaces any earlier name; passing null clears it.
     */
    public Contact addName(Name name) {
        this.name = name;
        return this;
    }

    public Contact addNote(Note note) {
        this.note = note;
        return this;
    }

    public Contact addOrganization(Organization organization) {
        this.organization = organization;
        return this;
    }

    public Contact addPhone(Phone phone) {
        phones.add(phone);
        return this;
    }

    public Contact addPhoto(Photo photo) {
        this.photo = photo;
        return this;
    }

    public Contact addPostalAddress(PostalAddress postalAddress) {
        postalAddresses.add(postalAddress);
        return this;
    }

    public Contact addRelation(Relation relation) {
        relations.add(relation);
        return this;
    }

    public Contact addWebsite(Website website) {
        websites.add(website);
        return this;
    }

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
