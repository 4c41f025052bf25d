/*
 * Decodes two byte arrays received from a Bluetooth sensor into current and 24-hour temperature,
 * humidity and pressure readings, computes dew points from each temperature and humidity pair, and
 * shows the results in Android views. updateWithData fills the private reading fields. The
 * unit-aware getters and the two view methods read those fields. toJSON and fromJSON write and
 * restore the same sixteen readings under matching keys. Until updateWithData or fromJSON has run,
 * every reading is still Java's default of 0.0.
 */
package com.torrenia.mobility.blue_maestro.devices;

import app.device.Util;

import app.ui.TabPageGroup;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class BMPebble27
  extends BMDevice
{
  /**
   * Coefficients of the Magnus dew point formula used by calcDewPoint; DewPoint_NaN is the value
   * returned instead of a dew point when humidity is too low to take a logarithm.
   */
  public static final double const_17_27 = 17.27D;
  public static final double const_237_3 = 237.3D;
  public static final double const_100 = 100D;
  public static final double DewPoint_NaN = -199D;
  public static final String UNITSC = "º C";
  public static final String UNITSF = "º F";
  public static final String Celsius = "Celsius";
  public static final String Fahrenheit = "Fahrenheit";
  /**
   * Matches text such as "T23.5H45.0D10.9": a T, H and D, each followed by a signed number with
   * exactly one decimal digit, captured as three groups.
   */
  private static final Pattern burst_pattern = Pattern.compile("T(-?[0-9]+\\.[0-9])H(-?[0-9]+\\.[0-9])D(-?[0-9]+\\.[0-9])");
  public final String MODULE = "BMPebble27";
  public final String MODULEname = "BM_THP_27";
  /**
   * Becomes true only when fromJSON reads all sixteen reading keys without an exception; nothing
   * else in this class sets it.
   */
  public boolean IsValid_BMPebble27 = false;

  public BMPebble27(BluetoothDevice bluetoothDevice, byte InClassId)
  {
    super(bluetoothDevice, InClassId);
  }

  /**
   * Fills a details layout from the stored readings. Temperatures and dew points go through the
   * getters with the chosen unit string, and each value is formatted to one decimal place in the
   * display locale.
   */
  public void updateViewGroupForDetails(ViewGroup viewGroup)
  {
    String units;
    // The branch follows the app-wide setting, not the device's mode. The units string chosen here
    // is passed to every temperature getter, and a getter converts only when that string equals
    // UNITSF.
    if (LTA.useFahrenheit) {
      units = myR.getString(2131887808);
      myR.getString(2131887796);
    } else {
      units = myR.getString(2131887807);
      myR.getString(2131887798);
    }

    View temperatureLayout = (LinearLayout) viewGroup.findViewById(2131298363);
    View pressureLayout = (LinearLayout) viewGroup.findViewById(2131297605);
    View hiddenLayout = (LinearLayout) viewGroup.findViewById(2131297506);
    View humidityLayout = (LinearLayout) viewGroup.findViewById(2131296778);
    View dewPointLayout = (LinearLayout) viewGroup.findViewById(2131296539);
    // Visibility changes only for version 27. For any other version the layouts keep the
    // visibility they already had.
    if (version == 27) {
      temperatureLayout.setVisibility(View.VISIBLE);
      hiddenLayout.setVisibility(View.GONE);
      pressureLayout.setVisibility(View.VISIBLE);
      humidityLayout.setVisibility(View.VISIBLE);
      dewPointLayout.setVisibility(View.VISIBLE);
    }

    TextView nameView = (TextView) viewGroup.findViewById(2131298578);
    TextView modelView = (TextView) viewGroup.findViewById(2131298579);
    TextView infoView = (TextView) viewGroup.findViewById(2131298574);
    TextView statusView = (TextView) viewGroup.findViewById(2131298575);
    TextView unitModeView = (TextView) viewGroup.findViewById(2131299498);
    TextView currTemperatureView = (TextView) viewGroup.findViewById(2131298362);
    TextView currHumidityView = (TextView) viewGroup.findViewById(2131296777);
    TextView currPressureView = (TextView) viewGroup.findViewById(2131297603);
    TextView currDewPointView = (TextView) viewGroup.findViewById(2131296538);
    TextView high24TemperatureView = (TextView) viewGroup.findViewById(2131296761);
    TextView avg24TemperatureView = (TextView) viewGroup.findViewById(2131296350);
    TextView low24TemperatureView = (TextView) viewGroup.findViewById(2131297469);
    TextView high24HumidityView = (TextView) viewGroup.findViewById(2131296757);
    TextView avg24HumidityView = (TextView) viewGroup.findViewById(2131296346);
    TextView low24HumidityView = (TextView) viewGroup.findViewById(2131297465);
    TextView high24DewPointView = (TextView) viewGroup.findViewById(2131296755);
    TextView avg24DewPointView = (TextView) viewGroup.findViewById(2131296344);
    TextView low24DewPointView = (TextView) viewGroup.findViewById(2131297463);
    TextView high24PressureView = (TextView) viewGroup.findViewById(2131296759);
    TextView avg24PressureView = (TextView) viewGroup.findViewById(2131296348);
    TextView low24PressureView = (TextView) viewGroup.findViewById(2131297467);

    nameView.setText(getName());
    modelView.setText("BM_THP_27");
    infoView.setText("Addr : " + getAddress() + "\nClassID : " + refByte + "\nRefInt4 : " + refInt4
        + "\nLog interval : " + getLoggingInterval() + " s\nLog count : " + getLogCount());
    // rssi and version are cast to int so they print as whole numbers.
    statusView.setText("Signal : " + (int) rssi + "dB\nBattery : " + battery + "%\nVersion : " + (int) version
        + "\nMode : " + (int) mode + "\nBreach count : " + getNumBreach());
    // A getMode() value above 100 labels the unit field Fahrenheit, so 105 reads Fahrenheit and 5
    // reads Celsius.
    unitModeView.setText(getMode() > 100 ? Fahrenheit : Celsius);
    currTemperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", getCurrentTemperature(units), units));
    high24TemperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", getHighest24Temperature(units), units));
    avg24TemperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", getAverage24Temperature(units), units));
    low24TemperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", getLowest24Temperature(units), units));
    // Pressure fields are filled only for version 27. Humidity and dew point fields below are
    // filled for versions 27 and 23.
    if (version == 27) {
      currPressureView.setText(String.format(LTA.displayLocale, "%.1f%s", getCurrentPressure(), " hPa"));
      high24PressureView.setText(String.format(LTA.displayLocale, "%.1f%s", getHighest24Pressure(), " hPa"));
      avg24PressureView.setText(String.format(LTA.displayLocale, "%.1f%s", getAverage24Pressure(), " hPa"));
      low24PressureView.setText(String.format(LTA.displayLocale, "%.1f%s", getLowest24Pressure(), " hPa"));
    }
    if (version == 27 || version == 23) {
      currHumidityView.setText(String.format(LTA.displayLocale, "%.1f%s", getCurrentHumidity(), "%"));
      currDewPointView.setText(String.format(LTA.displayLocale, "%.1f%s", getCurrentDewPoint(units), units));
      high24HumidityView.setText(String.format(LTA.displayLocale, "%.1f%s", getHighest24Humidity(), "%"));
      avg24HumidityView.setText(String.format(LTA.displayLocale, "%.1f%s", getAverage24Humidity(), "%"));
      low24HumidityView.setText(String.format(LTA.displayLocale, "%.1f%s", getLowest24Humidity(), "%"));
      high24DewPointView.setText(String.format(LTA.displayLocale, "%.1f%s", getHighest24DewPoint(units), units));
      avg24DewPointView.setText(String.format(LTA.displayLocale, "%.1f%s", getAverage24DewPoint(units), units));
      low24DewPointView.setText(String.format(LTA.displayLocale, "%.1f%s", getLowest24DewPoint(units), units));
    }
  }

  /**
   * Fills a list row after the base class has filled it. Unlike the details view, it converts
   * temperatures with Util.c_to_f rather than the getters.
   */
  @Override
  public void updateDeviceListItem(TabPageGroup pageGroup, ViewGroup viewGroup)
  {
    super.updateDeviceListItem(pageGroup, viewGroup);
    try {
      TextView modelView = (TextView) viewGroup.findViewById(2131298579);
      modelView.setText("BM_THP_27");
      Lev_ThisApplication.styleTextView(modelView, LTA.theme.headerStyle);
      Button jsonButton = (Button) viewGroup.findViewById(2131298636);
      // The button is hidden, but its text still carries the full JSON string from toJSON.
      jsonButton.setVisibility(View.GONE);
      jsonButton.setText(toJSON());
      TextView temperatureView = (TextView) viewGroup.findViewById(2131298770);
      TextView humidityView = (TextView) viewGroup.findViewById(2131298634);
      TextView dewPointView = (TextView) viewGroup.findViewById(2131298583);
      View hiddenView = (TextView) viewGroup.findViewById(2131298584);
      TextView pressureView = (TextView) viewGroup.findViewById(2131298690);
      pressureView.setVisibility(View.VISIBLE);
      temperatureView.setVisibility(View.VISIBLE);
      String dewPointText;
      if (LTA.useFahrenheit) {
        String units = myR.getString(2131887808);
        temperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", Util.c_to_f(currTemperature), units));
        dewPointText = String.format(LTA.displayLocale, "%.1f%s", Util.c_to_f(currDewPoint), units);
      } else {
        String units = myR.getString(2131887807);
        temperatureView.setText(String.format(LTA.displayLocale, "%.1f%s", currTemperature, units));
        dewPointText = String.format(LTA.displayLocale, "%.1f%s", currDewPoint, units);
      }
      dewPointView.setText(dewPointText);
      humidityView.setVisibility(View.VISIBLE);
      // String concatenation uses Double.toString, not displayLocale, so humidity and pressure are
      // neither rounded to one decimal place nor localised here.
      humidityView.setText(getCurrentHumidity() + "%");
      dewPointView.setVisibility(View.VISIBLE);
      hiddenView.setVisibility(View.GONE);
      pressureView.setVisibility(View.VISIBLE);
      pressureView.setText(getCurrentPressure() + " hPa");
    }
    catch (Exception e) {
      // findViewById returns null for an absent view, so a missing id throws here. The exception
      // is printed, and the views after the failing step stay as they were.
      e.printStackTrace();
    }
  }
 
  /**
   * Leaves every reading at 0.0 until updateWithData or fromJSON fills it.
   */
  public BMPebble27() {        /* Do Nothing */    }

    /**
     * Decoded values: temperatures in Celsius, humidity in percent, pressure in hPa. The dew point
     * fields are always computed by calcDewPoint, never read from the bytes.
     */
    private double currTemperature;
    private double currHumidity;
    private double currPressure;
    private double currDewPoint;

    private double high24Temperature;
    private double high24Humidity;
    private double high24Pressure;
    private double high24DewPoint;
    private double low24Temperature;
    private double low24Humidity;
    private double low24Pressure;
    private double low24DewPoint;
    private double avg24Temperature;
    private double avg24Humidity;
    private double avg24Pressure;
    private double avg24DewPoint;

    private double lowTemperature;
    private double lowHumidity;
    private double highTemperature;
    private double highHumidity;
    
    private int numBreach;
    private int refInt2;

    public int getRefInt2()
    {
      return refInt2;
    }
    
    /**
     * Magnus approximation: alpha = ln(RH/100) + 17.27·T/(237.3+T), and the dew point is
     * 237.3·alpha/(17.27−alpha). For T=20 and RH=50, alpha ≈ −0.6931 + 1.3424 = 0.6493, so the dew
     * point ≈ 154.08/16.62 ≈ 9.27 °C.
     */
    public double calcDewPoint(double temperature, double humditity)
    {
       // Humidity below 1.0, including 0 where the logarithm would be negative infinity, returns
       // the −199 sentinel. The Fahrenheit getters convert that sentinel too, giving −326.2.
       if( humditity < 1.0 )
       {
         return DewPoint_NaN;
       }
       else
       {
         double alpha = (Math.log(humditity / const_100) + ((const_17_27*temperature)/(const_237_3+temperature)));
         return (const_237_3 * alpha) / (const_17_27 - alpha);
       }
    }

    /**
     * The base class handles its part of the data first, then this method reads fixed byte
     * offsets. Both arrays must be long enough for the highest index read, 16 in dataBytes and 27
     * in data2Bytes, or an ArrayIndexOutOfBoundsException ends the update partway.
     */
    @Override
    public void updateWithData(long rxtime, int rxRssi, String address, byte[] dataBytes, byte[] data2Bytes)
    {
        super.updateWithData(rxtime, rxRssi, address, dataBytes, data2Bytes);

        // The byte is signed, so a value of 96 gives 100 − 4·3 = 88 and 100 gives 100.
        battery = 100 - (100 - dataBytes[4]) * 3;
        loggingInterval   = convertToInt16(dataBytes[5], dataBytes[6]);
        // Each 16-bit value is divided by ten, so a decoded 235 becomes 23.5.
        this.currTemperature = convertToInt16(dataBytes[9], dataBytes[10])/10.0;
        this.currHumidity =    convertToInt16(dataBytes[11], dataBytes[12])/10.0;
        this.currPressure =    convertToInt16(dataBytes[13], dataBytes[14])/10.0;
        this.currDewPoint = calcDewPoint(currTemperature,currHumidity);

        // mode keeps the raw signed byte. isInAeroplaneMode and the Fahrenheit label read it as
        // decimal digits.
        this.mode = (dataBytes[15]);
        this.numBreach = convertToInt8(dataBytes[16]);

        this.high24Pressure = convertToInt16(data2Bytes[3], data2Bytes[4]) / 10.0;
        this.avg24Pressure = convertToInt16(data2Bytes[5], data2Bytes[6]) / 10.0;
        this.low24Pressure = convertToInt16(data2Bytes[7], data2Bytes[8]) / 10.0;
        this.refInt2   = convertToInt16( data2Bytes[9], data2Bytes[10]);
        this.high24Temperature = convertToInt16(data2Bytes[11], data2Bytes[12])/10.0;
        this.high24Humidity = convertToInt16(data2Bytes[13], data2Bytes[14])/10.0;
        // The high, low and average dew points are each derived from the matching temperature and
        // humidity pair, not from separate bytes.
        this.high24DewPoint = calcDewPoint(high24Temperature,high24Humidity);

        this.low24Temperature = convertToInt16(data2Bytes[15], data2Bytes[16])/10.0;
        this.low24Humidity = convertToInt16(data2Bytes[17], data2Bytes[18])/10.0;
        this.low24DewPoint = calcDewPoint(low24Temperature,low24Humidity);

        this.avg24Temperature = convertToInt16(data2Bytes[19], data2Bytes[20])/10.0;
        this.avg24Humidity = convertToInt16(data2Bytes[21], data2Bytes[22])/10.0;

        this.avg24DewPoint = calcDewPoint(avg24Temperature,avg24Humidity);
        this.refByte = convertToUInt8(data2Bytes[23]);
        // Big-endian 32-bit value. Masking each byte with 0xff stops sign extension, so bytes 00
        // 00 01 02 give 258 and not a negative number.
        this.refInt4 =     (data2Bytes[24]&0xff)<<24   | (data2Bytes[25]&0xff)<<16   | (data2Bytes[26]&0xff)<<8  | (data2Bytes[27]&0xff);
        // Runs last, after refByte and refInt4 have been set from this packet.
        referenceDate = this.getReferenceDate();
    }
    public boolean isInAeroplaneMode()
    {
      // Only the last two decimal digits count, so both 5 and 105 mean aeroplane mode.
      return (this.mode%100 == 5);
    }
    public boolean isInFahrenheit()
    {
      // Reflects the app-wide preference, not the device's own mode byte.
      return LTA.useFahrenheit;
    }
    public int getNumBreach() { return numBreach;}
    public String getTempUnits()
    {
      return isInFahrenheit() ? UNITSF : UNITSC;
    }
    /**
     * The 16-bit refInt2 value, widened to double.
     */
    public double getUserInput()
    {
      return (double)refInt2;
    }
    /**
     * Returns Fahrenheit only when units matches UNITSF as a whole-string regular expression; that
     * text holds no special characters, so this acts as an exact comparison. For example, 23.5 °C
     * becomes 23.5·1.8+32 = 74.3.
     */
    public double getCurrentTemperature(String units)
    {
      double conv_Temperature = currTemperature*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : currTemperature);
    }
    public double getCurrentHumidity()
    {
      return currHumidity;
    }
    public double getCurrentDewPoint(String units)
    {
      double conv_Temperature = currDewPoint*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : currDewPoint);
    }
    public double getCurrentPressure()
    {
        return currPressure;
    }
    public double getHighest24Temperature(String units)
    {
        double conv_Temperature = high24Temperature*1.8+32.0;
        return (units.matches(UNITSF)? conv_Temperature : high24Temperature);
    }
    public double getHighest24Humidity()
    {
      return high24Humidity;
    }
    public double getHighest24DewPoint(String units)
    {
      double conv_Temperature = high24DewPoint*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : high24DewPoint);
    }
    public double getHighest24Pressure()
    {
      return high24Pressure;
    }
    public double getAverage24Temperature(String units)
    {
      double conv_Temperature = avg24Temperature*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : avg24Temperature);
    }
    public double getAverage24Humidity()
    {
      return avg24Humidity;
    }
    public double getAverage24DewPoint(String units)
    {
      double conv_Temperature = avg24DewPoint*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : avg24DewPoint);
    }
    public double getAverage24Pressure()
    {
      return avg24Pressure;
    }
    public double getLowest24Temperature(String units)
    {
      double conv_Temperature = low24Temperature*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : low24Temperature);
    }
    public double getLowest24Humidity()
    {
      return low24Humidity;
    }
    public double getLowest24DewPoint(String units)
    {
      double conv_Temperature = low24DewPoint*1.8+32.0;
      return (units.matches(UNITSF)? conv_Temperature : low24DewPoint);
    }
    public double getLowest24Pressure()
    {
      return low24Pressure;
    }

    /**
     * Restores the readings from the keys written by toJSON. A missing or non-numeric key makes
     * getDouble throw. The exception is printed, the fields already read keep their new values,
     * and IsValid_BMPebble27 is left unchanged.
     */
    @Override
    public JSONObject fromJSON(String json) {
    JSONObject root = null;

      try {
        root = super.fromJSON(json);
        if(root != null) {
          currTemperature  = root.getDouble("curT");
          currHumidity     = root.getDouble("curH");
          currDewPoint     = root.getDouble("curDP");
          currPressure     = root.getDouble("curP");
          high24Temperature  = root.getDouble("high24T");
          high24Humidity     = root.getDouble("high24H");
          high24DewPoint     = root.getDouble("high24DP");
          high24Pressure     = root.getDouble("high24P");
          low24Temperature  = root.getDouble("low24T");
          low24Humidity     = root.getDouble("low24H");
          low24DewPoint     = root.getDouble("low24DP");
          low24Pressure     = root.getDouble("low24P");
          avg24Temperature  = root.getDouble("avg24T");
          avg24Humidity     = root.getDouble("avg24H");
          avg24DewPoint     = root.getDouble("avg24DP");
          avg24Pressure     = root.getDouble("avg24P");
          IsValid_BMPebble27 = true;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    // Returns whatever the base class parsed, even if reading one of the keys above failed, so a
    // non-null result does not prove these readings were restored.
    return root;
  }

  /**
   * Appends sixteen readings to the base class's JSON text. Each entry begins with a comma so it
   * continues that text, and no closing brace is added here. The keys must stay identical to those
   * in fromJSON.
   */
  @Override
  public String toJSON() {
    final StringBuilder sb = new StringBuilder(1000);
    sb.append(super.toJSON());
    // jsonLocale fixes the decimal separator, and %.1f rounds, so a dew point of 9.2703 is written
    // as 9.3 and a later fromJSON restores it only to one decimal place.
    sb.append(String.format(LTA.jsonLocale, ",\n\"curT\":%.1f", currTemperature));
    sb.append(String.format(LTA.jsonLocale, ",\n\"curH\":%.1f", currHumidity));
    sb.append(String.format(LTA.jsonLocale, ",\n\"curDP\":%.1f", currDewPoint));
    sb.append(String.format(LTA.jsonLocale, ",\n\"curP\":%.1f", currPressure));
    sb.append(String.format(LTA.jsonLocale, ",\n\"high24T\":%.1f", high24Temperature));
    sb.append(String.format(LTA.jsonLocale, ",\n\"high24H\":%.1f", high24Humidity));
    sb.append(String.format(LTA.jsonLocale, ",\n\"high24DP\":%.1f", high24DewPoint));
    sb.append(String.format(LTA.jsonLocale, ",\n\"high24P\":%.1f", high24Pressure));
    sb.append(String.format(LTA.jsonLocale, ",\n\"low24T\":%.1f", low24Temperature));
    sb.append(String.format(LTA.jsonLocale, ",\n\"low24H\":%.1f", low24Humidity));
    sb.append(String.format(LTA.jsonLocale, ",\n\"low24DP\":%.1f", low24DewPoint));
    sb.append(String.format(LTA.jsonLocale, ",\n\"low24P\":%.1f", low24Pressure));
    sb.append(String.format(LTA.jsonLocale, ",\n\"avg24T\":%.1f", avg24Temperature));
    sb.append(String.format(LTA.jsonLocale, ",\n\"avg24H\":%.1f", avg24Humidity));
    sb.append(String.format(LTA.jsonLocale, ",\n\"avg24DP\":%.1f", avg24DewPoint));
    sb.append(String.format(LTA.jsonLocale, ",\n\"avg24P\":%.1f", avg24Pressure));
    return sb.toString();
  }
}
