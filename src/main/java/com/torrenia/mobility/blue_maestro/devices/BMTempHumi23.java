/*
 * Holds the latest readings of one temperature and humidity sensor and shows them on screen.
 * updateWithData decodes the advertisement bytes and the extended register bytes into current,
 * all-time and 24-hour values, and fromJSON restores the same values from stored text. Dew points
 * are not read from the device but derived with calcDewPoint from each matching temperature and
 * humidity pair. Values are kept in Celsius and converted on read when a Fahrenheit unit is asked
 * for. updateDeviceListItem fills a compact list row, and updateViewGroupForDetails fills the full
 * details layout.
 */
package com.torrenia.mobility.blue_maestro.devices;

import app.ui.TabPageGroup;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class BMTempHumi23 extends BMDevice {
    public static final String Fahrenheit = "Fahrenheit";
    public static final String Celsius = "Celsius";
    /**
     * The unit getters compare their argument with this string through String.matches, and since
     * it holds no regex metacharacters that acts as an exact equality test; any other string,
     * UNITSC included, returns the stored Celsius value.
     */
    public static final String UNITSF = "\u00ba F";
    public static final String UNITSC= "\u00ba C";
    public static final double const_100 = 100.0;
    /**
     * These two constants are the coefficients of the Magnus dew point formula used by
     * calcDewPoint.
     */
    public static final double const_17_27 = 17.27;
    public static final double const_237_3 = 237.3;

    /**
     * Temperatures and dew points here are in degrees Celsius and humidities in percent, which is
     * why the getters apply 1.8 * x + 32 only on request.
     */
    private double currTemperature;
    private double currHumidity;
    private double currDewPoint;
    private double highTemperature;
    private double highHumidity;
    private double lowTemperature;
    private double lowHumidity;
    /**
     * The three 24-hour dew point fields are computed rather than decoded: each comes from
     * calcDewPoint over the 24-hour temperature and humidity of the same kind (high, low or
     * average).
     */
    private double high24Temperature;
    private double high24Humidity;
    private double high24DewPoint;
    private double low24Temperature;
    private double low24Humidity;
    private double low24DewPoint;
    private double avg24Temperature;
    private double avg24Humidity;
    private double avg24DewPoint;
    /**
     * Only updateWithData sets this; toJSON and fromJSON do not carry it, so a restored object
     * keeps whatever count it already had.
     */
    private int numBreach;
    /**
     * Matches text such as "T23.5H45.0D11.2", capturing temperature, humidity and dew point as
     * signed numbers with exactly one decimal.
     */
    private static final Pattern burst_pattern = Pattern.compile("T(-?[0-9]+\\.[0-9])H(-?[0-9]+\\.[0-9])D(-?[0-9]+\\.[0-9])");

    public final String MODULE = "BMTempHumi23";
    public final String MODULEname = "BM_TH_23";
    /**
     * Becomes true only once fromJSON has read every one of its keys; it is never set back to
     * false here.
     */
    public boolean IsValid_BMTempHumi23 = false;
    public BMTempHumi23(){
        super();
    }

    public BMTempHumi23(BluetoothDevice device, byte rssi) {
        super(device, rssi);
    }

    //Currents
    public String getTempUnits() {
        // Chooses the symbol from the app-wide Fahrenheit setting, not from the device mode.
        return isInFahrenheit() ? UNITSF : UNITSC;
    }

    public double getCurrentTemperature(String unit) {
        double temperature = currTemperature;

        // For example a stored 25.0 is returned as 1.8 * 25.0 + 32.0 = 77.0 when the unit is
        // UNITSF.
        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getCurrentHumidity() {
        return currHumidity;
    }

    public double getCurrentDewPoint(String unit) {
        double dewPoint = currDewPoint;

        if (unit.matches(UNITSF)) {
            dewPoint = 1.8 * dewPoint + 32.0;
        }

        return dewPoint;
    }

    //Historicals
    public double getHighestTemperature(String unit) {
        double temperature = highTemperature;

        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getLowestTemperature(String unit) {
        double temperature = lowTemperature;

        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getHighest24Temperature(String unit) {
        double temperature = high24Temperature;

        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getAverage24Temperature(String unit) {
        double temperature = avg24Temperature;

        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getLowest24Temperature(String unit) {
        double temperature = low24Temperature;

        if (unit.matches(UNITSF)) {
            temperature = 1.8 * temperature + 32.0;
        }

        return temperature;
    }

    public double getHighestHumidity() {
        return highHumidity;
    }

    public double getLowestHumidity() {
        return lowHumidity;
    }

    public double getHighest24Humidity() {
        return high24Humidity;
    }

    public double getAverage24Humidity() {
        return avg24Humidity;
    }

    public double getLowest24Humidity() {
        return low24Humidity;
    }

    public double getHighest24DewPoint(String unit) {
        double dewPoint = high24DewPoint;

        if (unit.matches(UNITSF)) {
            dewPoint = 1.8 * dewPoint + 32.0;
        }

        return dewPoint;
    }

    public double getAverage24DewPoint(String unit) {
        double dewPoint = avg24DewPoint;

        if (unit.matches(UNITSF)) {
            dewPoint = 1.8 * dewPoint + 32.0;
        }

        return dewPoint;
    }

    public double getLowest24DewPoint(String unit) {
        double dewPoint = low24DewPoint;

        if (unit.matches(UNITSF)) {
            dewPoint = 1.8 * dewPoint + 32.0;
        }

        return dewPoint;
    }

    public int getNumBreach() {
        return numBreach;
    }

    // Internal State
    public boolean isInAeroplaneMode() {
        // Only the last two decimal digits count, so mode 5 and mode 105 both report aeroplane
        // mode.
        return (mode % 100) == 5;
    }

    public boolean isInFahrenheit() {
        return LTA.useFahrenheit;
    }

    @Override
    public JSONObject fromJSON(String p_json)
    {
        JSONObject json=null;
        try
        {
            // The base class parses the text; a null result skips all field reads and is returned
            // as is.
            json = super.fromJSON(p_json);
            if (json != null) {
                // getDouble throws on a missing or non-numeric key, so fields read before the
                // failure keep their new values and the later ones keep their old ones, and
                // IsValid_BMTempHumi23 is left unchanged.
                currTemperature = json.getDouble("curT");
                currHumidity = json.getDouble("curH");
                currDewPoint = json.getDouble("curDP");
                highTemperature = json.getDouble("highT");
                highHumidity = json.getDouble("highH");
                lowTemperature = json.getDouble("lowT");
                lowHumidity = json.getDouble("lowH");
                high24Temperature = json.getDouble("high24T");
                high24Humidity = json.getDouble("high24H");
                high24DewPoint = json.getDouble("high24DP");
                low24Temperature = json.getDouble("low24T");
                low24Humidity = json.getDouble("low24H");
                low24DewPoint = json.getDouble("low24DP");
                avg24Temperature = json.getDouble("avg24T");
                avg24Humidity = json.getDouble("avg24H");
                avg24DewPoint = json.getDouble("avg24DP");

                IsValid_BMTempHumi23 = true;
            }
        }
        catch (Exception e)
        {
            // Any failure is only printed; the method still returns the parsed object, which can
            // be non-null even when some keys were missing.
            e.printStackTrace();
            String ex = e.getMessage();
            String e1 = "Exception: ";
            MODULE.concat("." + "fromJSON" + e1 + ex);

        }
        return json;
    }
    @Override
    public void updateDeviceListItem(TabPageGroup p_TabPageGroup, ViewGroup p_ViewGrp)
    {
        // The base class fills the shared parts of the row first; this override then overwrites
        // the type label and the reading views.
        super.updateDeviceListItem(p_TabPageGroup,p_ViewGrp);
        try
        {
            TextView  vL = (TextView)p_ViewGrp.findViewById(R.id.detail_type);
            vL.setText(MODULEname);
            Lev_ThisApplication.applyTextStyle(vL, LTA.textStyles.deviceTitle);

            final Button button = (Button) p_ViewGrp.findViewById(R.id.JSON);
            // The button is hidden but still carries the full JSON text of the device.
            button.setVisibility(View.GONE);
            button.setText(this.toJSON());

            TextView sT = p_ViewGrp.findViewById(R.id.device_list_temp);
            TextView sH = p_ViewGrp.findViewById(R.id.device_list_humi);
            TextView sD = p_ViewGrp.findViewById(R.id.device_list_dwpt);

            TextView sB = p_ViewGrp.findViewById(R.id.meas_bp_value_name);
            TextView sB1 = p_ViewGrp.findViewById(R.id.meas_bp_curr);
            sB1.setVisibility(View.GONE);
            sT.setVisibility(View.VISIBLE);

                // The conversion here goes through Util.c_to_f and the unit suffix comes from
                // string resources, not from the getters and UNITSF.
                if (LTA.useFahrenheit)
                {
                    String g = myR.getString(R.string.infix_deg_fahrenheit);
                    sT.setText(String.format(LTA.displayLocale, "%.1f%s",app.device.Util.c_to_f(this.currTemperature),g));
                sD.setText(String.format(LTA.displayLocale, "%.1f%s",app.device.Util.c_to_f(this.currDewPoint),g));
                }
                else
                {
                    String g = myR.getString(R.string.infix_deg_celcius);
                    sT.setText(String.format(LTA.displayLocale, "%.1f%s", this.currTemperature,g));
                    sD.setText(String.format(LTA.displayLocale, "%.1f%s", this.currDewPoint,g));
                }

            sH.setVisibility(View.VISIBLE);
            // Humidity is joined as a plain double rather than formatted, so 45.0 shows as
            // "45.0%".
            sH.setText(this.getCurrentHumidity() + "%");

            sD.setVisibility(View.VISIBLE);

            // The pressure views do not apply to this device, so both are hidden.
            sB.setVisibility(View.GONE);
            sB1.setVisibility(View.GONE);

            }
        catch (Exception e)
        {
            // A view missing from the row layout makes a call on null throw, which ends the update
            // here with the rest of the row untouched.
            e.printStackTrace();
            String ex = e.getMessage();
            String e1 = "Exception: ";
            MODULE.concat("." + "updateDeviceListItem" + e1 + ex);

        }
    }
    /**
     * Fills the details layout: shows the temperature, humidity and dew point sections, hides the
     * pressure section, writes device identity and status text, and then writes the readings that
     * the device version supports. The unit string comes from resources and is passed to the
     * getters, so values are converted only when that string equals UNITSF exactly.
     */
    public void updateViewGroupForDetails(ViewGroup p_details){
        String units;
        if (LTA.useFahrenheit) {
            units = myR.getString(R.string.infix_deg_fahrenheit);
        } else {
            units = myR.getString(R.string.infix_deg_celcius);
        }

        LinearLayout CT = (LinearLayout) p_details.findViewById(R.id.meas_children_holder_T);
        LinearLayout CH = (LinearLayout) p_details.findViewById(R.id.meas_children_holder_H);
        LinearLayout CB = (LinearLayout) p_details.findViewById(R.id.meas_children_holder_BP);
        LinearLayout DW = (LinearLayout) p_details.findViewById(R.id.meas_children_holder_DW);
        LinearLayout D = (LinearLayout) p_details.findViewById(R.id.details_holder);

        CT.setVisibility(View.VISIBLE);
        CH.setVisibility(View.VISIBLE);
        CB.setVisibility(View.GONE);
        DW.setVisibility(View.VISIBLE);
        D.setVisibility(View.VISIBLE);

        TextView n = p_details.findViewById(R.id.detail_name);
        TextView t = p_details.findViewById(R.id.detail_type);
        TextView address = p_details.findViewById(R.id.detail_address);
        TextView status = p_details.findViewById(R.id.detail_status);
        TextView modev = p_details.findViewById(R.id.detail_mode);

        TextView tempCurrent = p_details.findViewById(R.id.meas_temp_curr);
        TextView humiCurrent = p_details.findViewById(R.id.meas_humi_curr);

        TextView bpCurrentName = p_details.findViewById(R.id.meas_bp_curr_name);
        bpCurrentName .setVisibility(View.GONE);

        TextView dwpt = p_details.findViewById(R.id.meas_dwpt_curr);
        TextView high24Temperature = p_details.findViewById(R.id.meas_temp_high_24h);
        TextView avg24Temperature = p_details.findViewById(R.id.meas_temp_avg_24h);
        TextView low24Temperature = p_details.findViewById(R.id.meas_temp_low_24h);
        TextView high24Humidity = p_details.findViewById(R.id.meas_humi_high_24h);
        TextView avg24Humidity = p_details.findViewById(R.id.meas_humi_avg_24h);
        TextView low24Humidity = p_details.findViewById(R.id.meas_humi_low_24h);
        TextView high24DwPt = p_details.findViewById(R.id.meas_dwpt_high_24h);
        TextView avg24DwPt = p_details.findViewById(R.id.meas_dwpt_avg_24h);
        TextView low24DwPt = p_details.findViewById(R.id.meas_dwpt_low_24h);
        TextView ldt = p_details.findViewById(R.id.detail_ldt);
        TextView allTimeHighTemperature = p_details.findViewById(R.id.meas_temp_high_fr);
        TextView allTimeLowTemperature = p_details.findViewById(R.id.meas_temp_low_fr);
        TextView allTimeHighHumidity = p_details.findViewById(R.id.meas_humi_high_fr);
        TextView allTimeLowHumidity = p_details.findViewById(R.id.meas_humi_low_fr);

        n.setText(this.getName());
        t.setText(this.MODULEname);
        // Identity block built from the base device fields, for example an interval of 60 and a
        // count of 100 show as "Log interval : 60 s" and "Log count : 100".
        address.setText("Addr : " + this.getAddress()+"\nClassID : " + this.refByte+"\nRefInt4 : " + this.refInt4+"\nLog interval : " + this.getLoggingInterval()+" s\nLog count : " + logCount);
        status.setText("Signal : " + this.rssi + "dB" + "\nBattery : "+this.battery + "%\nVersion : " + version+"\nMode : "+mode+ "\nBreach count : "+this.getNumBreach());

        // A mode above 100 is labelled Fahrenheit, so mode 105 shows Fahrenheit and also counts as
        // aeroplane mode in isInAeroplaneMode.
        modev.setText(this.getMode() > 100 ? "Fahrenheit" : "Celsius");

        tempCurrent.setText(String.format(LTA.displayLocale, "%.1f%s", this.getCurrentTemperature(units),units));
        String  high24t = String.format(LTA.displayLocale, "%.1f%s", this.getHighest24Temperature(units),units);
        String  avg24t = String.format(LTA.displayLocale, "%.1f%s", this.getAverage24Temperature(units),units);
        String  low24t =String.format(LTA.displayLocale, "%.1f%s",
                this.getLowest24Temperature(units),units);

        high24Temperature.setText(high24t);
        avg24Temperature.setText(avg24t);
        low24Temperature.setText(low24t);

        // The log time span and the all-time highs and lows are shown only for version 23; for
        // other versions those views keep their earlier text.
        if (version == 23 )
        {
            // Time span covered by the stored logs
            int time = this.logCount * this.loggingInterval;
            String timeUnits = "";
            // The thresholds pick a unit, and integer division truncates: 100 logs every 60 s
            // gives 6000 s, past 120 and under 7200, so "Last 100 minutes"; 5000 s would show 83
            // minutes.
            if (time <=120)
            {
                timeUnits = String.format(LTA.displayLocale, "Last %d seconds",time);
            }
            else if(time <=7200)
            {
                timeUnits = String.format(LTA.displayLocale, "Last %d minutes",time/60);
            }
            else if(time <=60*60*5*24)
            {
                timeUnits = String.format(LTA.displayLocale, "Last %d hours",time/3600);
            }
            else
            {
                timeUnits = String.format(LTA.displayLocale, "Last %d days",time/(3600*24));
            }
            ldt.setText(timeUnits);

            // The 24-hour string variables are reused here as scratch space for the all-time
            // values.
            avg24t = String.format(LTA.displayLocale, "%.1f%s", this.getHighestTemperature(units),units);
            high24t =String.format(LTA.displayLocale, "%.1f%s",this.getLowestTemperature(units),units);

            allTimeHighTemperature.setText(avg24t);
            allTimeLowTemperature.setText(high24t);

            high24t = String.format(LTA.displayLocale, "%.1f%s", this.getHighestHumidity(),"%");
            avg24t =  String.format(LTA.displayLocale, "%.1f%s", this.getLowestHumidity(),"%");
            allTimeHighHumidity.setText(high24t);
            allTimeLowHumidity.setText(avg24t);
        }

        // Humidity and dew point sections are filled only for versions 23 and 27; other versions
        // show only the temperature rows above.
        if (version == 27 ||version == 23)
        {
            humiCurrent.setText(String.format(LTA.displayLocale, "%.1f%s", this.getCurrentHumidity(),"%"));
            dwpt.setText(String.format(LTA.displayLocale, "%.1f%s", this.getCurrentDewPoint(units),units));
            high24t = String.format(LTA.displayLocale, "%.1f%s", this.getHighest24Humidity(),"%");
            avg24t =  String.format(LTA.displayLocale, "%.1f%s", this.getAverage24Humidity(),"%");
            low24t =  String.format(LTA.displayLocale, "%.1f%s", this.getLowest24Humidity(),"%");
            high24Humidity.setText(high24t);
            avg24Humidity.setText(avg24t);
            low24Humidity.setText(low24t);

            high24t =String.format(LTA.displayLocale, "%.1f%s", this.getHighest24DewPoint(units),units);
            avg24t =  String.format(LTA.displayLocale, "%.1f%s", this.getAverage24DewPoint(units),units);
            low24t = String.format(LTA.displayLocale, "%.1f%s",this.getLowest24DewPoint(units),units);
            high24DwPt.setText(high24t);
            avg24DwPt.setText(avg24t);
            low24DwPt.setText(low24t);
        }

    }

    @Override
    public void updateWithData(long timeStamp, int rssi, String deviceAddress, byte[] data, byte[] reg5ExtendedData) {
        // The base class handles the shared fields before this method decodes the model-specific
        // bytes; data must hold at least 17 bytes and reg5ExtendedData at least 28, or an index
        // exception is thrown.
        super.updateWithData(timeStamp, rssi, deviceAddress, data, reg5ExtendedData);
        // Scales the raw battery byte so every unit below 100 costs three percent: 90 gives 100 -
        // 10 * 3 = 70, and no clamping is applied, so 60 gives -20.
        this.battery = (100 - ((100 - data[4]) * 3));
        this.loggingInterval = BMDevice.convertToInt16(data[5], data[6]);
        // Readings come as 16-bit tenths, so a raw 235 becomes 23.5.
        this.currTemperature = BMDevice.convertToInt16(data[9], data[10]) / 10.0;
        this.currHumidity = BMDevice.convertToInt16(data[11], data[12]) / 10.0;
        this.currDewPoint = calcDewPoint(this.currTemperature, this.currHumidity);
        // The signed byte is kept as is and later read by isInAeroplaneMode and the details mode
        // label.
        this.mode = data[15];
        this.numBreach = BMDevice.convertToInt8(data[16]);

        // The extended register holds 16-bit tenths in pairs: all-time high and low, then 24-hour
        // high, low and average, each as temperature followed by humidity.
        this.highTemperature = BMDevice.convertToInt16(reg5ExtendedData[3],
                reg5ExtendedData[4]) / 10.0;
        this.highHumidity = BMDevice.convertToInt16(reg5ExtendedData[5],
                reg5ExtendedData[6]) / 10.0;
        this.lowTemperature = BMDevice.convertToInt16(reg5ExtendedData[7],
                reg5ExtendedData[8]) / 10.0;
        this.lowHumidity = BMDevice.convertToInt16(reg5ExtendedData[9],
                reg5ExtendedData[10]) / 10.0;
        this.high24Temperature = BMDevice.convertToInt16(reg5ExtendedData[11],
                reg5ExtendedData[12]) / 10.0;
        this.high24Humidity = BMDevice.convertToInt16(reg5ExtendedData[13],
                reg5ExtendedData[14]) / 10.0;
        this.high24DewPoint = calcDewPoint(this.high24Temperature, this.high24Humidity);
        this.low24Temperature = BMDevice.convertToInt16(reg5ExtendedData[15],
                reg5ExtendedData[16]) / 10.0;
        this.low24Humidity = BMDevice.convertToInt16(reg5ExtendedData[17],
                reg5ExtendedData[18]) / 10.0;
        this.low24DewPoint = calcDewPoint(this.low24Temperature, this.low24Humidity);
        this.avg24Temperature = BMDevice.convertToInt16(reg5ExtendedData[19],
                reg5ExtendedData[20]) / 10.0;
        this.avg24Humidity = BMDevice.convertToInt16(reg5ExtendedData[21],
                reg5ExtendedData[22]) / 10.0;
        this.avg24DewPoint = calcDewPoint(this.avg24Temperature, this.avg24Humidity);
        //get reference date
        this.refByte =   BMDevice.convertToUInt8(reg5ExtendedData[23]);
        // Joins four bytes with the first as the most significant, masking each with 0xFF so
        // negative bytes do not sign-extend: 00 00 01 02 gives 258, and a first byte of 0x80 or
        // more gives a negative int.
        this.refInt4 = (reg5ExtendedData[24]&0x000000FF)<< 24|
        (reg5ExtendedData[25]&0x000000FF)<< 16|
        (reg5ExtendedData[26]&0x000000FF)<< 8|
        (reg5ExtendedData[27]&0x000000FF);
        // Must run after refByte and refInt4 are set, since the reference date is derived from the
        // base class state.
        this.referenceDate = this.getReferenceDate();

    }

    // Magnus approximation of the dew point
    public double calcDewPoint(double temp, double humidity) {
        // Worked example at 20 degrees and 50 percent: ln(0.5) is about -0.693 and 17.27 * 20 /
        // 257.3 about 1.342, so v is about 0.649 and the result is about 237.3 * 0.649 / 16.621,
        // roughly 9.3 degrees. A humidity of 0 makes the log negative infinity and the result NaN.
        double v = Math.log(humidity / 100) + const_17_27 * temp / (const_237_3 + temp);
        return const_237_3 * v / (const_17_27 - v);
    }

    @Override
    public String toJSON()
    {

        // Each fragment begins with a comma so it extends the object text from the base class,
        // using the keys fromJSON reads. Values are rounded to one decimal, so a dew point of 9.27
        // comes back from fromJSON as 9.3.
        StringBuilder j =
                new StringBuilder(1000).append(super.toJSON()).append(String.format(LTA.jsonLocale, ",\n\"curT\":%.1f",this.currTemperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"curH\":%.1f",this.currHumidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"curDP\":%.1f",this.currDewPoint)).
                        append(String.format(LTA.jsonLocale, ",\n\"highT\":%.1f",this.highTemperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"highH\":%.1f",this.highHumidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"lowT\":%.1f",this.lowTemperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"lowH\":%.1f",this.lowHumidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"high24T\":%.1f",this.high24Temperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"high24H\":%.1f",this.high24Humidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"high24DP\":%.1f",this.high24DewPoint)).
                        append(String.format(LTA.jsonLocale, ",\n\"low24T\":%.1f",this.low24Temperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"low24H\":%.1f",this.low24Humidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"low24DP\":%.1f",this.low24DewPoint)).
                        append(String.format(LTA.jsonLocale, ",\n\"avg24T\":%.1f",this.avg24Temperature)).
                        append(String.format(LTA.jsonLocale, ",\n\"avg24H\":%.1f",this.avg24Humidity)).
                        append(String.format(LTA.jsonLocale, ",\n\"avg24DP\":%.1f",this.avg24DewPoint));


        return j.toString();
    }



}
