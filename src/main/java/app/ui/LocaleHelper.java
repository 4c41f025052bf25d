/*
 * Static locale helpers built on one shared Context, appContext, which onAttach must set before
 * any other method runs. The preferred language and country live in the default SharedPreferences
 * under pref_language and pref_country. getPrefLocale fills them from the configuration locale on
 * first use and forces unsupported languages to English. setNewLocale applies a locale to the
 * configuration and persists it, while setTempLocale applies one without persisting. Both replace
 * appContext with the context they configure, so later reads of the configuration locale see the
 * applied locale.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import app.compat.ApiCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class LocaleHelper 
{

  /**
   * Every static method reads configuration or preferences through it. It is null until onAttach
   * runs and is replaced by setNewLocale and setTempLocale.
   */
  public static Context  appContext      ;
  /**
   * Loaded in onAttach from the dbDateDiffms preference; it is 0 when that preference is absent or
   * unparsable.
   */
  public static long     dateDiffMs      ;

  /**
   * Parallel lists: the name at index i belongs to the code at index i, so entries must always be
   * added to both together.
   */
  public final ArrayList<String> languageNames = new ArrayList<>();
  public final ArrayList<String> languageCodes = new ArrayList<> ();

  static
  {
    Calendar.getInstance().getTimeInMillis();
  }

    public LocaleHelper() 
    {
      languageNames.clear();
      languageCodes.clear();
      
      // Names are not unique; iw and he both map to hebrew, so a lookup by name finds the first of
      // the two.
      languageCodes.add("af"     );               languageNames.add("afrikaans"        ); 
      languageCodes.add("sq"     );               languageNames.add("albanian"         ); 
      languageCodes.add("am"     );               languageNames.add("amharic"          ); 
      languageCodes.add("ar"     );               languageNames.add("arabic"           ); 
      languageCodes.add("hy"     );               languageNames.add("armenian"         ); 
      languageCodes.add("az"     );               languageNames.add("azerbaijani"      ); 
      languageCodes.add("eu"     );               languageNames.add("basque"           ); 
      languageCodes.add("be"     );               languageNames.add("belarusian"       ); 
      languageCodes.add("bn"     );               languageNames.add("bengali"          ); 
      languageCodes.add("bs"     );               languageNames.add("bosnian"          ); 
      languageCodes.add("bg"     );               languageNames.add("bulgarian"        ); 
      languageCodes.add("ca"     );               languageNames.add("catalan"          ); 
      languageCodes.add("ceb"    );               languageNames.add("cebuano"          ); 
      languageCodes.add("ny"     );               languageNames.add("chichewa"         ); 
      languageCodes.add("zh-cn"  );               languageNames.add("chinese (simplified)"); 
      languageCodes.add("zh-tw"  );               languageNames.add("chinese (traditional)"); 
      languageCodes.add("co"     );               languageNames.add("corsican"         ); 
      languageCodes.add("hr"     );               languageNames.add("croatian"         ); 
      languageCodes.add("cs"     );               languageNames.add("czech"            ); 
      languageCodes.add("da"     );               languageNames.add("danish"           ); 
      languageCodes.add("nl"     );               languageNames.add("dutch"            ); 
      languageCodes.add("en"     );               languageNames.add("english"          ); 
      languageCodes.add("eo"     );               languageNames.add("esperanto"        ); 
      languageCodes.add("et"     );               languageNames.add("estonian"         ); 
      languageCodes.add("tl"     );               languageNames.add("filipino"         ); 
      languageCodes.add("fi"     );               languageNames.add("finnish"          ); 
      languageCodes.add("fr"     );               languageNames.add("french"           ); 
      languageCodes.add("fy"     );               languageNames.add("frisian"          ); 
      languageCodes.add("gl"     );               languageNames.add("galician"         ); 
      languageCodes.add("ka"     );               languageNames.add("georgian"         ); 
      languageCodes.add("de"     );               languageNames.add("german"           ); 
      languageCodes.add("el"     );               languageNames.add("greek"            ); 
      languageCodes.add("gu"     );               languageNames.add("gujarati"         ); 
      languageCodes.add("ht"     );               languageNames.add("haitian creole"   ); 
      languageCodes.add("ha"     );               languageNames.add("hausa"            ); 
      languageCodes.add("haw"    );               languageNames.add("hawaiian"         ); 
      languageCodes.add("iw"     );               languageNames.add("hebrew"           ); 
      languageCodes.add("he"     );               languageNames.add("hebrew"           );
      languageCodes.add("hi"     );               languageNames.add("hindi"            ); 
      languageCodes.add("hmn"    );               languageNames.add("hmong"            );
      languageCodes.add("hu"     );               languageNames.add("hungarian"        ); 
      languageCodes.add("is"     );               languageNames.add("icelandic"        ); 
      languageCodes.add("ig"     );               languageNames.add("igbo"             );
      languageCodes.add("id"     );               languageNames.add("indonesian"       );
      languageCodes.add("ga"     );               languageNames.add("irish"            ); 
      languageCodes.add("it"     );               languageNames.add("italian"          ); 
      languageCodes.add("ja"     );               languageNames.add("japanese"         ); 
      languageCodes.add("jw"     );               languageNames.add("javanese"         );
      languageCodes.add("kn"     );               languageNames.add("kannada"          ); 
      languageCodes.add("kk"     );               languageNames.add("kazakh"           ); 
      languageCodes.add("km"     );               languageNames.add("khmer"            ); 
      languageCodes.add("ko"     );               languageNames.add("korean"           ); 
      languageCodes.add("ku"     );               languageNames.add("kurdish (kurmanji)"); 
      languageCodes.add("ky"     );               languageNames.add("kyrgyz"           ); 
      languageCodes.add("lo"     );               languageNames.add("lao"              ); 
      languageCodes.add("la"     );               languageNames.add("latin"            ); 
      languageCodes.add("lv"     );               languageNames.add("latvian"          ); 
      languageCodes.add("lt"     );               languageNames.add("lithuanian"       );
      languageCodes.add("lb"     );               languageNames.add("luxembourgish"    );
      languageCodes.add("mk"     );               languageNames.add("macedonian"       );
      languageCodes.add("mg"     );               languageNames.add("malagasy"         ); 
      languageCodes.add("ms"     );               languageNames.add("malay"            ); 
      languageCodes.add("ml"     );               languageNames.add("malayalam"        );
      languageCodes.add("mt"     );               languageNames.add("maltese"          );
      languageCodes.add("mi"     );               languageNames.add("maori"            );
      languageCodes.add("mr"     );               languageNames.add("marathi"          );
      languageCodes.add("mn"     );               languageNames.add("mongolian"        );
      languageCodes.add("my"     );               languageNames.add("myanmar (burmese)");
      languageCodes.add("ne"     );               languageNames.add("nepali"           );
      languageCodes.add("no"     );               languageNames.add("norwegian"        ); 
      languageCodes.add("or"     );               languageNames.add("odia"             );
      languageCodes.add("ps"     );               languageNames.add("pashto"           );
      languageCodes.add("fa"     );               languageNames.add("persian"          );
      languageCodes.add("pl"     );               languageNames.add("polish"           ); 
      languageCodes.add("pt"     );               languageNames.add("portuguese"       ); 
      languageCodes.add("pa"     );               languageNames.add("punjabi"          ); 
      languageCodes.add("ro"     );               languageNames.add("romanian"         ); 
      languageCodes.add("ru"     );               languageNames.add("russian"          ); 
      languageCodes.add("sm"     );               languageNames.add("samoan"           );
      languageCodes.add("gd"     );               languageNames.add("scots gaelic"     );
      languageCodes.add("sr"     );               languageNames.add("serbian"          );
      languageCodes.add("st"     );               languageNames.add("sesotho"          );
      languageCodes.add("sn"     );               languageNames.add("shona"            );
      languageCodes.add("sd"     );               languageNames.add("sindhi"           );
      languageCodes.add("si"     );               languageNames.add("sinhala"          ); 
      languageCodes.add("sk"     );               languageNames.add("slovak"           ); 
      languageCodes.add("sl"     );               languageNames.add("slovenian"        );
      languageCodes.add("so"     );               languageNames.add("somali"           );
      languageCodes.add("es"     );               languageNames.add("spanish"          );
      languageCodes.add("su"     );               languageNames.add("sundanese"        ); 
      languageCodes.add("sw"     );               languageNames.add("swahili"          );
      languageCodes.add("sv"     );               languageNames.add("swedish"          ); 
      languageCodes.add("tg"     );               languageNames.add("tajik"            );
      languageCodes.add("ta"     );               languageNames.add("tamil"            );
      languageCodes.add("te"     );               languageNames.add("telugu"           );
      languageCodes.add("th"     );               languageNames.add("thai"             );
      languageCodes.add("tr"     );               languageNames.add("turkish"          );
      languageCodes.add("uk"     );               languageNames.add("ukrainian"        );
      languageCodes.add("ur"     );               languageNames.add("urdu"             );
      languageCodes.add("ug"     );               languageNames.add("uyghur"           );
      languageCodes.add("uz"     );               languageNames.add("uzbek"            );
      languageCodes.add("vi"     );               languageNames.add("vietnamese"       );
      languageCodes.add("cy"     );               languageNames.add("welsh"            ); 
      languageCodes.add("xh"     );               languageNames.add("xhosa"            ); 
      languageCodes.add("yi"     );               languageNames.add("yiddish"          ); 
      languageCodes.add("yo"     );               languageNames.add("yoruba"           ); 
      languageCodes.add("zu"     );               languageNames.add("zulu"             ); 
    }

    /**
     * Prefix test against nine language codes, so de and de_CH both pass while nl returns false.
     * Any string that merely starts with one of them, such as english, also passes, and a null
     * argument throws NullPointerException.
     */
    public static boolean isSupportedLanguage( String lang) 
    {
      if (lang.startsWith("en")) {return true ;} 

      if (lang.startsWith("es")) {return true ;}  
      if (lang.startsWith("pt")) {return true ;}

      if (lang.startsWith("fr")) {return true ;}
      if (lang.startsWith("de")) {return true ;}   

      if (lang.startsWith("it")) {return true ;}
      if (lang.startsWith("ru")) {return true ;} 

      if (lang.startsWith("zh")) {return true ;}
      if (lang.startsWith("ja")) {return true ;}

      return false;
    }

  /**
   * Reads the locale of appContext's configuration. On API 24 and above, after setNewLocale or
   * setTempLocale, this is the applied locale rather than the device's. Any failure, including
   * appContext still being null, is rethrown by throw null as a NullPointerException, so callers
   * never see the original exception type.
   */
  public static Locale getSystemLocale(String lev_m_) 
  {
        
    Context      context    = appContext;
    Locale       l          =    null   ;

    try 
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
      {   
        LocaleList locales = context.getResources().getConfiguration().getLocales();

        for (int i = 0; i < locales.size(); i++) 
        {
          ApiCompat.localeAt(locales, i);
        }

        // Only the primary entry from ApiCompat is returned; the other locales in the list do not
        // affect the result.
        l = ApiCompat.primaryLocale(locales);
      } 
      else 
      {
        // Before API 24 the configuration carries a single locale field instead of a list.
        l = context.getResources().getConfiguration().locale;
      }
    } 
    catch (Exception e) 
    {
                  throw null;
    }                                                 
    return l;
  }

  /**
   * Returns the stored language and country, seeded from the configuration locale when absent. Any
   * failure surfaces as a NullPointerException, like getSystemLocale.
   */
  public static Locale getPrefLocale( String lev_m_ ) 
  {
    String       m_         = "LocaleHelper." +"getPrefLocale"   +"("   +lev_m_+"): ";
    Context      context    = appContext ;
    Locale       prefLocale = null       ;
    String       pref_language =  ""     ;
    String       pref_country  =  ""     ;
    SharedPreferences prefs ;

    try 
    {

      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      Locale      systemLocale = getSystemLocale( m_                ) ;
      pref_language            = systemLocale.getLanguage(          ) ;
      pref_country             = systemLocale.getCountry (          ) ;
      String      prefLanguage = prefs.getString( "pref_language",null);
      String      prefCountry  = prefs.getString( "pref_country" ,null);

      // Missing keys are seeded with the configuration locale's values and written synchronously
      // with commit, so the first call also initializes the preferences.
      if(prefLanguage == null)
      {prefs.edit().putString("pref_language",pref_language).commit();}
      else {pref_language = prefLanguage;}
      if(prefCountry == null)
      {prefs.edit().putString("pref_country",pref_country).commit();}
      else {pref_country = prefCountry;}

      // unsupported languages fall back to English
      if(!isSupportedLanguage(pref_language))  
      {     pref_language = "en";
        prefs.edit().putString("pref_language",pref_language).commit();}


      // For example, with no stored keys and a configuration locale of nl_NL, the keys are seeded
      // with nl and NL. Then nl fails the support test and is overwritten with en, and the result
      // is en_NL, since the stored country is never checked.
      prefLocale   = new Locale(    pref_language, pref_country) ;
    } 
    catch (Exception e) 
    {
                  throw null;
    }                                                   

    return prefLocale;
  }

  /**
   * Only reads the configuration locale and discards it, so its one effect is a
   * NullPointerException when reading fails; LocaleBaseActivity wraps the call in try.
   */
  public static void logConfigLocale ( String lev_m_) 
  {
    String       m_         = "LocaleHelper." +"logConfigLocale"+"(" +lev_m_+"): ";
    Locale configurationLocale = getSystemLocale( m_ );

  }

