/*
 * Holds graphics settings in static maps keyed by option type and value index, along with
 * framerate level bounds and shipped-data metadata, and saves them to GraphicsOptions.bin. Types
 * 0, 1 and 2 hold resetres, msaa and lighting. Index 0 is the current choice, and index 1 is the
 * fallback used when index 0 is zero. Changes to the current values, level bounds or shipped data
 * go through writeOptionsFile, which rewrites the whole file. The context must be assigned before
 * any write.
 */
package com.lannotro.ftt;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class FTTGraphicsOptions
{
    /**
     * If this is still null, openFileOutput throws. The exception is caught and printed, so
     * nothing is saved.
     */
    public static Context context;
	public static final HashMap<Integer, Integer> optionValues = new HashMap<Integer, Integer>();
	public static final HashMap<Integer, Boolean> optionAvailability = new HashMap<Integer, Boolean>();
	/**
	 * These start at 0 and 5, the same defaults the level getters return when a level does not
	 * match.
	 */
	public static int settingsLevel = 0;
	public static int highestGoodLevel = 0;
	public static int lowestBadLevel = 5;
	public static int shippedDataVersion = 0;
	public static long shippedDataTimestamp = 0;	
	
	public static void ApplyFramerateSettings(int inNewLevel, int inHighestGoodLevel, int inLowestBadLevel)
	{
        // Nothing changed, so the file write is skipped.
        if ((settingsLevel == inNewLevel) && (highestGoodLevel == inHighestGoodLevel) && (lowestBadLevel == inLowestBadLevel))
        {
            return;
        }

        settingsLevel = inNewLevel;
        highestGoodLevel = inHighestGoodLevel;
        lowestBadLevel = inLowestBadLevel;

        writeOptionsFile();
	}

	public static void ApplySettings(int resetres, int msaa, int lighting)
	{
		// This must be worked out before the new values are stored, because it compares them
		// against the ones stored now.
		boolean needReboot = SettingsNeedReboot(resetres,msaa,lighting);
		
		if (      !(resetres == GetGraphicsOption(0,0) 
				&&	msaa == GetGraphicsOption(1,0)
				&&	lighting == GetGraphicsOption(2,0)) )
		{
			// Store the new settings and write them to the options file.
			SetGraphicsOption(0,0,resetres);
			SetGraphicsOption(1,0,msaa);
			SetGraphicsOption(2,0,lighting);
		
			writeOptionsFile();
		}
		
		if (needReboot) 
		{
			FTTBootManager.RebootGame();
		}
	}

    /**
     * The type takes the low 16 bits and the value index the bits above them. For example, type 2
     * with index 1 gives 2 | 65536 = 65538. A type outside 0 to 65535 would collide with other
     * keys.
     */
    private static int makeKey(int inType, int inValue)
    {
        return inType | (inValue << 16);
    }

	public static int GetGraphicsOption(int inOptionType, int inValue)
	{
        int key = makeKey(inOptionType, inValue);

        Integer result = optionValues.get(key);

        if (result == null)
        {
            // A missing option reads as 0, which SettingsNeedReboot treats as unset and replaces
            // with the fallback at index 1.
            return 0;
        }

        return result;
	}
	
	/**
	 * Stored bounds are reported only for the current settingsLevel. Any other level gets 0 and 5.
	 */
	public static int GetHighestGoodLevel(int inLevel) { return (inLevel == settingsLevel)? highestGoodLevel : 0; }
	public static int GetLowestBadLevel(int inLevel) { return (inLevel == settingsLevel)? lowestBadLevel : 5; }

	public static boolean GetOptionAvailability(int inOptionType, int inValue)
	{
        int key = makeKey(inOptionType, inValue);

        Boolean result = optionAvailability.get(key);

        // The pair must have been registered with SetOptionAvailability. An unregistered key
        // unboxes null and throws a NullPointerException.
        return result.booleanValue();
	}
	
	public static int GetShippedDataVersion(int inLevel) { return (inLevel == settingsLevel)? shippedDataVersion : 0; }
	
	public static void SetGraphicsOption(int inOptionType, int inValue, int inResult)
	{
        int key = makeKey(inOptionType, inValue);

        optionValues.put(key, inResult);
	}

	public static void SetOptionAvailability(int inOptionType, int inValue, boolean inIsAvailable)
	{
        int key = makeKey(inOptionType, inValue);

        optionAvailability.put(key, inIsAvailable);
	}

	public static void SetShippedData(int inDataVersion, long inTimestamp, int inHighestGoodLevel, int inLowestBadLevel, int inLevel)
	{
		// The version is always replaced. The bounds and timestamp change only on a new level or a
		// strictly newer timestamp: with the same level, a stored timestamp of 100 and an incoming
		// 100, they stay as they are.
		shippedDataVersion = inDataVersion;
		
		if ((inLevel != settingsLevel) || (inTimestamp > shippedDataTimestamp))
		{
			settingsLevel = inLevel;
			shippedDataTimestamp = inTimestamp;
			highestGoodLevel = inHighestGoodLevel;
			lowestBadLevel = inLowestBadLevel;
		}
		
		writeOptionsFile();
	}
	
	public static boolean SettingsNeedReboot(int inResetRes, int inMSAA, int inLighting)
	{
		int oldMsaa = FTTGraphicsOptions.GetGraphicsOption(1,0);
		int oldLighting = FTTGraphicsOptions.GetGraphicsOption(2,0);
		
		// A zero resolves to the fallback at index 1. So with stored msaa 0, fallback 4 and
		// request 4, both sides are 4 and no reboot is needed. Resetres never triggers a reboot.
		int newMsaa = (inMSAA != 0)? inMSAA : FTTGraphicsOptions.GetGraphicsOption(1,1);
		int newLighting = (inLighting != 0)? inLighting : FTTGraphicsOptions.GetGraphicsOption(2,1);
		
		int currentMsaa = (oldMsaa != 0) ? oldMsaa : FTTGraphicsOptions.GetGraphicsOption(1,1);
		int currentLighting = (oldLighting != 0) ? oldLighting : FTTGraphicsOptions.GetGraphicsOption(2,1);

		return (newMsaa != currentMsaa || newLighting != currentLighting);
	}
	
	public static boolean VerifySetup()
	{
        // These are the availability entries each type needs: 3 for type 0, 5 for type 1 and 4 for
        // type 2.
        int[] maxOptions = { 3, 5, 4 };

        // Each type needs both its current value (index 0) and its fallback (index 1).
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 2; j++)
            {
                int key = makeKey(i, j);

                if (optionValues.get(key) == null)
                {
                    return false;
                }
            }
        }

        for (int i = 0; i < 3; i++)
        {
            int maxOption = maxOptions[i];

            for (int j = 0; j < maxOption; j++)
            {
                int key = makeKey(i, j);

                if (optionAvailability.get(key) == null)
                {
                    return false;
                }
            }
        }

        return true;
	}

	public static void writeOptionsFile()
	{
		int resetres = GetGraphicsOption(0,0);
		int msaa = GetGraphicsOption(1,0);
		int lighting = GetGraphicsOption(2,0);
		
		// MODE_PRIVATE replaces the file. The layout is a leading constant 3, seven big-endian
		// ints and a trailing long, 40 bytes in all.
		try (FileOutputStream fout = context.openFileOutput("GraphicsOptions.bin", Context.MODE_PRIVATE))
		{			
			
			if (fout != null) 
			{
	            DataOutputStream dout = new DataOutputStream(fout); 
	            dout.writeInt(3);
	            dout.writeInt(resetres);
	            dout.writeInt(msaa);
	            dout.writeInt(lighting);
	            dout.writeInt(settingsLevel);
	            dout.writeInt(highestGoodLevel);
	            dout.writeInt(lowestBadLevel);
	            dout.writeInt(shippedDataVersion);
	            dout.writeLong(shippedDataTimestamp);
	            dout.close(); 
			}
		}
		catch (Exception ex)
		{
		    // A failed write is only printed. The values in memory are kept, but the file may be
		    // stale or partly written.
		    ex.printStackTrace();
		}
	}
}
