/*
 * Realm-persisted record of one dealer, keyed by id, holding contact details, opening hours, a map
 * position and an image URL. Every String getter returns "" in place of a stored null. toString
 * prints the raw fields instead, so nulls show there as "null".
 */
package com.zenletor.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Dealer extends RealmObject {

  @PrimaryKey
  private long id;
  /**
   * Read the String fields through their getters to get the empty-string fallback; the fields
   * themselves can hold null.
   */
  private String name;

  /**
   * street
   */
  private String address;

  private String country;

  /**
   * Kept apart from country, so a record can carry a display name and a code, and each one can be
   * empty independently.
   */
  private String countryCode;

  private String town;

  private String phone;
  private String hours;
  /**
   * Primitive doubles, so an unset position reads as 0.0 for both latitude and longitude and is
   * indistinguishable from that real coordinate.
   */
  private double latitude;
  private double longitude;
  private boolean active;
  private String imageUrl;

  public Dealer() {
  }

  //** Getters and setters
  public long getId() {
    return id;
  }

  public void setId(final long id) {
    this.id = id;
  }

  public String getName() {
    // A stored null name comes back as "", so the caller does not need a null check before using
    // it.
    return name == null ? "" : name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getAddress() {
    return address == null ? "" : address;
  }

  public void setAddress(final String address) {
    this.address = address;
  }

  public String getCountry() {
    return country == null ? "" : country;
  }

  public void setCountry(final String country) {
    this.country = country;
  }

  public String getCountryCode() {
    return countryCode == null ? "" : countryCode;
  }

  public void setCountryCode(final String countryCode) {
    this.countryCode = countryCode;
  }

  public String getTown() {
    return town == null ? "" : town;
  }

  public void setTown(final String town) {
    this.town = town;
  }

  public String getPhone() {
    return phone == null ? "" : phone;
  }

  public void setPhone(final String phone) {
    this.phone = phone;
  }

  public String getHours() {
    return hours == null ? "" : hours;
  }

  public void setHours(final String hours) {
    this.hours = hours;
  }

  /**
   * Returns the raw coordinate; the code applies no range check, so any double that was set comes
   * back unchanged.
   */
  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(final double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(final double longitude) {
    this.longitude = longitude;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(final boolean active) {
    this.active = active;
  }

  public String getImageUrl() {
    return imageUrl == null ? "" : imageUrl;
  }

  public void setImageUrl(final String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public String toString() {
    // Concatenates the fields directly rather than calling the getters, so a null address appears
    // as address='null' here, while getAddress returns "".
    return "Dealer{" +
        "id=" + id +
        ", name='" + name + '\'' +
        ", address='" + address + '\'' +
        ", country='" + country + '\'' +
        ", countryCode='" + countryCode + '\'' +
        ", town='" + town + '\'' +
        ", phone='" + phone + '\'' +
        ", hours='" + hours + '\'' +
        ", latitude=" + latitude +
        ", longitude=" + longitude +
        ", active=" + active +
        ", imageUrl='" + imageUrl + '\'' +
        '}';
  }
}