/**
 * Sets appContext from the given base context, loads dateDiffMs, then returns a context configured
 * with the preferred locale, which LocaleBaseActivity passes to attachBaseContext.
 */
public static Context onAttach(Context context, String lev_m_) 
{
   String m_    = "LocaleHelper."   +"onAttach"+"(" +lev_m_+"): ";
          String  lang  =  context.getString(2131886125);  
          appContext = context;
  try {
       SharedPreferences      prefs  = PreferenceManager.getDefaultSharedPreferences( context );
       String  dbDateDiffms_str = prefs.getString("dbDateDiffms",null);
       if (dbDateDiffms_str == null )
       {
          dateDiffMs = 0;
          // A missing value is stored as the string 0, and Locale.UK keeps the digits ASCII
          // whatever the default locale is. A value that does not parse sets dateDiffMs to 0
          // without rewriting the preference.
          prefs.edit().putString("dbDateDiffms",String.format(Locale.UK,"%d",dateDiffMs)).commit();
       }
       else
       {
         dateDiffMs = Long.parseLong(dbDateDiffms_str);
       }
   } 
   catch (Exception   e ) {
     dateDiffMs = 0; 
   }   
  
  // appContext is already set at this point, which getPrefLocale needs in order to reach the
  // preferences.
  Locale  l = getPrefLocale( m_ );
  return setNewLocale(m_, l);
}

