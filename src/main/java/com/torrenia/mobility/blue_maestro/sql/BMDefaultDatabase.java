/*
 * Makes BMDatabase instantiable for a device store that has no device-specific columns. Both
 * abstract operations throw, so it can show info, count records and iterate, but never download.
 * Built from a device, it inserts the info row on creation; built from an address, it does not.
 */
package com.torrenia.mobility.blue_maestro.sql;

import android.content.ContentValues;
import android.content.Context;

import com.torrenia.mobility.ble.LevMobilityGattService;
import com.torrenia.mobility.blue_maestro.devices.BMDevice;
import com.torrenia.mobility.blue_maestro.sql.downloading.BMDownloader;
import com.torrenia.mobility.blue_maestro.sql.downloading.DownloadState;

public final class BMDefaultDatabase extends BMDatabase
{
  private final String MODULE = "BlueMaestro.BMDefaultDatabase";
  
  public BMDefaultDatabase(Context context, BMDevice bmDevice)
  {
    super(context, bmDevice);
  }
  
  @Override
  public ContentValues addToValues(ContentValues values, String key, double val)
  {
    throw new RuntimeException("Cannot add to values with a default Blue Maestro database!");
  }

  @Override
  public DownloadState downloadData(LevMobilityGattService gattService, BMDownloader downloader) {
    throw new RuntimeException("Cannot download data to a default Blue Maestro database!");
  }


  /**
   * The address form leaves the device null, so clear() needs the device form.
   */
  public BMDefaultDatabase(Context context, String address)
  {
    super(context, address);
  }
}
