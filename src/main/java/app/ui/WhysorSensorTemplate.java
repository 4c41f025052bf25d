/*
 * Sensor template parsed from the JSON object passed to the constructor. Text fields are read in a
 * fixed order, and parsing stops at the first missing one, leaving the later fields null. The
 * numeric limits and metadata are optional. A short unit symbol is derived from the unit, and the
 * parsed values are written back out as text into the json field; errors are logged through the
 * api's application rather than thrown.
 */
package app.ui;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import org.json.JSONObject;

public final class WhysorSensorTemplate {
//==============================================================================================

    public         String          id;
    public         String          name;
    public         String          description;
    public         String          quantity;
    public         String          unit;
    public         Double          minimum;
    public         Double          maximum;
    public         Double          resolution;
    public         Double          accuracy;
    public         JSONObject      metadata;
    public         String          json;
    /**
     * unitSymbol is null for any unit not listed in resolveUnitSymbol.
     */
    public         String          unitSymbol;

    /**
     * api supplies both the JSON reading helper (clock) and the application used for logging.
     */
    public final WhysorApi     api;


    public WhysorSensorTemplate(final WhysorApi api, JSONObject jasobj)
    {
        this.api = api;

        String methodName = "Lev_WhysorAPI".concat(".NEW WhysorSensorTemplate: ");

        try
        {
            // Parsing failures do not escape the constructor; they are logged, and the object
            // keeps whatever fields were already set.
            fromJSON4(jasobj);
        }
        catch (Exception e)
        {
            ((Lev_ThisApplication) api.app).logException(e, methodName, null);
        }
    }

    /**
     * Required keys are read in the order id, name, description, quantity, unit. For example, an
     * object without "quantity" keeps id, name and description but leaves quantity, unit, the
     * limits and json null, because the early return also skips toJSON.
     */
    public void fromJSON4(JSONObject resultObj)
    {
        String methodName = "Lev_WhysorAPI".concat(".fromJSON(<JSONObject>): ");

        try
        {
            Util localTimeFormat = api.clock;

            String value = localTimeFormat.getStringOrNull(resultObj, "id");
            if (value == null) {
                return;
            }
            this.id = value;

            value = localTimeFormat.getStringOrNull(resultObj, "name");
            if (value == null) {
                return;
            }
            this.name = value;

            value = localTimeFormat.getStringOrNull(resultObj, "description");
            if (value == null) {
                return;
            }
            this.description = value;

            value = localTimeFormat.getStringOrNull(resultObj, "quantity");
            if (value == null) {
                return;
            }
            this.quantity = value;

            value = localTimeFormat.getStringOrNull(resultObj, "unit");
            if (value == null) {
                return;
            }
            this.unit = value;

            // Runs only after unit is known to be non-null, since resolveUnitSymbol calls
            // unit.equals.
            resolveUnitSymbol();

            value = localTimeFormat.getStringOrNull(resultObj, "minimum");
            // Each number is read as a string and then parsed; a value such as "abc" leaves the
            // field null, and parsing continues with the next key.
            try
            {
                if (value != null)
                    this.minimum = Double.parseDouble(value);
            }
            catch (Exception np)
            {
                String.format("Exception %s - minimum parseDouble(%s)", np, value);
            }

            value = localTimeFormat.getStringOrNull(resultObj, "maximum");
            try
            {
                if (value != null)
                    this.maximum = Double.parseDouble(value);
            }
            catch (Exception np)
            {
                String.format("Exception %s - maximum parseDouble(%s)", np, value);
            }

            value = localTimeFormat.getStringOrNull(resultObj, "resolution");
            try
            {
                if (value != null)
                    this.resolution = Double.parseDouble(value);
            }
            catch (Exception np)
            {
                String.format("Exception %s - resolution parseDouble(%s)", np, value);
            }

            value = localTimeFormat.getStringOrNull(resultObj, "accuracy");
            try
            {
                if (value != null)
                    this.accuracy = Double.parseDouble(value);
            }
            catch (Exception np)
            {
                String.format("Exception %s - accuracy parseDouble(%s)", np, value);
            }

            value = localTimeFormat.getStringOrNull(resultObj, "metadata");
            // metadata must be JSON object text; invalid text throws, which ends parsing in the
            // outer catch without writing json.
            if (value != null) {
                this.metadata = new JSONObject(value);
            }
            // json is rebuilt only when parsing reaches this point.
            toJSON();
        }
        catch (Exception e)
        {
            ((Lev_ThisApplication) api.app).logException(e, methodName.concat("Exception: "), null);
        }
    }

    /**
     * Maps unit names to symbols, for example "celsius" to "°C", and gives null for any other
     * name; unit must be non-null.
     */
    public void resolveUnitSymbol () {

        unitSymbol = unit.equals("volt") ? "V" :
                unit.equals("celsius") ? "°C" :
                unit.equals("percent") ? "%" :
                unit.equals("xyz") ? "G" :
                unit.equals("millibar") ? "hPa" :
                unit.equals("kilometerPerHour") ? "km/h" :
                unit.equals("kilometer") ? "km" :
                unit.equals("millimeter") ? "mm" :
                unit.equals("degrees") ? "°" :
                null;
    }

    public void toJSON()
    {
        String methodName = "Lev_WhysorAPI".concat(".toJSON: ");

        StringBuilder buffer    = new StringBuilder(1000);

        try
        {
            buffer.append("{");

            Lev_ThisApplication app = (Lev_ThisApplication) api.app;

            // JSONObject.quote escapes each string and wraps it in quotes; a null field becomes
            // the empty string "".
            buffer.append("\"id\":" + JSONObject.quote(this.id));
            buffer.append(",\"name\":" + JSONObject.quote(this.name));
            buffer.append(",\"description\":" + JSONObject.quote(this.description));
            buffer.append(",\"quantity\":" + JSONObject.quote(this.quantity));
            buffer.append(",\"unit\":" + JSONObject.quote(this.unit));
            if (this.minimum != null)
                buffer.append(String.format(app.locale, ",\"minimum\":\"%f\"", this.minimum));
            if (this.maximum != null)
                buffer.append(String.format(app.locale, ",\"maximum\":\"%f\"", this.maximum));
            if (this.resolution != null)
                buffer.append(String.format(app.locale, ",\"resolution\":\"%f\"", this.resolution));
            if (this.accuracy != null)
                buffer.append(String.format(app.locale, ",\"accuracy\":\"%f\"", this.accuracy));
            // A missing metadata object is written as JSON null
            buffer.append(",\"metadata\":" + this.metadata);

            buffer.append("}");
        }
        catch (Exception e)
        {
            ((Lev_ThisApplication) api.app).logException(e, methodName.concat("Exception: "), null);
        }

        // If an exception interrupts the building, json holds the partial text built so far.
        this.json      = buffer.toString();
    }
}