/**
 * Applies the locale process-wide through Locale.setDefault, then to the configuration. On API 24
 * and above it builds a new configuration context; below that it updates the shared Resources in
 * place and keeps the same context. It then persists language and country and stores the resulting
 * context as appContext, which is also returned.
 */
public static Context setNewLocale(String lev_m_, Locale locale) 
{
    String m_    = "LocaleHelper." +"setNewLocale"+"("+lev_m_+"): ";
    Context  context = appContext;

    try 
    {
     Locale.setDefault(locale)                                ;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
      { 
        Configuration configuration = context.getResources ().getConfiguration();
 
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        context = context.createConfigurationContext(configuration);
      } 
      else 
      {      
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale   = locale;
        configuration.setLayoutDirection(locale) ;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      }  
      String pref_language  = locale.getLanguage();
      String pref_country   = locale.getCountry (); 
       
      // Preferences are reached through the newly configured context, which on API 24 and above is
      // the one just created.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = prefs.edit();
        editor.putString     ( "pref_language"  ,pref_language);
        editor . putString   ( "pref_country"   ,pref_country) ;
        editor.commit        (                            );
         
    } 
    catch ( Exception e ) 
    {
                    // On failure appContext is left unchanged, because the assignment after this
                    // block is never reached.
                    throw null;
    }                                                           
    appContext = context;

    return context;
  }

  /**
   * Calls setNewLocale only when the configuration locale differs from the preferred one. Because
   * setNewLocale leaves its locale in appContext's configuration, a second call straight after the
   * first finds the two equal and does nothing.
   */
  public static void  setPrefLocale (String lev_m_) {         

  String m_ = "LocaleHelper." +"setPrefLocale"+"(" +lev_m_+"): ";

    Locale       systemLocale = null;
    Locale       prefLocale   = null;
    
    try 
    {
      systemLocale = getSystemLocale(m_);
      prefLocale   = getPrefLocale  (m_);
                             
      if(systemLocale.equals(prefLocale)) { return; }
      else  {setNewLocale (m_, prefLocale);}

    } 
    catch (Exception e)
    {
              throw null;
    }                 
  } 

  /**
   * Same configuration steps as setNewLocale but without the preference writes, so getPrefLocale
   * still returns the stored locale. LocaleBaseActivity.onResume compares against that stored
   * value, so a temporary locale alone does not trigger a recreate.
   */
  public static void  setTempLocale (Locale locale ) {         

    String m_ = "LocaleHelper" + ".setTempLocale: ";

    Context  context = appContext;

    try 
    {
     Locale.setDefault(locale)                                ;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
      { 
        Configuration configuration = context.getResources ().getConfiguration();
 
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        context = context.createConfigurationContext(configuration);
      } 
      else 
      {      
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale   = locale;
        configuration.setLayoutDirection(locale) ;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      }  
    } 
    catch ( Exception e ) 
    {
                   throw null;
    }                                                       
    appContext = context;

  }

  /**
   * Reads both locales and discards them. The call still has getPrefLocale's side effects: it
   * seeds missing preferences, rewrites an unsupported language to en, and throws
   * NullPointerException on any failure.
   */
  public static void showConfigAndPrefLocale(String lev_m_) 
  {
    String m_ = "LocaleHelper." +"showConfigAndPrefLocale"+"("+lev_m_+"): ";

    try 
    {
      Locale          c_locale  = getSystemLocale(m_);
      Locale          p_locale  = getPrefLocale  (m_);
   
    } 
    catch (Exception e) 
    {
                 throw null;
    }                                                 
  }


}
