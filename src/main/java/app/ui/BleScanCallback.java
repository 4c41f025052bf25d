/*
 * Receives Bluetooth LE scan callbacks and routes them by mode: 0 treats target as a
 * BeaconScanner, any other value as a BeaconMemberView. A batch goes to a BeaconScanner as one
 * ScanResultsTask, but to a BeaconMemberView one result at a time with its list index. A single
 * result goes to either target's processScanResult with index -1 and a caller tag.
 */
package app.ui;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.common.ScanResultsTask;

import java.util.List;
import java.util.Locale;

/**
 * Provides a ScanCallback for Bluetooth LE scanning.
 */
public final class BleScanCallback extends ScanCallback {
  /**
   * Only 0 is tested; every other value takes the BeaconMemberView path, so target must be of the
   * matching type or the cast throws ClassCastException.
   */
  public final int mode;
  public final Object target; // either BeaconScanner or BeaconMemberView

  public BleScanCallback(int mode, Object target) {
    this.mode = mode;
    this.target = target;
  }
  /* Receive advertisement information from a nearby BLE device.
   * @param results: result of scan
   */
  @Override //ScanCallback
  public final void onBatchScanResults(List<ScanResult> results) {
    super.onBatchScanResults(results);
    switch (mode) {
      case 0: {
        BeaconScanner beaconScanner = (BeaconScanner) target;
        Locale locale = beaconScanner.context.locale;
        // run() is called directly rather than on another thread, so the whole batch is handled on
        // the callback thread before this method returns.
        new ScanResultsTask(beaconScanner, results, 6,
          false)
          .run();
        return;
      }
      default: {
        BeaconMemberView memberView = (BeaconMemberView) target;
        Locale locale = memberView.parentScreen.app.locale;
        String tag = "MemberIconsGrid".concat(
            ".Runnable_BLE_Beacon_processScanResults.run(): ");

        // Each result is passed with its position; three results arrive as indices 0, 1 and 2.
        for (int i = 0, n = results.size(); i < n; i++) {
          try {
            memberView.processScanResult(tag, i, results.get(i));
          } catch (Exception e) {
            memberView.parentScreen.app.logError(tag, e);
            // The first failure is logged and ends the batch: if index 1 of 3 throws, index 2 is
            // never processed.
            break;
          }
        }
      }
    }
  }

  //ScanCallback
  @Override
  public final void onScanFailed(int errorCode) {
    // Both branches only call the base implementation, so neither target hears about a failed
    // scan.
    switch (mode) {
      case 0: {
        super.onScanFailed(errorCode);
        return;
      }
      default:
        super.onScanFailed(errorCode);
    }
  }

  //ScanCallback
  @Override
  public final void onScanResult(int callbackType, ScanResult result) {
    int mode = this.mode;
    super.onScanResult(callbackType, result);
    switch (mode) {
      case 0: {
        Object target = this.target; // BeaconScanner
        BeaconScanner beaconScanner = (BeaconScanner) target;
        Locale locale = beaconScanner.context.locale;
        beaconScanner.processScanResult(
            "Lev_Bluetooth.mScanCallback.onScanResult", -1, result);
        return;
      }
      default: {
        BeaconMemberView memberView = (BeaconMemberView) this.target;
        Locale locale = memberView.parentScreen.app.locale;
        memberView.processScanResult("MemberIconsGrid.m_BLE_Beacon_ScanCallback.onScanResult: ", -1, result);
      }
    }
  }
}
