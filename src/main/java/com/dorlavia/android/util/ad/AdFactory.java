/*
 * Builds and keeps one ad handle per ad kind, and builds it only after a support check passes.
 * loadAd caches each kind's isAdSupported answer for this factory, reuses a stored handle or asks
 * the subclass's createAd for one, and on an unsupported kind destroys any stored handle and tells
 * the listener. The resume, pause and destroy calls fan out to every stored handle, and destroyAll
 * also empties the map. The support checks combine the SDK level with a class lookup that is
 * cached statically for all factories.
 */
package com.dorlavia.android.util.ad;

import android.app.Activity;
import android.util.Log;

import com.dorlavia.android.util.infosapps.InfosApps;
import com.dorlavia.android.util.infosapps.InfosDef;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.Device;
import unnamed.Logs;
import unnamed.Settings;

public abstract class AdFactory {
   /**
    * Shared by every factory, so each class name goes through Class.forName at most once per map
    * entry; missing classes are cached as false too.
    */
   private static final HashMap<String, Boolean> classAvailability = new HashMap<String, Boolean>();

   /**
    * Holds at most one handle per ad kind; loadAd fills it, while removeAd and destroyAll destroy
    * and drop entries.
    */
   protected final HashMap<Ad, AdHandle> ads = new HashMap<Ad, AdHandle>();
   /**
    * Keeps isAdSupported answers for this factory until clearSupportCache empties it.
    */
   private final HashMap<Ad, Boolean> supportCache = new HashMap<Ad, Boolean>();
   protected final Activity activity;

   public AdFactory(Activity activity) {
      this.activity = activity;
   }

   private static boolean isClassPresent(String className) {
      Boolean result = classAvailability.get(className);
      if (result == null) {
         try {
            Class.forName(className);
            result = true;
         } catch (ClassNotFoundException e) {
            result = false;
            Log.d(AdHandle.TAG, "not supported class : " + className);
         }
         classAvailability.put(className, result);
      }
      return result;
   }

   /**
    * Subclasses build the handle here. The listener is passed only at creation, so a listener
    * given to a later loadAd for a stored handle is not attached.
    */
   protected abstract AdHandle createAd(Ad ad, AdListener listener);

   public final AdHandle getAd(Ad ad) {
      return ads.get(ad);
   }

   public final AdHandle loadAd(Ad ad, AdListener adListener) {
      Boolean isSupported = supportCache.get(ad);
      if (isSupported == null) {
         isSupported = isAdSupported(ad);
         supportCache.put(ad, isSupported);
      }

      AdHandle adHandle = null;
      if (isSupported) {
         adHandle = ads.get(ad);
         if (adHandle == null) {
            adHandle = createAd(ad, adListener);
            ads.put(ad, adHandle);
         }
      } else {
         // An unsupported kind loses any handle built earlier, for example when a check reruns
         // after clearSupportCache, and loadAd returns null.
         removeAd(ad);
         if (adListener != null) {
            adListener.onAdNotSupported(ad);
         }
      }
      return adHandle;
   }

   public final void resumeAll() {
      for (Map.Entry<Ad, AdHandle> entry : ads.entrySet()) {
         AdHandle adHandle = entry.getValue();
         if (adHandle != null) {
            adHandle.resume();
         }
      }
   }

   public final void pauseAll() {
      for (Map.Entry<Ad, AdHandle> entry : ads.entrySet()) {
         AdHandle adHandle = entry.getValue();
         if (adHandle != null) {
            adHandle.pause();
         }
      }
   }

   public final void destroyAll() {
      for (Map.Entry<Ad, AdHandle> entry : ads.entrySet()) {
         AdHandle adHandle = entry.getValue();
         if (adHandle != null) {
            adHandle.destroy();
         }
      }
      // Cleared after destroying, so getAd returns null for every kind afterwards.
      ads.clear();
   }

   public final void removeAd(Ad ad) {
      AdHandle adHandle = ads.remove(ad);
      if (adHandle != null) {
         adHandle.destroy();
      }
   }

   /**
    * Forces isAdSupported to run again on the next loadAd; the static class-presence cache is
    * kept.
    */
   public final void clearSupportCache() {
      supportCache.clear();
   }

   protected abstract boolean isAdSupported(Ad ad);

   /**
    * The setting holds comma-separated country codes, which are compared case-insensitively and
    * untrimmed with the default locale's country. For example, "US,de" matches a DE locale. A
    * missing or blank list allows every country, and any exception during the lookup counts as no
    * match.
    */
   protected boolean isAmazonSupported() {
      boolean localeEquals = false;
      try {
         final String countries = InfosApps.getValue(InfosDef.AMAZON_COUNTRIES);
         if (countries != null && countries.trim().length() > 0) {
            String locale = Locale.getDefault().getCountry();
            for (String str : countries.split(",")) {
               if (str.equalsIgnoreCase(locale)) {
                  localeEquals = true;
                  break;
               }
            }
         } else {
            localeEquals = true;
         }
      } catch (Throwable t) {
         Logs.LOG.error(t.getMessage());
         localeEquals = false;
      }

      final String amazonAppId = Settings.get().getString("amazon.ads.id");
      final boolean hasValidAmazonAppId = amazonAppId != null && amazonAppId.trim().length() > 0;

      // Also needs a non-blank id setting, SDK level 4 or higher and the SDK's activity class on
      // the classpath.
      return localeEquals && hasValidAmazonAppId && (Device.sdkVersion >= 4) && isClassPresent("com.amazon.device.ads.AdActivity");
   }

   protected boolean isAdMobSupported() {
      return (Device.sdkVersion >= 9) && isClassPresent("com.google.android.gms.ads.AdActivity");
   }

   protected boolean isFacebookSupported() {
      return (Device.sdkVersion >= 9) && isClassPresent("com.facebook.ads.InterstitialAdActivity");
   }

   public static enum Ad {
      ADMOB,
      FACEBOOK,
      AMAZON,
      DORLAVIA,
      REGISTER,
      RATING
   }
}
