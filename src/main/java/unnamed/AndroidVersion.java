/*
 * Reads the platform SDK level from Build.VERSION.SDK and splits devices into those below level 5
 * and all others.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion
{
  private AndroidVersion()
  {
  }
  
  public static int getSdkVersion()
  {
    // Build.VERSION.SDK is a string, so it must parse as an integer or this throws
    // NumberFormatException.
    return Integer.valueOf(Build.VERSION.SDK).intValue();
  }
  
  public static boolean isLegacySdk()
  {
    return getSdkVersion() < 5;
  }
  
  public static boolean isModernSdk()
  {
    return !isLegacySdk();
  }
}
