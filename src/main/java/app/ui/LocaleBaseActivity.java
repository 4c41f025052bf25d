/*
 * Base activity that makes screens follow the preferred locale kept by LocaleHelper.
 * attachBaseContext swaps in a context configured for that locale, and onCreate records the locale
 * the activity started with and copies it into the application object. onResume recreates the
 * activity when the stored preference no longer matches that recorded locale. The activity also
 * registers itself as the application's current activity and root view on resume, and clears that
 * entry on pause or stop, but only while it is still the registered one.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;

import app.device.Util;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Calendar;
import java.util.Locale;

public        abstract        class     LocaleBaseActivity        extends DialogHost
{ //  LocaleBaseActivity  class

    public Lev_ThisApplication      application      ;
    public Util            timeFormatter    ;
    public LocaleBaseActivity       activity         ;
    public Context                  baseContext      ;
    /**
     * Set to true just before a locale-driven recreate in onResume; onCreate resets it to false.
     */
    public boolean                  localeChanged    ;
    public boolean                  finishing        ;
    /**
     * Published to the application in onResume; no code in this class assigns it, so it stays null
     * unless a subclass sets it.
     */
    public ViewGroup                rootView         ;
    /**
     * The preferred locale read in onCreate and compared in onResume; while it is null, the
     * recreate check is skipped.
     */
    public Locale                   activeLocale     ;

  public                          LocaleBaseActivity        ()  
  { 
    super();

    localeChanged = false;
    finishing     = false;

    Calendar.getInstance().getTimeInMillis();
  }
//beginning of all methods below this point...
//
  @Override
  public final void attachBaseContext(Context base_Context) 
  {

    String m_ = "LevLocaleActivity" + ".onAttach: ";
                
            // The framework calls this before onCreate, so LocaleHelper.onAttach sets the helper's
            // shared context and applies the preferred locale before onCreate reads it. The method
            // is final, so subclasses cannot bypass the wrapping.
            baseContext = base_Context;

            super.attachBaseContext(
            
              LocaleHelper.onAttach
                       (base_Context , m_)
              );
  }


  @Override
  public            void          onConfigurationChanged             ( Configuration c  )
  {
      super.        onConfigurationChanged                         ( c );
       
    String m_ = "LevLocaleActivity" + ".onConfigurationChanged: ";

    LocaleHelper    .showConfigAndPrefLocale( m_ );

    // Reapplies the stored preference when a configuration change has left a different locale in
    // the helper's context.
    LocaleHelper    .setPrefLocale( m_ );
  }

  @Override
  public void onCreate(Bundle savedInstanceState)  
  {
    
    String m_ = "LevLocaleActivity" + ".onCreate: ";

    super.onCreate                                                   (savedInstanceState);
    
    activeLocale = LocaleHelper.getPrefLocale                 ( m_ );
    activity     = this                                                                 ;
    localeChanged = false                                                               ;

    // The application object is looked up only once per instance and reused by the pause, resume
    // and stop handlers, which dereference it without a null check.
    if( application == null)
    {
      application = (Lev_ThisApplication) getApplication()                           ;
    }
    
    timeFormatter = application.timeFormatter;
    
    application.currentLocale   = LocaleHelper.getPrefLocale        ( m_ );
    application.currentLanguage = application.currentLocale.getLanguage()              ;
    application.currentCountry  = application.currentLocale.getCountry ()              ;
    
    // Applies the same locale again and writes its language and country back to preferences.
    LocaleHelper    .  setNewLocale                            (m_,                             application.currentLocale);

    try 
    {
     LocaleHelper.logConfigLocale                             (m_);
    } 
    
    catch (Exception e) 
    {
          // Only the logging step is guarded; a failure in the earlier locale calls propagates out
          // of onCreate.
          application.handleException                   (e, m_, null);
    }                                                 
  }

  @Override
  public     boolean             onCreateOptionsMenu        (Menu         menu)   
  { 
    return true;
  }

  @Override
  public            void          onDestroy                             (                )  
  {
    super.         onDestroy                                         (                );
    
    String m_ = "LevLocaleActivity" + ".onDestroy: ";
    
    LocaleHelper   .  showConfigAndPrefLocale                      ( m_ );
  }

  @Override
  public            boolean       onKeyDown                    (int keyCode, KeyEvent event) 
  {
    String m_ = "LevLocaleActivity" + ".onKeyDown: ";
    
    // BACK with no repeat triggers no extra step; every key, BACK included, still goes to the
    // superclass handler.
    switch (keyCode) 
    {
      case KeyEvent.KEYCODE_BACK:
          
           if( event.getRepeatCount() == 0 )
           { 
           }
           break;
    } 

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public            void          onPause                                                 (                )  
  { 
  super.         onPause                                                             (                );
    
  String m_ = "LevLocaleActivity" + ".onPause: ";

    LocaleHelper.showConfigAndPrefLocale                         ( m_ );
    
  // Clears the entry only if this activity still owns it, so a different activity's registration
  // is never erased.
  if (application.currentActivity == this)  
  {
      application.currentActivity = null                                                     ;
      application.currentRootView = null                                                     ;
  }
}

  @Override
  public            void          onPostCreate                         ( Bundle savedInstanceState )  
  {
    super.         onPostCreate                                 ( savedInstanceState );
    
    String m_ = "LevLocaleActivity" + ".onPostCreate: ";
    
    LocaleHelper.showConfigAndPrefLocale         (m_);
  }

  @Override
  public            void          onRestoreInstanceState  ( Bundle savedInstanceState )  
  {
    super         .onRestoreInstanceState             ( savedInstanceState );
    
    String m_ = "LevLocaleActivity" + ".onRestoreInstanceState: ";
    
    LocaleHelper     .showConfigAndPrefLocale(m_);
  }

  @Override
  public            void          onResume                           (                )  
  {
    super        . onResume                                   () ;
    String m_    =  "LevLocaleActivity" + ".onResume: ";
    
    LocaleHelper    .showConfigAndPrefLocale(m_);
    application.currentActivity = this             ;
    application.currentRootView = rootView         ;

    // recreate when the preferred locale changed while this activity was in the background
    if (activeLocale != null) 
    {   
      Locale           prefLocale = LocaleHelper.getPrefLocale       (m_) ;
   
      // Locale.equals compares language, country and variant, so a change of country alone, for
      // example en_US to en_GB, also triggers a recreate.
      if (!(activeLocale.equals (prefLocale))) 
      { 
          localeChanged = true; 
          recreate()  ; 
      }
    }  
  }
    
  @Override
  public            void          onSaveInstanceState   ( Bundle savedInstanceState )  
  {
    super         . onSaveInstanceState                     ( savedInstanceState ) ;
    
    String m_ = "LevLocaleActivity" + ".onSaveInstanceState: ";
    
    LocaleHelper     .showConfigAndPrefLocale                          ( m_ );
  }

  @Override
  public            void          onStart                         (                )  
  { 
    super        . onStart                                 (                );
    String m_    = "LevLocaleActivity" + ".onStart: ";
    LocaleHelper    .showConfigAndPrefLocale( m_ );
  }

  @Override
  public            void          onStop                (                )     
  {
    super        . onStop                      (                );
    String m_    = "LevLocaleActivity" + ".onStop: ";
    LocaleHelper    .showConfigAndPrefLocale( m_ );
    // When one activity starts another, the first one's onStop runs after the second one's
    // onResume. Without this identity check, the first activity would wipe the registration the
    // second just made.
    if (application.currentActivity == this) 
    { 
      application.currentActivity = null ; 
      application.currentRootView = null ;

    }
  }

} // end LocaleBaseActivity class
