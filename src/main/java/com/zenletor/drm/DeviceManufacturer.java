/*
 * Gson-mapped entry of one device maker and its model names. Gson calls the no-argument
 * constructor, so a JSON object lacking "name" or "models" keeps "unknown" or an empty list.
 */
package com.zenletor.drm;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class DeviceManufacturer
{
  @SerializedName("name")
  private String name;

  @SerializedName("models")
  private List<String> models;

  public DeviceManufacturer()
  {
    name = "unknown";
    models = new ArrayList<>();
  }

  public final String getName()
  {
    return this.name;
  }

  public final List<String> getModels()
  {
    return this.models;
  }

  @Override
  public String toString()
  {
    return "DeviceManufacturer(name='" + name + "', models=" + models + ")";
  }
}
