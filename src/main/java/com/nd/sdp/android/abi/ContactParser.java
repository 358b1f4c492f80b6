/*
 * Wraps one Contact, which can also be set later, and derives display values from it with
 * fallbacks for missing data: a name preferring displayName over nickName, an index letter, the
 * first phone number and photo URIs. Each getter tolerates a null contact and returns "", "#" or
 * an empty Uri instead of null.
 */
package com.nd.sdp.android.abi;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Name;
import com.nd.sdp.android.abi.data.model.Phone;
import com.nd.sdp.android.abi.utils.ContactUtils;
import com.nd.sdp.android.abi.utils.PinyinUtils;

public class ContactParser {

  private Contact contact;

  public ContactParser(Contact contact) {
    this.contact = contact;
  }

  public ContactParser() {

  }

  public String getName() {
    if (contact != null && contact.getName() != null) {
      Name name = contact.getName();
      if (!TextUtils.isEmpty(name.displayName)) {
        return name.displayName;
      }
      if (!TextUtils.isEmpty(name.nickName)) {
        return name.nickName;
      }
    }
    return "";
  }

  public String getNameIgnoreNickname() {
    if (contact != null && contact.getName() != null) {
      Name name = contact.getName();
      if (!TextUtils.isEmpty(name.displayName)) {
        return name.displayName;
      }
    }
    return "";
  }

  /**
   * Converts the name to pinyin and takes its first character in upper case. An empty name, or a
   * letter that ContactUtils.belongToWellNumber rejects, gives "#".
   */
  public String getFirstLetter() {
    String name = getName();
    if (TextUtils.isEmpty(name)) {
      return "#";
    }
    String pinyin = PinyinUtils.getPingYin(name);
    String letter = pinyin.substring(0, 1).toUpperCase();
    if (!ContactUtils.belongToWellNumber(letter)) {
      letter = "#";
    }
    return letter;
  }

  public String getPhone() {
    if (contact != null && contact.getPhones() != null && contact.getPhones().size() != 0) {
      if (contact.getPhones().get(0) == null) {
        return "";
      }
      // Only the first phone is used, and its number field may itself be null.
      return ((Phone) contact.getPhones().get(0)).number;
    }
    return "";
  }

  public Uri getPhotoThumbnailUri() {
    Uri uri;
    if (contact != null && contact.getPhoto() != null && !TextUtils
        .isEmpty(contact.getPhoto().thumbnailUri)) {
      uri = Uri.parse(contact.getPhoto().thumbnailUri);
      return uri;
    }
    // An empty Uri is returned when there is no photo, so callers never receive null.
    uri = new Uri.Builder().build();
    return uri;
  }

  public Uri getPhotoUri() {
    Uri uri;
    if (contact != null && contact.getPhoto() != null && !TextUtils
        .isEmpty(contact.getPhoto().photoUri)) {
      uri = Uri.parse(contact.getPhoto().photoUri);
      return uri;
    }
    uri = new Uri.Builder().build();
    return uri;
  }

  public void setContact(Contact contact) {
    this.contact = contact;
  }
}
