/*
 * Decides whether a maker and model pair appears in the oma_device_list.json asset.
 * isDeviceWhitelisted has loadDeviceList read and parse the whole asset on every call. It takes
 * the first maker whose name matches ignoring case, then looks for a matching model in that
 * maker's list only. Any read or parse failure gives an empty list, so the answer is then false.
 */
package com.zenletor.drm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenletor.core.logging.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceWhitelist {
    public static final boolean isDeviceWhitelisted(Context context, String deviceMaker,String deviceModel)
    {
        // An empty maker or model returns false without reading the asset; a null argument throws
        // NullPointerException here.
        if(!(deviceMaker.length()==0) && !(deviceModel.length()==0))
        {
            List<DeviceManufacturer> deviceList = loadDeviceList(context);
            DeviceManufacturer deviceManufacturer = null;
            Iterator<DeviceManufacturer> manufacturers = deviceList.iterator();
            while (manufacturers.hasNext())
            {
                DeviceManufacturer candidate = manufacturers.next();
                String name = candidate.getName();
                // Null names are skipped, and the search stops at the first match, so with
                // duplicate maker entries the models of later entries are never checked.
                if (name != null && name.equalsIgnoreCase(deviceMaker)) {
                    deviceManufacturer = candidate;
                    break;
                }
            }

            String matchingModel = null;
            if(deviceManufacturer!=null)
            {
               List<String> models = deviceManufacturer.getModels();
               if (models != null) {
                  Iterator<String> modelIterator = models.iterator();
                  while (modelIterator.hasNext()) {
                     String model = modelIterator.next();
                     // Example: device maker "abc" with model "x1" against an entry named "ABC"
                     // listing "X1" matches here, giving true; an unlisted maker leaves
                     // matchingModel null and gives false.
                     if (model != null && model.equalsIgnoreCase(deviceModel)) {
                        matchingModel = model;
                        break;
                     }
                  }
               }
            }

            boolean isWhitelisted = matchingModel !=null;
            AppLog.debug("Device - Manufacturer " + deviceMaker + ", Model " + deviceModel);
            AppLog.debug("Device - Is device whiteListed?: " + isWhitelisted);

            return isWhitelisted;
        }
        else
        {
            return false;
        }
    }

  private static final List<DeviceManufacturer> loadDeviceList(Context context) {
    try {
      StringBuilder stringBuilder = new StringBuilder();
      InputStream inputStream = context.getAssets().open("oma_device_list.json");
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
      BufferedReader bufferedReader = new BufferedReader((Reader)inputStreamReader);

      String nextLine;
      // Line breaks are dropped when joining, which JSON tolerates since they are only whitespace
      // between tokens.
      for(nextLine = bufferedReader.readLine(); nextLine != null; nextLine = bufferedReader.readLine()) {
        stringBuilder.append(nextLine);
      }

      // Closing is wrapped on its own so a close failure is only logged and the text already read
      // is still parsed.
      try {
        bufferedReader.close();
      } catch (IOException closeException) {
        AppLog.error((Throwable)closeException);
      }

      Gson gson = new Gson();
      Type type = (new TypeToken<List<? extends DeviceManufacturer>>() {  }).getType();
      Object deviceList = gson.fromJson(stringBuilder.toString(), type);
      return (List<DeviceManufacturer>)deviceList;
    } catch (Exception exception) {
      AppLog.error((Throwable)exception);
      return new ArrayList<>();
    }
  }
}
